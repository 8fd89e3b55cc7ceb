package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Screen sizes and unit conversions of the payment code views; sizes as the common ScreenUtils gives them.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return com.huawei.wallet.business.financialcommon.api.util.ScreenUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
            context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth(Context context) {
        return com.huawei.wallet.business.financialcommon.api.util.ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return com.huawei.wallet.business.financialcommon.api.util.ScreenUtils.getScreenHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return com.huawei.wallet.business.financialcommon.api.util.ScreenUtils.getNavigationBarHeight(context);
    }

    /** Lets the parent hand touches within extra px around the view to it. */
    public static void expandTouchArea(final View view, final int extra) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
