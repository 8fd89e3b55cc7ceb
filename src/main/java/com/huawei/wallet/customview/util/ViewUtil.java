package com.huawei.wallet.customview.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Null-safe helpers for visibility, text, images, paddings and margins of views.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setImageRes(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setPaddingStartEnd(View view, int start, int end) {
        if (view != null) {
            view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
        }
    }

    public static void setHorizontalPadding(View view, int start, int end) {
        setPaddingStartEnd(view, start, end);
    }

    public static void setMarginStartEnd(View view, int start, int end) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMarginStart(start);
            params.setMarginEnd(end);
            view.setLayoutParams(params);
        }
    }

    public static void setMarginHorizontal(View view, int start, int end) {
        setMarginStartEnd(view, start, end);
    }

    public static void setHorizontalMargins(View view, int start, int end) {
        setMarginStartEnd(view, start, end);
    }

    public static void setHorizontalMargin(View view, int start, int end) {
        setMarginStartEnd(view, start, end);
    }

    public static void setMarginStartAndEnd(View view, int start, int end) {
        setMarginStartEnd(view, start, end);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void o(View view, int start, int end) {
        setPaddingStartEnd(view, start, end);
    }

    public static void l(View view, int start, int end) {
        setPaddingStartEnd(view, start, end);
    }

    /**
     * Rounds the top corners by topRadius and the bottom ones by bottomRadius when the background
     * is a shape drawable; the view is clipped to that outline.
     */
    public static void setCornerRadius(View view, int topRadius, int bottomRadius) {
        if (view == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable background = (GradientDrawable) view.getBackground().mutate();
        background.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
            bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        view.setClipToOutline(true);
    }

    /**
     * Tints the switch with the theme's accent colour when on and its normal control colour when
     * off.
     */
    public static void setSwitchBlue(Context context, Switch switchView) {
        if (context == null || switchView == null) {
            return;
        }
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
            new int[]{themeColor(context, android.R.attr.colorAccent),
                themeColor(context, android.R.attr.colorControlNormal)});
        switchView.setThumbTintList(colors);
        switchView.setTrackTintList(colors);
    }

    public static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    // Other names callers use for setSwitchBlue.
    public static void setSwitchBlueStyle(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }

    public static void setSwitchDarkStyle(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }

    public static void setSwitchColor(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }

    public static void refreshSwitchStyle(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }

    public static void refreshSwitch(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }

    public static void applyMinimalSwitchStyle(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }

    public static void adaptSwitchStyle(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }

    public static void adaptSwitch(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }

    public static void f(Context context, Switch switchView) {
        setSwitchBlue(context, switchView);
    }
}
