/*
 * Holds a video's path and name and matches it against search text with a case-insensitive
 * substring test, which fails when the name is null or empty or the search text is empty.
 */
package lorlatra.xxvideoplayer.activity;

public class MediaEntry {

    String path, name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean matches(String searchText) {
        if(this.name == null)
            return false;
        else if(this.name.equals("") || searchText.equals("")) {
            return false;
        } else {
            return this.name.toLowerCase().contains(searchText.toLowerCase());
        }
    }
}
