// Stand-in for the Android host's API 36 class android.app.wallpaper.WallpaperDescription: Robolectric
// 4.18's ShadowWallpaperManager names it in its method signatures and android-all 15 lacks it, so
// WallpaperManager could not load without it. Test-only; the app never uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
