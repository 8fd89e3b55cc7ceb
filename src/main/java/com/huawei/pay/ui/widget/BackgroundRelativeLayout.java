/*
 * Gives a RelativeLayout a background cut from the blurred wallpaper behind it. On every layout
 * pass the view's on-screen rectangle, taken as is with no wrapping of x, is passed to
 * WallpaperManagerEx.getBlurBitmap and the result becomes the background drawable. The wallpaper
 * manager is fetched in init, which every constructor calls.
 */
package com.huawei.pay.ui.widget;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.huawei.android.app.WallpaperManagerEx;
import com.huawei.pay.ColorRes;

@SuppressLint({"ServiceCast"})
public class BackgroundRelativeLayout extends RelativeLayout {
    private Drawable blurDrawable;
    private WallpaperManager wallpaperManager;

    public BackgroundRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BackgroundRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    public BackgroundRelativeLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.wallpaperManager = (WallpaperManager) getContext().getSystemService("wallpaper");
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            // For a view at screen position (0, 100) that is 1080 wide and 200 high, the rectangle
            // is (0, 100, 1080, 300).
            Rect barRect = new Rect(loc[0], loc[1], loc[0] + getWidth(), loc[1] + getHeight());
            Log.e("", "");
            // A view with zero width or height requests no bitmap and keeps its current
            // background.
            if (barRect.width() > 0 && barRect.height() > 0) {
                this.blurDrawable = new BitmapDrawable(WallpaperManagerEx.getBlurBitmap(this.wallpaperManager, barRect));
                if (this.blurDrawable != null) {
                    setBackgroundDrawable(this.blurDrawable);
                }
            }
        } catch (Exception e) {
            // Any exception while building the blur, such as one from the wallpaper call, leaves
            // the plain head background colour.
            setBackgroundColor(getResources().getColor(ColorRes.hwpay_head_background));
        }
    }
}
