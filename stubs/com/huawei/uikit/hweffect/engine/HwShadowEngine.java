// Stand-in for the UI kit's HwShadowEngine: draws a soft drop shadow under a view, its size by level.
package com.huawei.uikit.hweffect.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class HwShadowEngine {
    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shown;

    public HwShadowEngine(View view, int level) {
        this.view = view;
        float radius = (level + 1) * 4 * view.getResources().getDisplayMetrics().density;
        paint.setColor(Color.TRANSPARENT);
        paint.setShadowLayer(radius, 0, radius / 2, 0x33000000);
    }

    /** Whether the shadow is drawn. */
    public boolean c() {
        return shown;
    }

    /** Draws the shadow of the view's bounds. */
    public void d(Canvas canvas) {
        if (shown) {
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paint);
        }
    }

    /** Turns the shadow on or off. */
    public void e(boolean show) {
        shown = show;
        view.invalidate();
    }
}
