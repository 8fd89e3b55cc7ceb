package com.huawei.petalpayomni;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rect outline over the given rect; a rect taller than the view leaves only the top
 * corners rounded.
 */
public final class TopCornerOutlineProvider extends ViewOutlineProvider {
    private final Rect rect;

    private final int radius;

    public TopCornerOutlineProvider(Rect rect, int radius) {
        this.rect = rect;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(rect, radius);
    }
}
