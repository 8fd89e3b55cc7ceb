/*
 * Shows an inflated layout in a dialog from WidgetBuilder and runs a 350 ms animation on each show
 * and each dismiss, handing its values to an optional PopChange listener. Before each show the
 * PopMonitor receives the content view, the dialog and popType. The dismiss listener is attached
 * after show, so closing the dialog starts the animation again. The flipped flag switches at the
 * end of every run, so successive runs alternate between passing values through and mirroring them
 * around 1.5.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public class TakeCardPop {
    public static final float START_ALPHA = 0.5f;

    public static final float END_ALPHA = 1.0f;

    public static final long ANIM_DURATION = 350;

    /**
     * 未翻转时，回调值为该值减去动画当前值
     */
    public static final float MAX_FLIP_VALUE = 1.5f;

    public final View contentView;

    public PopChange changeListener;

    public final int popType;

    public PopMonitor monitor;

    public HwDialogInterface dialog;

    public boolean flipped = false;

    public final AnimUtil animator;

    /**
     * Same as the full constructor with no change listener.
     */
    public TakeCardPop(Activity activity, PopMonitor invoker, int resId, int popType) {
        this(activity, invoker, resId, null, popType);
    }

    public TakeCardPop(Context ctx, PopMonitor invoker, int resId, PopChange listener, int popType) {
        monitor = invoker;
        contentView = LayoutInflater.from(ctx).inflate(resId, null);
        dialog = WidgetBuilder.createDialog(ctx);
        changeListener = listener;
        this.popType = popType;
        animator = new AnimUtil();
    }

    public final void onDismiss(DialogInterface dialog) {
        startAnimation();
    }

    public final void notifyMonitor() {
        if (monitor == null) {
            return;
        }
        monitor.onDialogClick(contentView, dialog, popType);
    }

    /** Shows the pop as a window at the bottom of the screen. */
    public void bottomwindow(View parent) {
        show(parent);
    }

    /**
     * The animation starts before the checks, so it also runs when the dialog is already showing
     * or there is no content.
     */
    public void show(View parent) {
        startAnimation();
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (contentView == null) {
            return;
        }
        notifyMonitor();
        dialog.setCustomContentView(contentView);
        dialog.show();
        dialog.setOnDismissListener(this::onDismiss);
    }

    public final void startAnimation() {
        animator.setRange(START_ALPHA, END_ALPHA, ANIM_DURATION);
        animator.setUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void onUpdate(float value) {
                // With flipped false, 0.5 maps to 1.0 and 1.0 maps to 0.5, so the listener sees
                // the range reversed. With flipped true, values pass through unchanged.
                float animValue = flipped ? value : MAX_FLIP_VALUE - value;
                if (changeListener != null) {
                    changeListener.onChange(animValue);
                }
            }
        });
        animator.setEndListener(new AnimUtil.EndListener() {
            @Override
            public void onEnd(Animator animation) {
                // 动画结束后切换翻转状态
                flipped = !flipped;
            }
        });
        animator.start();
    }
}
