// Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, on the test class path
// only: Robolectric 4.18.1's ShadowWallpaperManager names it in its method signatures, and SDK 35's
// android-all lacks it, so WallpaperManager can't load in Robolectric without it. Never used.
package android.app.wallpaper;

public final class WallpaperDescription {
}
