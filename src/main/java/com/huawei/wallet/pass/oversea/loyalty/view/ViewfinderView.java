/*
 * Shades the whole view except a fixed rectangular window, using four translucent strips drawn in
 * onDraw. The window runs from 180dp to 400dp down and is inset 24dp from each side. Nothing is
 * drawn when the window service is not a WindowManager.
 */
package com.huawei.wallet.pass.oversea.loyalty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ViewfinderView extends View {

    private Paint paint;
    private Context context;

    public ViewfinderView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
    }

    /**
     * Rounds half up by adding 0.5 before truncating; for example, 24dp at density 1.33 gives
     * 31.92 + 0.5, truncated to 32. A density of zero or nearly zero returns 0 instead.
     */
    public int dp2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // only convert when the density is a usable non-zero value
        return Math.abs(scale - 0) > 0.00001 ? (int) (dipValue * scale + 0.5f) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics needs API 17. It reports the full display height, while the width
            // below comes from getWidth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            int width = manager.getDefaultDisplay().getWidth();
            Rect rect = new Rect();
            rect.top = dp2px(180);
            rect.left = dp2px(24);
            rect.right = width - dp2px(24);
            rect.bottom = dp2px(400);
            paint.setColor(Color.parseColor("#4c000000"));
            int height = metrics.heightPixels;
            canvas.drawRect(0, 0, width, rect.top, paint);
            // The +1 offsets make the four strips meet without overlapping. The unshaded area is x
            // from rect.left to rect.right+1 and y from rect.top to rect.bottom+1.
            canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, paint);
            canvas.drawRect(rect.right + 1, rect.top, width, rect.bottom + 1, paint);
            canvas.drawRect(0, rect.bottom + 1, width, height, paint);
        }
    }
}
