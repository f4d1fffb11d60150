package lorlatra.xxvideoplayer.config;

public class ItemKey {
    public String name;
    public int id;
    public String tag = null;

    public ItemKey(int i, String str, String str2) {
        this.id = i;
        this.name = nullToEmpty(str);
        this.tag = str2;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Equality and hash use only id, so keys that differ only in name or tag count as the same
     * key.
     */
    @Override
    public boolean equals(Object obj) {
        return ((obj instanceof ItemKey) && this.id == ((ItemKey) obj).id) ? true : false;
    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
