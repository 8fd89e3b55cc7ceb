/*
 * Shows a short text in a popup window anchored to the activity's decor view and hides it after a
 * delay, like a toast. The inflated view, popup, handler and dismiss runnable are created on the
 * first call and reused. Each call removes the pending dismissal before posting a new one, so the
 * latest call decides when the popup hides. Gravity and y offset use -1 to mean unset and fall
 * back to bottom centre and 64 dp.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

import java.security.InvalidParameterException;

public class PopToast {
    public static final int DEFAULT_DISPLAY_MS = 2000;
    public static final int DEFAULT_DURATION_MS = 2000;
    public static final int DEFAULT_Y_OFFSET_DP = 64;
    /**
     * Sentinel for gravity and yOffset; the getters replace it with defaults.
     */
    public static final int UNSET_VALUE = -1;
    public final Activity activity;
    public CustomPopWindow popWindow;
    public View contentView;
    public Handler handler;
    public Runnable dismissTask;
    public int gravity = -1;
    public int xOffset = 0;
    public int yOffset = -1;

    public PopToast(Activity activity) {
        this.activity = activity;
    }

    public void showMessage(String msg) {
        showMessageForDuration(msg, DEFAULT_DURATION_MS);
    }

    /**
     * Throws when built with a null activity. Empty text returns before anything is created or
     * shown. The Handler built here uses the looper of the thread making the first call, and the
     * dismissal runs there.
     */
    public void showMessageForDuration(String msg, int durMillis) {
        if (this.activity == null) {
            throw new InvalidParameterException("context invalid");
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pop_toast_layout, null);
        }
        ((TextView) contentView.findViewById(R.id.tv_toast_message)).setText(msg);
        if (popWindow == null) {
            popWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                    .setView(contentView)
                    .setAnimationStyle(android.R.style.Animation_Toast)
                    .create();
        }

        if (dismissTask == null) {
            dismissTask = new Runnable() {
                @Override
                public void run() {
                    popWindow.dismiss();
                }
            };
        }
        // The popup is shown first, then any earlier dismissal is cancelled and a new one is
        // posted. For example, calls at 0 ms and 1500 ms with 2000 ms each hide the popup at 3500
        // ms, not at 2000 ms.
        popWindow.showAtLocation(activity.getWindow().getDecorView(), getGravity(), getXOffset(), getYOffset());
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, durMillis);
    }

    public final int getGravity() {
        if (gravity == -1) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return gravity;
    }

    public final int getXOffset() {
        return xOffset;
    }

    /**
     * When unset and an activity exists, the result is 64 dp converted to pixels for that
     * activity. With no activity, -1 is returned unchanged.
     */
    public final int getYOffset() {
        if (yOffset == -1) {
            if (activity != null) {
                return UiUtil.dip2px(activity, DEFAULT_Y_OFFSET_DP);
            }
        }
        return yOffset;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
