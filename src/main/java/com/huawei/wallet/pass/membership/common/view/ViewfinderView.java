/*
 * Draws a shaded mask over the whole screen except a clear rectangle, which is inset 24 dp from
 * each side and runs from 180 dp to 400 dp down. The rectangle is rebuilt on every draw from the
 * display width, using dpToPx to turn density-independent sizes into pixels. Four filled strips
 * (above, left, right and below) cover everything outside the rectangle.
 */
package com.huawei.wallet.pass.membership.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ViewfinderView extends View {
    public static final int FRAME_BOTTOM = 400;
    public static final int FRAME_HORIZONTAL_MARGIN = 24;
    public static final int FRAME_TOP = 180;
    public static final String MASK_COLOR = "#4c000000";
    public static final String TAG = "ViewfinderView";
    public Context context;
    public Paint paint;

    public ViewfinderView(Context context) {
        super(context);
        this.context = context;
        this.paint = new Paint();
    }

    public ViewfinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.paint = new Paint();
    }

    /**
     * Rounds half up; for example, 180 dp at density 2.625 gives 472.5 + 0.5, which truncates to
     * 473. A density of zero yields 0.
     */
    public int dpToPx(float f) {
        float density = this.context.getResources().getDisplayMetrics().density;
        if (Math.abs(density - 0.0f) >= 1.0E-5) {
            return (int) ((f * density) + 0.5f);
        }
        return 0;
    }

    // Dims the screen around the scan frame
    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn unless the window service returns a WindowManager.
        if (this.context.getSystemService("window") instanceof WindowManager) {
            WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
            Display defaultDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Real metrics include the system bars, so the bottom strip reaches the full physical
            // screen height, while the width comes from getWidth.
            defaultDisplay.getRealMetrics(displayMetrics);
            int width = windowManager.getDefaultDisplay().getWidth();
            Rect rect = new Rect();
            rect.top = dpToPx(180.0f);
            rect.left = dpToPx(24.0f);
            rect.right = width - dpToPx(24.0f);
            rect.bottom = dpToPx(400.0f);
            this.paint.setColor(Color.parseColor(MASK_COLOR));
            int screenHeight = displayMetrics.heightPixels;
            float f = (float) width;
            // The strips tile without overlap: the side strips end at rect.left and start at
            // rect.right + 1, and the bottom strip starts at rect.bottom + 1, leaving rect.left
            // through rect.right and rect.top through rect.bottom unshaded.
            canvas.drawRect(0.0f, 0.0f, f, (float) rect.top, this.paint);
            canvas.drawRect(0.0f, (float) rect.top, (float) rect.left, (float) (rect.bottom + 1), this.paint);
            canvas.drawRect((float) (rect.right + 1), (float) rect.top, f, (float) (rect.bottom + 1), this.paint);
            canvas.drawRect(0.0f, (float) (rect.bottom + 1), f, (float) screenHeight, this.paint);
        }
    }
}
