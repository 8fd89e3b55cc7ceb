/*
 * Shows an inflated layout in a bottom-anchored PopupWindow sized to the orientation, and fades
 * the host background while it is open. show builds and sizes the window, hands it to the monitor,
 * then configures and displays it. One alpha animation runs on show and another on dismiss. The
 * shared isFadingIn flag flips at the end of each run, so the two runs go in opposite directions.
 * The background change goes to popChangeListener when one is set, otherwise to the Activity
 * window.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.business.financialcommon.api.widget.api.BankcardPopChange;
import com.huawei.wallet.business.financialcommon.api.widget.api.BankcardPopMonitor;

public class BankcardTakeCardPop {
    /**
     * Un-fading values v are mapped to 1.5 - v, so the 0.5 to 1.0 range runs in reverse, from 1.0
     * down to 0.5.
     */
    public static final float ALPHA_REVERSE_BASE = 1.5F;
    public static final float ALPHA_START = 0.5F;
    public static final float ALPHA_END = 1.0F;
    public static final long ANIM_DURATION = 350L;

    public static final double PORTRAIT_HEIGHT_RATIO = 0.8; // 0.8为竖屏弹窗高度占比
    public static final double LANDSCAPE_HEIGHT_RATIO = 0.9; // 0.9为横屏弹窗高度占比
    public static final int POPUP_MARGIN = 8;

    public final Context context;
    public final View contentView;
    public final int popType;

    public BankcardPopMonitor monitor;
    public PopupWindow popupWindow;
    public final TakeCardPopAnimHelper animHelper;
    public BankcardPopChange popChangeListener;

    // false为渐变之前，true为渐变之后
    public boolean isFadingIn = false;

    /**
     * Convenience form with no background-change listener. i is the layout resource to inflate and
     * i2 is the type passed to the monitor.
     */
    public BankcardTakeCardPop(Activity activity, BankcardPopMonitor bankcardPopMonitor, int i, int i2) {
        this(activity, bankcardPopMonitor, i, null, i2);
    }

    public BankcardTakeCardPop(Context context, BankcardPopMonitor bankcardPopMonitor, int i,
        BankcardPopChange bankcardPopChange, int i2) {
        this.context = context;
        this.monitor = bankcardPopMonitor;
        this.contentView = LayoutInflater.from(context).inflate(i, null);
        this.popChangeListener = bankcardPopChange;
        this.popType = i2;
        this.animHelper = new TakeCardPopAnimHelper();

        if (WidgetBuilder.isHonor()) {
            contentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_card_bottom_honor));
        }
    }

    /**
     * Does nothing unless the context is an Activity. It sets that window's alpha and adds the
     * dim-behind flag each time.
     */
    public final void applyWindowAlpha(float alpha) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = alpha;
        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void show(View anchorView) {
        // Runs before the showing check, so every call starts an animation and flips isFadingIn,
        // even when the window is already open.
        animateAlpha();
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (contentView == null) {
            return;
        }
        // Creates popupWindow; the settings below are applied to that new instance.
        adjustPopSize();

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.take_card_anim);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // The dismiss run starts with isFadingIn true, so values go from 0.5 back to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateAlpha();
            }
        });
    }

    /**
     * Only landscape and portrait build a window. The monitor is notified after sizing but before
     * focus, background and animation are set.
     */
    public final void adjustPopSize() {
        int displayOrientation = context.getResources().getConfiguration().orientation;
        if (displayOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateLandscapeSize();
        } else if (displayOrientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitSize();
        }
        notifyMonitor();
    }

    public final void updateLandscapeSize() {
        int margin = ScreenUtils.dipToPx(context, POPUP_MARGIN);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Usable height is 90% of the screen minus the status bar. For example, 1080 - 72 = 1008
        // gives 907, and with an 8 dp margin at density 3 a taller popup is capped at 883.
        int heightAvailable = (int) ((ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context))
            * LANDSCAPE_HEIGHT_RATIO);
        int width = screenWidth - margin;
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A measure with unspecified specs gives the content's natural height for the comparison.
        popupWindow.getContentView().measure(0, 0);
        if (ScreenUtils.getPopupHeight(popupWindow) > heightAvailable) {
            // Landscape replaces the window with a fixed height, whereas portrait calls setHeight
            // on the existing one.
            popupWindow = new PopupWindow(contentView, width, heightAvailable - margin);
        }
    }

    public final void notifyMonitor() {
        if (monitor == null) {
            return;
        }
        monitor.onPopupEvent(contentView, popupWindow, popType);
    }

    public final void updatePortraitSize() {
        int margin = ScreenUtils.dipToPx(context, POPUP_MARGIN);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Portrait also subtracts the navigation bar and keeps 80% of the remaining height.
        int heightAvailable = (int) (
            (ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context)
                - ScreenUtils.getNavigationBarHeight(context))
            * PORTRAIT_HEIGHT_RATIO);
        // On Honor the popup spans the full screen width; elsewhere it is one margin narrower.
        if (WidgetBuilder.isHonor()) {
            popupWindow = new PopupWindow(this.contentView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(this.contentView, screenWidth - margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.getContentView().measure(0, 0);
        if (ScreenUtils.getPopupHeight(popupWindow) > heightAvailable) {
            popupWindow.setHeight(heightAvailable - margin);
        }
    }

    public final void animateAlpha() {
        animHelper.setAnimationValues(ALPHA_START, ALPHA_END, ANIM_DURATION);
        animHelper.setUpdateListener(new TakeCardPopAnimHelper.UpdateListener() {
            @Override
            public void onUpdate(float value) {
                if (!isFadingIn) {
                    value = ALPHA_REVERSE_BASE - value;
                }
                if (popChangeListener != null) {
                    popChangeListener.onBackgroundAlphaChanged(value);
                } else {
                    applyWindowAlpha(value);
                }
            }
        });
        animHelper.setEndListener(new TakeCardPopAnimHelper.EndListener() {
            @Override
            public void onEnd(Animator animation) {
                // Flips the phase only when a run ends, so the next run goes the other way.
                isFadingIn = !isFadingIn;
            }
        });
        animHelper.start();
    }
}
