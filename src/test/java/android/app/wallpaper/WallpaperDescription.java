/*
 * Test support only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and android-all 15 (SDK 35) lacks it, so WallpaperManager could not load
 * in the tests. The shadow only reaches it from Android 16 methods, which SDK 35 never calls.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
