/*
 * Draws one cell of a step progress bar. The cell is a gray pending circle, a green current circle
 * with a white dot, a green done circle with a white tick, or a gray dashed connector line. Size
 * and style come from the four-argument constructor, which StepView uses; onMeasure reports
 * exactly those fields, and onDraw picks the shape from style. The paints are built once in
 * initPaints and reused on every draw.
 */
package com.huawei.wallet.superaccesscard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.wallet.superaccesscard.R;

/**
 * 步骤流程圆圈view
 */
public class StepRoundView extends View {
    public static final float STROKE_WIDTH = 5;

    public Paint bgPaint;

    public Paint activePaint;

    public Paint innerPaint;

    public Paint dashPaint;

    public Paint tickPaint;

    // 默认为待处理状态
    public int style = ViewStyle.STYLE_PENDING;

    /**
     * Field initializers run after super(...) returns and before the constructor body, so
     * getContext() is already set here and the colors are ready when initPaints reads them.
     */
    public int grayColor = ContextCompat.getColor(getContext(), R.color.wallet_color_gray_4);

    public int greenColor = ContextCompat.getColor(getContext(), R.color.cmbkb_limit_buy_green);

    public int whiteColor = ContextCompat.getColor(getContext(), R.color.white);

    public int width;
    public int height;

    public StepRoundView(Context context) {
        this(context, null);
    }

    public StepRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public StepRoundView(Context context, int width, int height, int style) {
        this(context);
        this.width = width;
        this.height = height;
        // this(context) has already built the paints, and they do not depend on width, height or
        // style, so assigning these afterwards is enough.
        this.style = style;
    }

    public final void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(grayColor);
        bgPaint.setAntiAlias(true);

        // The connector paint draws a 5-pixel line made of 4-pixel dashes and 4-pixel gaps,
        // starting with a dash because the phase is 0.
        dashPaint = new Paint();
        dashPaint.setColor(grayColor);
        dashPaint.setAntiAlias(true);
        // 画笔粗细  连接线
        dashPaint.setStrokeWidth(STROKE_WIDTH);
        // 虚线
        dashPaint.setPathEffect(new DashPathEffect(new float[] {StaticNum.FOUR, StaticNum.FOUR}, 0));

        activePaint = new Paint();
        activePaint.setColor(greenColor);
        activePaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setColor(whiteColor);
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(STROKE_WIDTH);
        // STROKE style makes the open tick path render as lines; with the default fill style it
        // would be filled as a shape instead.
        tickPaint.setStyle(Paint.Style.STROKE);

        innerPaint = new Paint();
        innerPaint.setColor(whiteColor);
        innerPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 48-pixel cell the outer radius is 24 and the white dot radius is 8; both come from
        // width, so a circle cell is expected to be square.
        float radius = width / StaticNum.TWO;
        float radiusSix = width / StaticNum.SIX;
        // The style checks are independent; a value outside 1 to 4 draws nothing.
        if (style == ViewStyle.STYLE_PENDING) {
            canvas.drawCircle(width / StaticNum.TWO, height / StaticNum.TWO, radius, bgPaint);
        }

        if (style == ViewStyle.STYLE_CURRENT) {
            canvas.drawCircle(width / StaticNum.TWO, height / StaticNum.TWO, radius, activePaint);
            canvas.drawCircle(width / StaticNum.TWO, height / StaticNum.TWO, radiusSix, innerPaint);
        }

        if (style == ViewStyle.STYLE_DONE) {
            canvas.drawCircle(width / StaticNum.TWO, height / StaticNum.TWO, radius, activePaint);
            // Tick points are scaled by width on both axes; at width 48 the path runs from (14.4,
            // 24) down to (20.64, 31.68) and then up to (36, 16.8).
            Path path = new Path();
            // 对勾
            path.moveTo(width * StaticNum.TICK_START_X, width * StaticNum.TICK_START_Y);
            path.lineTo(width * StaticNum.TICK_MID_X, width * StaticNum.TICK_MID_Y);
            path.lineTo(width * StaticNum.TICK_END_X, width * StaticNum.TICK_END_Y);
            canvas.drawPath(path, tickPaint);
        }

        if (style == ViewStyle.STYLE_CONNECTOR) {
            // A connector spans its full cell width at mid height, so the circles on either side
            // appear joined by a dashed line.
            canvas.drawLine(0, height / StaticNum.TWO, width, height / StaticNum.TWO, dashPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is always the width and height fields, replacing what super.onMeasure
        // computed from the specs; views made through the XML constructors keep both at 0.
        setMeasuredDimension(width, height);
    }

    /**
     * These values are the step status numbers that StepView compares against, so a status maps
     * directly to a style.
     */
    public interface ViewStyle {
        int STYLE_PENDING = 1;
        int STYLE_CURRENT = 2;
        int STYLE_DONE = 3;
        int STYLE_CONNECTOR = 4;
    }

    public interface StaticNum {
        float TWO = 2f;
        float FOUR = 4f;
        float SIX = 6f;

        float TICK_START_X = 0.3f;
        float TICK_START_Y = 0.5f;
        float TICK_MID_X = 0.43f;
        float TICK_MID_Y = 0.66f;
        float TICK_END_X = 0.75f;
        float TICK_END_Y = 0.35f;
    }
}
