/*
 * A Robolectric shadow of WallpaperManager whose getDrawable wraps the bitmap stored under
 * FLAG_SYSTEM. A test can then set a wallpaper and read it back through the drawable.
 */
package com.valroria.iblur;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/** Gives back the wallpaper that setBitmap stored, as a phone does; Robolectric returns null. */
@Implements(WallpaperManager.class)
public class WallpaperShadow extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        Bitmap b = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return b == null ? null : new BitmapDrawable(b);
    }
}
