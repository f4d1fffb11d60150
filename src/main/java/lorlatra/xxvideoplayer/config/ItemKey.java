/*
 * Pairs an integer id with a name and an optional tag; equality and hash use only the id, so two
 * keys with the same id but different names count as one entry in sets and maps.
 */
package lorlatra.xxvideoplayer.config;

public class ItemKey {
    public String name;
    public int id;
    public String tag = null;

    public ItemKey(int id, String name, String tag) {
        this.id = id;
        // A null name is stored as an empty string, so name is never null after construction.
        this.name = nullToEmpty(name);
        this.tag = tag;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ItemKey) && this.id == ((ItemKey) obj).id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
