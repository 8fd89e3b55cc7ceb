package com.huawei.petalpayomni;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * State of a view whose outline rounds only its top corners: the view, the radius in pixels and
 * the last outline rect applied.
 */
public final class TopCornerHelper {
    private static final int CORNER_RADIUS_DP = 24;

    public final View targetView;

    public final int cornerRadius;

    public Rect lastRect;

    public TopCornerHelper(View targetView, Context context) {
        this.targetView = targetView;
        this.cornerRadius = (int) (CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
