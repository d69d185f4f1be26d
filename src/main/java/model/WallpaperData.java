package model;

import java.io.Serializable;

/**
 * One wallpaper of the server's config list, handed between the store screens in the
 * "wallpaper_data" extra.
 */
public class WallpaperData implements Serializable {
    public String name;
    public String category;
    public String url;
    public String thumbnailUrl;
    public boolean isLatest;
}
