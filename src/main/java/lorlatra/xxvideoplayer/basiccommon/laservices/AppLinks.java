/*
 * Holds the privacy policy address in a non-final static field, so code can replace it at run
 * time.
 */
package lorlatra.xxvideoplayer.basiccommon.laservices;

public class AppLinks {

    /**
     * The page that the home menu's privacy-policy item opens.
     */
    public static String privacyPolicyUrl = "https://example.com/privacy-policy";
}
