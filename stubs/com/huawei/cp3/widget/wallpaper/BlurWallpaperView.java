// Stand-in for the widget framework's wallpaper helpers (com.huawei.cp3): puts the top of the
// system wallpaper behind a bar (the platform's blur is not rebuilt).
package com.huawei.cp3.widget.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BlurWallpaperView {
    private BlurWallpaperView() {
    }

    /** Sets the top height pixels of the wallpaper as view's background; nothing without one. */
    public static void setBlurWallpaperBackground(View view, Context context, int height) {
        Drawable wallpaper;
        try {
            wallpaper = WallpaperManager.getInstance(context).peekDrawable();
        } catch (SecurityException e) {
            return;
        }
        if (!(wallpaper instanceof BitmapDrawable) || height <= 0) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) wallpaper).getBitmap();
        if (bitmap == null) {
            return;
        }
        Bitmap top = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.min(height, bitmap.getHeight()));
        view.setBackground(new BitmapDrawable(context.getResources(), top));
    }
}
