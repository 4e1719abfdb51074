// Stand-in for the SDK 36 class android.app.wallpaper.WallpaperDescription, which android-all 15
// lacks and Robolectric's wallpaper shadow names; it lets WallpaperManager run under Robolectric.
package android.app.wallpaper;

/**
 * Empty here; the SDK class holds wallpaper details.
 */
public class WallpaperDescription {
}
