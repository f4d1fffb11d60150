/*
 * A plain holder pairing a video's file path with its title. The fields are public and mutable,
 * and getPath returns path as it is.
 */
package lorlatra.xxvideoplayer.config;

/**
 * One video of a list: its file path and the title shown for it.
 */
public class BannerItem {
    public String path;
    public String title;

    public BannerItem(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public String getPath() {
        return path;
    }
}
