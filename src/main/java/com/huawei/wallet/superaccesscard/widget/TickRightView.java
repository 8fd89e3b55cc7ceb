/*
 * Draws a gray check mark sized to the view's measured width, with no circle or background. The
 * paint is created once in initPaint. The tick path is rebuilt from the measured width on each
 * onDraw, so the mark scales with whatever size the layout gives the view.
 */
package com.huawei.wallet.superaccesscard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.wallet.superaccesscard.R;

public class TickRightView extends View {
    public static final float STROKE_WIDTH = 5;

    public Paint paint;

    /**
     * This is assigned after super(...) returns and before initPaint runs, so the paint picks up
     * this color.
     */
    public int grayColor = ContextCompat.getColor(getContext(), R.color.wallet_color_gray_10);

    public TickRightView(Context context) {
        this(context, null);
    }

    public TickRightView(Context context, AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public TickRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,  defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(grayColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both axes scale by width, so a square view keeps the tick in proportion; at width 40 the
        // path goes from (6, 22) to (16, 32) to (38, 12).
        float width = getMeasuredWidth();
        Path path = new Path();
        // 对勾
        path.moveTo(width * StaticNum.TICK_START_X, width * StaticNum.TICK_START_Y);
        path.lineTo(width * StaticNum.TICK_MID_X, width * StaticNum.TICK_MID_Y);
        path.lineTo(width * StaticNum.TICK_END_X, width * StaticNum.TICK_END_Y);
        canvas.drawPath(path, paint);
    }

    /**
     * These are fractions of the width; this tick is wider and sits lower than the one in
     * StepRoundView.
     */
    public interface StaticNum {
        float TICK_START_X = 0.15f;
        float TICK_START_Y = 0.55f;
        float TICK_MID_X = 0.4f;
        float TICK_MID_Y = 0.8f;
        float TICK_END_X = 0.95f;
        float TICK_END_Y = 0.3f;
    }
}
