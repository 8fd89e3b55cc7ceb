/*
 * A LinearLayout whose background is the blurred part of the wallpaper lying behind it. init
 * caches the wallpaper manager and the screen width, and each layout pass reads the view's screen
 * position, folds its x into one screen width and asks WallpaperManagerEx for a blurred bitmap of
 * that rectangle. Any exception during this leaves the plain head background colour instead.
 */
package com.huawei.pay.ui.widget;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.android.app.WallpaperManagerEx;
import com.huawei.pay.ColorRes;

@SuppressLint({"ServiceCast"})
public class BackgroundLinearLayout extends LinearLayout {
    private Drawable blurDrawable;
    private int screenWidth;
    private WallpaperManager wallpaperManager;

    public BackgroundLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BackgroundLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    public BackgroundLinearLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (this.wallpaperManager == null) {
            this.wallpaperManager = (WallpaperManager) getContext().getSystemService("wallpaper");
        }
        // Both values are fetched only while still unset, so later calls keep the first ones; the
        // width is the default display's width.
        if (this.screenWidth <= 0) {
            this.screenWidth = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getWidth();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            // wrap the x position into the range of one screen width
            while (loc[0] < 0) {
                loc[0] = loc[0] + this.screenWidth;
            }
            while (loc[0] >= this.screenWidth) {
                loc[0] = loc[0] - this.screenWidth;
            }
            Rect barRect = new Rect(loc[0], loc[1], loc[0] + getWidth(), loc[1] + getHeight());
            // A view with zero width or height requests no bitmap and keeps its current
            // background.
            if (barRect.width() > 0 && barRect.height() > 0) {
                this.blurDrawable = new BitmapDrawable(WallpaperManagerEx.getBlurBitmap(this.wallpaperManager, barRect));
                if (this.blurDrawable != null) {
                    setBackgroundDrawable(this.blurDrawable);
                }
            }
        } catch (Exception e) {
            setBackgroundColor(getResources().getColor(ColorRes.hwpay_head_background));
        }
    }
}
