/*
 * Shows an inflated layout as a bottom popup and animates an alpha while the popup opens and
 * closes. show runs the animation, builds a new PopupWindow sized for the current orientation,
 * passes it to the monitor, then displays it; dismissal runs the animation again. The reverse flag
 * flips at the end of every run, so consecutive runs alternate direction. Alpha goes to popChange
 * when one was given, otherwise to the host Activity's window.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.view.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.qrcode.view.listener.UmpsPopChange;
import com.huawei.wallet.business.bankcardumps.qrcode.view.listener.UmpsPopMonitor;
import com.huawei.wallet.business.bankcardumps.qrcode.view.util.AnimUtil;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;

public class UmpsTakeCardPop {
    /**
     * False before the first run, so the opening animation uses the mirrored values.
     */
    private boolean reverse = false;

    private UmpsPopMonitor monitor;

    private final Context context;

    private final int position;

    private UmpsPopChange popChange;

    private PopupWindow popupWindow;

    /**
     * Inflated once in the constructor and reused by every PopupWindow that updateSize creates.
     */
    private final View contentView;

    private final AnimUtil animUtil;

    public UmpsTakeCardPop(Activity context, UmpsPopMonitor monitor, int layoutResId, int pos) {
        this(context, monitor, layoutResId, null, pos);
    }

    public UmpsTakeCardPop(Context context, UmpsPopMonitor monitor, int layoutResId, UmpsPopChange popChange, int pos) {
        this.context = context;
        this.monitor = monitor;
        this.contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        this.popChange = popChange;
        this.position = pos;
        this.animUtil = new AnimUtil();
        if (WidgetBuilder.isHonor()) {
            contentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_card_bottom_honor));
        }
    }

    /**
     * show window
     */
    public void show(View parent) {
        // Runs before the showing check, so a call while the popup is visible still starts a run
        // and flips reverse.
        startAnimation();
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (contentView == null) {
            return;
        }
        // Replaces popupWindow with a new one and notifies the monitor before focus, background,
        // animation style and position are applied.
        updateSize();
        popupWindow.setFocusable(true);
        // A background drawable together with focus lets the popup take key input and close on an
        // outside touch.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置动画
        popupWindow.setAnimationStyle(R.style.take_card_anim);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                startAnimation();
            }
        });
    }

    /**
     * 设置位置
     */
    private void updateSize() {
        // Only landscape and portrait build a window; any other orientation value leaves
        // popupWindow as it was.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sizeLandscape(); // 横屏
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            sizePortrait(); // 竖屏
        }
        // 最后调用提示callback注册者
        notifyMonitor();
    }

    /**
     * 横屏
     */
    private void sizeLandscape() {
        // 计算尺寸的边界
        int margin = ScreenUtils.dip2px(context, (float) 8);
        int minHeight = margin;
        int sw = ScreenUtils.getScreenWidth(context);
        int sh = ScreenUtils.getScreenHeight(context);
        int sbar = ScreenUtils.getStatusBarHeight(context);
        // Example: a screen height of 1080 minus a status bar of 80 gives maxH 900. With an 8 dp
        // margin of 24 px at density 3, the capped height is 876.
        int maxH = (int) ((sh - sbar) * 0.90);
        popupWindow = new PopupWindow(contentView, sw - margin, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 计算控件实际大小
        popupWindow.getContentView().measure(0, 0);
        int h = ScreenUtils.getPopupHeight(popupWindow);
        // 如果popupWindow显示高度超出屏幕, 将其高度设置为屏幕高度-两边的最小距离
        if (h > maxH) {
            // Landscape builds a new window with the capped height, while portrait changes the
            // existing one with setHeight.
            popupWindow = new PopupWindow(contentView, sw - margin, maxH - minHeight);
        }
    }

    /**
     * 竖屏
     */
    private void sizePortrait() {
        // 计算尺寸的边界
        int margin = ScreenUtils.dip2px(context, (float) 8);
        int minHeight = margin;
        int sw = ScreenUtils.getScreenWidth(context); // 缩放后的宽度
        int sh = ScreenUtils.getScreenHeight(context); // 缩放后的高度
        int sbar = ScreenUtils.getStatusBarHeight(context);
        int dbar = ScreenUtils.getNavigationBarHeight(context);
        // Example: a height of 2340 minus a status bar of 100 and a navigation bar of 140 leaves
        // 2100. Eighty percent of that is 1680, and subtracting a 24 px margin gives 1656.
        int maxH = (int) ((sh - sbar - dbar) * 0.80);
        // When WidgetBuilder.isHonor() returns true, the popup takes the full screen width instead
        // of leaving the margin.
        if (WidgetBuilder.isHonor()) {
            popupWindow = new PopupWindow(contentView, sw, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(contentView, sw - margin, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // 计算控件实际大小
        popupWindow.getContentView().measure(0, 0);
        int h = ScreenUtils.getPopupHeight(popupWindow);
        // 如果popupWindow显示高度超出屏幕, 将其高度设置为屏幕高度-两边的最小距离

        if (h > maxH) {
            popupWindow.setHeight(maxH - minHeight);
        }
    }

    /**
     * 最后调用提示callback注册者
     */
    private void notifyMonitor() {
        if (monitor == null) {
            return;
        }
        // Called before showAtLocation, so the monitor receives a window that is sized but not yet
        // displayed.
        monitor.onPopupShown(contentView, popupWindow, position);
    }

    /**
     * start animation
     */
    private void startAnimation() {
        animUtil.initAnimator(0.5f, 1f, 350);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void onUpdate(float currentValue) {
                // When reverse is false the value is mirrored as 1.5 minus the input, so 0.5
                // becomes 1, 1 becomes 0.5 and 0.6 becomes 0.9.
                if (!reverse) {
                    currentValue = 1.5f - currentValue;
                }
                // When popChange is given, it takes over the alpha completely and the window is
                // never touched.
                if (popChange != null) {
                    popChange.onAlphaChange(currentValue);
                } else {
                    setWindowAlpha(currentValue);
                }
            }
        });
        animUtil.addEndListener(new AnimUtil.EndListener() {
            @Override
            public void onEnd(Animator animator) {
                UmpsTakeCardPop.this.reverse = !UmpsTakeCardPop.this.reverse;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * set window alpha
     */
    private void setWindowAlpha(float alpha) {
        // A context that is not an Activity has no window to dim here, so the alpha is dropped.
        if (context != null && context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
