package com.huawei.pay.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a toast-like message inside the activity's own window, so it shows even where system
 * toasts are blocked. A new message replaces the one still showing.
 */
public class FakeToastHelper {
    private static final long SHORT_MILLIS = 2000L;
    private static final long LONG_MILLIS = 3500L;

    private final Activity activity;
    private TextView toastView;

    public FakeToastHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(CharSequence msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public void show(CharSequence msg, int duration) {
        showToastWithDuration(msg, duration);
    }

    public void showToast(CharSequence msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(CharSequence msg, int duration) {
        showToastWithDuration(msg, duration);
    }

    public void showWithType(CharSequence msg, int duration) {
        showToastWithDuration(msg, duration);
    }

    public void showToastWithDuration(CharSequence msg, int duration) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            if (toastView != null && toastView.getParent() instanceof ViewGroup) {
                ((ViewGroup) toastView.getParent()).removeView(toastView);
            }
            float density = activity.getResources().getDisplayMetrics().density;
            TextView view = new TextView(activity);
            view.setText(msg);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (12 * density);
            view.setPadding(pad * 2, pad, pad * 2, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(pad * 2);
            view.setBackground(background);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (64 * density);
            content.addView(view, params);
            view.announceForAccessibility(msg);
            toastView = view;
            view.postDelayed(() -> {
                content.removeView(view);
                if (toastView == view) {
                    toastView = null;
                }
            }, duration == Toast.LENGTH_LONG ? LONG_MILLIS : SHORT_MILLIS);
        });
    }
}
