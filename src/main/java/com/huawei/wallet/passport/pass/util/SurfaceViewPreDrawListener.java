/*
 * Resizes a SurfaceView once, just before it draws, to a box built from its measured size and the
 * screen size using 3:4 and 4:3 ratios, then unregisters itself. If the view field is null, the
 * draw is cancelled and the listener stays registered.
 */
package com.huawei.wallet.passport.pass.util;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

public class SurfaceViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public SurfaceView surfaceView;

    public SurfaceViewPreDrawListener(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public boolean onPreDraw() {
        SurfaceView view = this.surfaceView;
        if (view == null) {
            return false;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int realWidth = this.surfaceView.getMeasuredWidth();
        int realHeight = this.surfaceView.getMeasuredHeight();
        int srcWidth = ScreenUtil.getScreenWidth(this.surfaceView.getContext());
        int srcHeight = ScreenUtil.getScreenHeight(this.surfaceView.getContext());
        // Two portrait checks run in order, and the second overwrites the first when both hold.
        // Example: measured 1080x2000 on a 1080x2340 screen: 1440 < 2340 gives 1500x2000, then
        // 1500 < 1080 is false, so 1500x2000 stands.
        if ((this.surfaceView.getMeasuredWidth() * 4) / 3 < srcHeight) {
            realWidth = (this.surfaceView.getMeasuredHeight() * 3) / 4;
            realHeight = this.surfaceView.getMeasuredHeight();
        }
        if ((this.surfaceView.getMeasuredHeight() * 3) / 4 < srcWidth) {
            realWidth = this.surfaceView.getMeasuredWidth();
            realHeight = (this.surfaceView.getMeasuredWidth() * 4) / 3;
        }
        if (this.surfaceView.getContext() instanceof Activity && UiUtil.isLandscapeMode((Activity) this.surfaceView.getContext())) {
            // Width follows the screen height at a 4:3 ratio unless that fits within the screen width
            realWidth = (srcHeight * 4) / 3;
            if (realWidth <= srcWidth) {
                realWidth = this.surfaceView.getMeasuredWidth();
                realHeight = (this.surfaceView.getMeasuredWidth() * 4) / 3;
            } else {
                realHeight = srcHeight;
            }
        }
        // On a large screen when the orientation is not landscape (2 is
        // Configuration.ORIENTATION_LANDSCAPE), the width is widened 1.8 times; otherwise
        // realWidth is used unchanged.
        lp.width = (!UiUtil.isLargeScreen() || this.surfaceView.getContext().getResources().getConfiguration().orientation == 2) ? realWidth : (int) (((float) realWidth) * 1.8f);
        lp.height = realHeight;
        this.surfaceView.setLayoutParams(lp);
        // Removing the listener makes the resize run only once; returning true lets this frame
        // draw, and setLayoutParams requests a new layout with the new size.
        this.surfaceView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
