package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup (bubble, toast, menu) around one content view, built with {@link PopupWindowBuilder}.
 * It wraps its content unless a size is given, has a transparent background and closes on an
 * outside touch.
 */
public class CustomPopWindow {
    private final PopupWindow popupWindow;

    private final View contentView;

    private CustomPopWindow(PopupWindowBuilder builder) {
        contentView = builder.contentView;
        popupWindow = new PopupWindow(contentView, builder.width, builder.height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        if (builder.animationStyle != -1) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void dissmiss() {
        dismiss();
    }

    /** The height the content needs, measured before it is shown so callers can place it above. */
    public int getHeight() {
        if (contentView == null) {
            return 0;
        }
        if (contentView.getMeasuredHeight() == 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        return contentView.getMeasuredHeight();
    }

    public int getPopupHeight() {
        return getHeight();
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOffset, int yOffset, int gravity) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public static class PopupWindowBuilder {
        private View contentView;

        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        private int animationStyle = -1;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.contentView = view;
            return this;
        }

        public PopupWindowBuilder setContentView(View view) {
            return setView(view);
        }

        public PopupWindowBuilder contentView(View view) {
            return setView(view);
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }

        public CustomPopWindow build() {
            return create();
        }
    }
}
