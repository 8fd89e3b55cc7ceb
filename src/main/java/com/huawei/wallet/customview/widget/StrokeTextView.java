/*
 * Draws text with an outline by keeping a second HwTextView, textView, whose paint strokes the
 * glyphs. The constructors build it from the same arguments and give it a stroke style. The
 * overrides keep it in step: setLayoutParams and onLayout copy parameters and bounds, onMeasure
 * copies the text and measures with the same specs, and onDraw paints it beneath this view's own
 * text.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * desc：根据原始的HwTextView改造，增加描边效果
 *
 */
public class StrokeTextView extends HwTextView {
    /**
     * Never added to a parent; it is measured, laid out and drawn only through this view's
     * overrides.
     */
    public HwTextView textView;

    public StrokeTextView(@NonNull Context context) {
        super(context);
        textView = new HwTextView(context);
        initPaint();
    }

    public StrokeTextView(@NonNull Context context,
        AttributeSet attrs) {
        super(context, attrs);
        textView = new HwTextView(context, attrs);
        initPaint();
    }

    public StrokeTextView(@NonNull Context context,
        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new HwTextView(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化画笔参数
     */
    private void initPaint() {
        Paint textPaint = textView.getPaint();
        // Stroke width is in pixels and does not scale with screen density.
        float strokeWidth = 5.0f;
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStyle(Paint.Style.STROKE);
        // Black with alpha 0x1A of 0xFF, so the outline is a faint dark edge. Gravity is copied
        // once here, so later setGravity calls on this view are not mirrored.
        textView.setTextColor(Color.parseColor("#1A000000"));
        textView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke copy is drawn first, so this view's filled text covers the inner half of the
        // stroke and only the outer edge shows.
        textView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence thisText = getText();
        CharSequence strokeViewText = textView.getText();
        // Text is synced only here, so new text reaches the stroke copy on the next measure pass.
        // postInvalidate then requests a redraw that shows it.
        if (strokeViewText == null || !strokeViewText.equals(thisText)) {
            textView.setText(getText());
            postInvalidate();
        }
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textView.setLayoutParams(params);
    }
}
