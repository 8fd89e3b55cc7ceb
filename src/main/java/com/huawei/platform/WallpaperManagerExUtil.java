/*
 * Fetches a blurred wallpaper bitmap for a rectangle and names the wallpaper extension class,
 * choosing between the com.huawei and com.hihonor WallpaperManagerEx by
 * RomVersionUtil.isNewHonorApi().
 */
package com.huawei.platform;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.huawei.android.app.WallpaperManagerEx;

public class WallpaperManagerExUtil {
    public static Bitmap getBlurBitmap(WallpaperManager wallpaperManager, Rect rect) {
        if (!RomVersionUtil.isNewHonorApi()) {
            return WallpaperManagerEx.getBlurBitmap(wallpaperManager, rect);
        }
        // On the reflective path a null result is returned as null; anything else is cast to
        // Bitmap.
        Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.app.WallpaperManagerEx", "getBlurBitmap", wallpaperManager, rect);
        if (result != null) {
            return (Bitmap) result;
        }
        return null;
    }

    public static String getWallpaperManagerExClassName() {
        return !RomVersionUtil.isNewHonorApi() ? "com.huawei.android.app.WallpaperManagerEx" : "com.hihonor.android.app.WallpaperManagerEx";
    }
}
