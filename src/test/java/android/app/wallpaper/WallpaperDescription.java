package android.app.wallpaper;

/**
 * Stands in for the API 36 class that Robolectric 4.18's ShadowWallpaperManager names in its
 * method signatures; android-all 15 lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
