// Stand-in for the system's WallpaperManagerEx: a plain device has no blurred-wallpaper service, so
// there is no blur bitmap.
package com.huawei.android.app;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

public final class WallpaperManagerEx {
    private WallpaperManagerEx() {
    }

    public static Bitmap getBlurBitmap(WallpaperManager wallpaperManager, Rect rect) {
        return null;
    }
}
