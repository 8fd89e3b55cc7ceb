/*
 * Draws one diagonal line, 5 px thick, from the top-left corner to the bottom-right corner. The
 * line is shaded from a start color to an end color, both read from XML attributes and both
 * defaulting to black. The gradient shader spans the same two corners and is rebuilt in
 * onSizeChanged, so it follows the view's current size. Once the shader is set it covers the
 * paint's plain black color.
 */
package com.huawei.petalpay.usercommon.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.petalpay.usercommon.R;

public class GradientLineView extends View {
    private int mGradientStartColor;
    private int mGradientEndColor;
    private Paint paint;

    public GradientLineView(Context context) {
        this(context,null);
    }

    public GradientLineView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public GradientLineView(Context context, AttributeSet attrs, int mStyle) {
        super(context, attrs, mStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GradientLineView);
        mGradientStartColor = typedArray.getColor(R.styleable.GradientLineView_gradientStartColor, Color.BLACK);
        mGradientEndColor = typedArray.getColor(R.styleable.GradientLineView_gradientEndColor, Color.BLACK);
        typedArray.recycle();
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With a height of 0 this becomes a horizontal line along the top edge, and with a width
        // of 0 a vertical line down the left edge.
        canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int mWidth = getWidth();
        int mHeight = getHeight();
        // CLAMP repeats the end colors past the gradient's ends, which here match the line's ends.
        LinearGradient linearGradient = new LinearGradient(0, 0, mWidth, mHeight, mGradientStartColor, mGradientEndColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
    }
}
