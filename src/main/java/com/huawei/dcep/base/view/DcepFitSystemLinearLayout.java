/*
 * A LinearLayout whose fitSystemWindows stores the left, top and right system insets and then
 * passes them to the default handling as zero, so only the bottom inset is applied as padding.
 */
package com.huawei.dcep.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that records and clears the left, top and right system window insets
 *
 */
public class DcepFitSystemLinearLayout extends LinearLayout {
    private int[] mInsets = new int[4];

    public DcepFitSystemLinearLayout(Context context) {
        super(context);
    }

    public DcepFitSystemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DcepFitSystemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // Below KitKat the insets are passed through unchanged and nothing is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Index 0 is left, 1 is top and 2 is right; the values are saved before being cleared.
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }
}
