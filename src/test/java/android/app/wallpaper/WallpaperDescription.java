// Empty on purpose: Robolectric's WallpaperManager shadow names this class, which SDK 35 lacks, so
// WallpaperManager cannot load in tests without it.
package android.app.wallpaper;

/**
 * Nothing in the tests creates or reads one; the class only has to load.
 */
public class WallpaperDescription
{
}
