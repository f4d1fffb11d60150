/*
 * Empty public class with no members.
 */
package lorlatra.xxvideoplayer.adapter;

public class PlaceholderStub {}
