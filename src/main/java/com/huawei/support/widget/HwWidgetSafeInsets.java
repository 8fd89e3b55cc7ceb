package com.huawei.support.widget;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Keeps a view's content clear of the display cutout: its padding is the padding it was given
 * plus the cutout's safe insets at the left and right.
 */
public class HwWidgetSafeInsets {
    private final View view;

    private final Rect originPadding = new Rect();

    private final Rect safeInsets = new Rect();

    private boolean isApplying;

    public HwWidgetSafeInsets(View view) {
        this.view = view;
        originPadding.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /** The padding given by callers; ignored while this class sets the padding itself. */
    public void updateOriginPadding(int left, int top, int right, int bottom) {
        if (!isApplying) {
            originPadding.set(left, top, right, bottom);
        }
    }

    public void updateWindowInsets(WindowInsets insets) {
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            safeInsets.setEmpty();
        } else {
            safeInsets.set(cutout.getSafeInsetLeft(), 0, cutout.getSafeInsetRight(), 0);
        }
    }

    /** Sets the padding to the origin padding plus the safe insets (only where they differ if onlyChanged). */
    public void applyDisplaySafeInsets(boolean onlyChanged) {
        int left = originPadding.left + safeInsets.left;
        int right = originPadding.right + safeInsets.right;
        if (onlyChanged && left == view.getPaddingLeft() && right == view.getPaddingRight()) {
            return;
        }
        isApplying = true;
        try {
            view.setPadding(left, originPadding.top, right, originPadding.bottom);
        } finally {
            isApplying = false;
        }
    }
}
