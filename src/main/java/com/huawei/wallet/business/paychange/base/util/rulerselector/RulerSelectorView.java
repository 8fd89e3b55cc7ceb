/*
 * Draws a horizontal ruler whose pointer stays fixed at one third of the view width while the
 * scale moves under it as the user drags or flings. The selected value is held in currentValue and
 * the pixel drift below one tick is held in scrollOffset. Touch moves and scroller steps add to
 * scrollOffset, applyOffsetToValue turns each whole tick of drift into a value step, and
 * snapToNearestValue rounds what is left. onDraw recomputes the geometry from the size stored in
 * onLayout, then paints the base line, the ticks with their labels, and the pointer.
 */
package com.huawei.wallet.business.paychange.base.util.rulerselector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.huawei.wallet.business.paychange.R;

/**
 * 刻度尺选择控件，一般需要用{@link CustRulerScrollView}包裹使用。
 */
public class RulerSelectorView extends View {

    /**
     * 视图宽度的分段数，指针位于左起1/3处
     */
    public static final int SEGMENT_DIVISOR = 3;

    public int minValue = 0;

    public int maxValue = 100;

    public int valueInterval = 1;

    /**
     * Ticks whose value is a multiple of this get the longer line and a label; it must be non-zero
     * because drawTicks takes a modulo by it.
     */
    public int highlightValue = 5000;

    public float verticalLineWidth;

    public float anchorLineWidth;

    public float bottomLineWidth;

    //尺子刻度线颜色
    public int verticalLineColor;

    public int anchorLineColor;

    public int bottomLineColor;

    public float textMarginTop;

    public float textMarginBottom;

    public float textSize;

    public int textColor;

    /**
     * Y of the ruler's base line: ticks rise from here and labels sit in the band below it. It is
     * recomputed in updateLayoutMetrics on every draw.
     */
    public float lineBottomY;

    // 指针所在的横坐标
    public float centerX;

    /**
     * Pixel drift of the scale since the last whole-tick step, where positive means moving toward
     * larger values. It stays under about one lineInterval because whole ticks are folded into
     * currentValue.
     */
    public float scrollOffset;

    /**
     * Last x used for drag deltas; during a fling it also holds the scroller x of the previous
     * frame.
     */
    public float lastTouchX;

    public Scroller scroller;

    public VelocityTracker velocityTracker;

    /**
     * Value under the pointer, clamped to [minValue, maxValue] after each step.
     */
    public int currentValue;

    public Paint linePaint;

    public Paint textPaint;

    /**
     * Pixel distance between adjacent ticks, each tick standing for valueInterval.
     */
    public float lineInterval;

    public int viewWidth;

    public int viewHeight;

    /**
     * ruler text height
     */
    public float textHeight;

    public float minFlingVelocity;

    /**
     * data callback
     */
    public ValueChangeListener valueChangeListener;

    /**
     * 构造函数一
     * @param context 上下文环境，不能为空
     */
    public RulerSelectorView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数二
     * @param context 上下文环境，不能为空
     * @param attrs 属性集，可以为空
     */
    public RulerSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数三
     * @param context 上下文环境，不能为空
     * @param attrs 属性集，可以为空
     * @param defStyleAttr 初始化属性集
     */
    public RulerSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Single pass: obtain typed array once, read all attributes, then recycle
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RulerSelectorView);

        float defaultIntervalDimen = getResources()
            .getDimension(R.dimen.rulerselector_line_interval);
        lineInterval = typedArray.getDimension(
            R.styleable.RulerSelectorView_line_interval, defaultIntervalDimen);

        minValue = typedArray.getInt(R.styleable.RulerSelectorView_min_value, minValue);
        maxValue = typedArray.getInt(R.styleable.RulerSelectorView_max_value, maxValue);
        valueInterval = typedArray.getInt(R.styleable.RulerSelectorView_value_interval,
            valueInterval);
        highlightValue = typedArray.getInt(R.styleable.RulerSelectorView_value_hightlight,
            highlightValue);

        float defaultLineDimen = getResources().getDimension(R.dimen.rulerselector_line_width);
        verticalLineWidth = typedArray.getDimension(
            R.styleable.RulerSelectorView_vertical_line_width, defaultLineDimen);
        bottomLineWidth = typedArray.getDimension(
            R.styleable.RulerSelectorView_bottom_line_width, defaultLineDimen);
        // The pointer line is 5% wider than the tick lines and is not read from attributes.
        anchorLineWidth = verticalLineWidth * 1.05f;

        int defaultLineColor = getResources().getColor(R.color.wallet_color_gray_1);
        verticalLineColor = typedArray.getColor(
            R.styleable.RulerSelectorView_vertical_line_color, defaultLineColor);
        anchorLineColor = typedArray.getColor(
            R.styleable.RulerSelectorView_anchor_line_color, defaultLineColor);
        bottomLineColor = typedArray.getColor(
            R.styleable.RulerSelectorView_bottom_line_color, defaultLineColor);

        float defaultTextMargin = getResources().getDimension(R.dimen.margin_s);
        float defaultTextSize = getResources()
            .getDimension(R.dimen.wallet_text_size_body3);

        textMarginTop = typedArray.getDimension(
            R.styleable.RulerSelectorView_text_margin_top, defaultTextMargin);
        textMarginBottom = typedArray.getDimension(
            R.styleable.RulerSelectorView_text_margin_bottom, defaultTextMargin);
        textSize = typedArray.getDimension(
            R.styleable.RulerSelectorView_text_size, defaultTextSize);
        textColor = typedArray.getColor(
            R.styleable.RulerSelectorView_text_color,
            getResources().getColor(R.color.wallet_black));

        typedArray.recycle();

        // This runs after all attributes are read because the text paint and the starting value
        // are built from textSize, textColor, minValue and maxValue.
        initPaintsAndScroller();
    }

    /**
     * Every drawing step uses lineBottomY and centerX, so this must run first. Example: a height
     * of 120, a text height of 20 and both margins at 8 give lineBottomY = 120 - 36 = 84, and a
     * width of 300 puts centerX at 100.
     */
    public final void updateLayoutMetrics() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        lineBottomY = viewHeight - (textHeight + textMarginTop + textMarginBottom);
        centerX = viewWidth / (float) SEGMENT_DIVISOR;
    }

    // 绘制指针线
    public final void drawAnchorLine(Canvas canvas) {
        // The line runs from the base line up to a third of its height, which is taller than any
        // tick, and onDraw paints it last so ticks never cover it.
        linePaint.setStrokeWidth(anchorLineWidth);
        linePaint.setColor(anchorLineColor);
        canvas.drawLine(centerX, lineBottomY, centerX, lineBottomY / SEGMENT_DIVISOR, linePaint);
    }

    /**
     * 绘制底部线。
     */
    public final void drawBottomLine(Canvas canvas) {
        // The line spans from the pixel where minValue sits to where maxValue sits, with 2px of
        // overhang, clipped to the view. Example: width 300, current 10, min 0, interval 1,
        // lineInterval 20 and no drift give xStart = 100 - 200 - 2, which is clamped to 0.
        linePaint.setStrokeWidth(bottomLineWidth);
        linePaint.setColor(bottomLineColor);
        // An alpha of 51 out of 255 gives about 20% opacity; setting it after setColor replaces
        // the colour's own alpha.
        linePaint.setAlpha(51);
        float xStart = viewWidth / (float) SEGMENT_DIVISOR - (float) (currentValue - minValue) / valueInterval
            * lineInterval - scrollOffset - 2;
        // At minValue with drift past the low end, the line starts just left of the pointer, so
        // nothing shows below the lower bound.
        if (currentValue == minValue && scrollOffset < 0) {
            xStart = viewWidth / (float) SEGMENT_DIVISOR - 1;
        }
        if (xStart < 0) {
            xStart = 0;
        }
        float xEnd = viewWidth / (float) SEGMENT_DIVISOR + (float) (maxValue - currentValue) / valueInterval
            * lineInterval - scrollOffset + 2f;
        // At maxValue with drift past the high end, the line stops just right of the pointer.
        if (currentValue == maxValue && scrollOffset > 0) {
            xEnd = viewWidth / (float) SEGMENT_DIVISOR + 1;
        }
        if (xEnd > viewWidth) {
            xEnd = viewWidth;
        }
        canvas.drawLine(xStart, lineBottomY, xEnd, lineBottomY, linePaint);
    }

    /**
     * 绘制刻度线及刻度值
     */
    public final void drawTicks(Canvas canvas) {
        // A value outside the range, which setSelectorValue can set, draws no ticks at all.
        if (currentValue > maxValue || currentValue < minValue) {
            return;
        }
        // 到达边界时不再偏移
        if (currentValue == maxValue && scrollOffset > 0) {
            // This write happens during drawing, so after a redraw at a bound the stored drift is
            // also zero and later rounding sees no overshoot.
            scrollOffset = 0;
        }
        if (currentValue == minValue && scrollOffset < 0) {
            scrollOffset = 0;
        }

        linePaint.setStrokeWidth(verticalLineWidth);
        linePaint.setColor(verticalLineColor);
        linePaint.setAlpha(51);

        // The tick counts cover the two thirds right of the pointer and the third left of it; a
        // width of 300 with lineInterval 20 gives 10 and 5.
        int rightTickNum = (int) (viewWidth * 0.6666666f / lineInterval);
        int leftTickNum = (int) (viewWidth / (float) SEGMENT_DIVISOR / lineInterval);
        // 右侧绘制刻度
        for (int i = 0; i <= rightTickNum; i++) {
            // The loop stops at the first value past maxValue; ticks beyond the right edge are
            // skipped, but the loop goes on.
            if (currentValue + i * valueInterval > maxValue) {
                break;
            }
            // 绘制刻度
            float startX = centerX + i * lineInterval - scrollOffset;
            int drawValue = currentValue + valueInterval * i;
            if (startX <= viewWidth) {
                // Y is measured from the top, so a plain tick rises a quarter of lineBottomY and a
                // highlighted or end tick rises half of it.
                float lineHeight = lineBottomY * 3 / 4;
                if (drawValue % highlightValue == 0 || drawValue == maxValue) {
                    lineHeight = lineBottomY / 2;
                    drawLabel(canvas, startX, String.valueOf(drawValue));
                }
                canvas.drawLine(startX, lineBottomY, startX, lineHeight, linePaint);
            }
        }
        // 左侧绘制刻度
        for (int i = 0; i <= leftTickNum; i++) {
            // Mirrors the right-hand loop toward minValue, and also labels the lower end tick.
            if (currentValue - i * valueInterval < minValue) {
                break;
            }
            float startX = centerX - i * lineInterval - scrollOffset;
            int drawValue = currentValue - valueInterval * i;
            if (startX >= 0) {
                float lineHeight = lineBottomY * 3 / 4;
                if (drawValue % highlightValue == 0 || drawValue == minValue) {
                    lineHeight = lineBottomY / 2;
                    drawLabel(canvas, startX, String.valueOf(drawValue));
                }
                canvas.drawLine(startX, lineBottomY, startX, lineHeight, linePaint);
            }
        }
    }

    public final void drawLabel(Canvas canvas, float startX, String labelText) {
        // ascent is negative, so subtracting it puts the top of the text textMarginTop below the
        // base line; the centred alignment of textPaint keeps the label under its tick.
        float baseLineY = lineBottomY + textMarginTop - textPaint.ascent();
        canvas.drawText(labelText, startX, baseLineY, textPaint);
    }

    public final void initPaintsAndScroller() {
        linePaint = new Paint();
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        // Starts at a third of the range using integer division, so 0..100 gives 33, matching the
        // pointer's place at a third of the width.
        currentValue = minValue + (maxValue - minValue) / SEGMENT_DIVISOR;
        scroller = new Scroller(getContext());
        minFlingVelocity = ViewConfiguration.get(getContext())
                .getScaledMinimumFlingVelocity();
    }

    public final void applyOffsetToValue() {
        // Truncation toward zero counts only whole ticks: with lineInterval 20, a drift of 45
        // gives 2 steps and a drift of -15 gives none.
        int iVlueChange = (int) (scrollOffset / lineInterval);
        int valueChange = iVlueChange * valueInterval;
        if (Math.abs(valueChange) > 0) {
            currentValue += valueChange;
            // The fraction of a tick left over is dropped together with the whole steps, so the
            // scale redraws aligned to a tick.
            scrollOffset = 0;
            if (currentValue < minValue || currentValue > maxValue) {
                currentValue = currentValue < minValue ? minValue : maxValue;
            }
            // The listener is told only about real steps, not about every pixel of the drag.
            if (valueChangeListener != null) {
                valueChangeListener.onValueChanged(currentValue);
            }
        }
        // This invalidates even without a step so the drift below one tick is drawn; during a
        // fling the redraw also leads to the next computeScroll.
        postInvalidate();
    }

    public final void snapToNearestValue() {
        // Rounds the drift to a whole tick: with lineInterval 20, a drift of 12 becomes 20 and
        // adds one valueInterval, while 8 or -9 becomes 0. Unlike applyOffsetToValue, it always
        // notifies the listener, even when the value does not change.
        if (scrollOffset > 0) {
            // 数值递增执行
            scrollOffset = scrollOffset > lineInterval / 2 ? lineInterval : 0;
        } else {
            // 数值递减执行
            scrollOffset = Math.abs(scrollOffset) > lineInterval / 2 ? -lineInterval : 0;
        }
        // 四舍五入
        int valueChange = ((int) (scrollOffset / lineInterval)) * valueInterval;

        currentValue += valueChange;
        scrollOffset = 0;
        if (currentValue < minValue || currentValue > maxValue) {
            currentValue = currentValue < minValue ? minValue : maxValue;
        }
        // 回调具体值变化
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(currentValue);
        }
        postInvalidate();
    }

    // 计算惯性滚动速度
    public final void startFling() {
        // Units of 1000 give the velocity in pixels per second, the same scale as the minimum
        // fling velocity.
        velocityTracker.computeCurrentVelocity(1000);
        float initialVelocity = velocityTracker.getXVelocity();
        // A slow release starts no fling, and the sign of the velocity chooses which pair of x
        // limits is passed to the scroller.
        if (Math.abs(initialVelocity) > minFlingVelocity) {
            if (initialVelocity < 0) {
                scroller.fling(getScrollX(), getScrollY(), (int) initialVelocity, 0,
                        getScrollX() + 1000, getScrollX() + 100000, 0, 0);
            } else {
                scroller.fling(getScrollX(), getScrollY(), (int) initialVelocity, 0,
                        getScrollX() - 1000, getScrollX() - 100000, 0, 0);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller is still running, reaching its final x rounds the drift and settles
        // the value.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                snapToNearestValue();
            } else {
                // 惯性滚动过程中按滚动距离更新数值
                int currX = scroller.getCurrX();
                // The scroller's movement since the previous frame goes through the same drift
                // handling as a drag.
                scrollOffset += lastTouchX - currX;
                applyOffsetToValue();
                lastTouchX = currX;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Metrics are refreshed on every draw so size changes apply at once; the drawing order
        // puts the pointer on top of the base line and ticks.
        updateLayoutMetrics();
        drawBottomLine(canvas);
        drawTicks(canvas);
        // 最后绘制中间指针
        drawAnchorLine(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Drawing reads these sizes, and they stay zero until the first layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The tracker is created on the first touch and reused for every later gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        float x = event.getX();
        switch (action) {
            // A new touch first settles any leftover drift so the drag starts from a whole tick.
            case MotionEvent.ACTION_DOWN:
                snapToNearestValue();
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes x smaller and the drift larger, which moves toward larger
                // values.
                scrollOffset += lastTouchX - x;
                lastTouchX = x;
                applyOffsetToValue();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release the value is rounded first and a fling may then carry it further; a
                // cancel is handled the same way.
                snapToNearestValue();
                startFling();
                break;
            default:
                break;
        }
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /**
     * UI参数可能随着上层业务需求进行变化，这里可以随时调整参数来影响刻度比较尺
     * @param min 最小值
     * @param max 最大值
     * @param value 默认值。
     * @param interval 每一小格代表的值
     * @param hightLight 能整除该值的刻度显示为长刻度并标注数值
     */
    public void setSelectorValue(int min, int max, int value, int interval, int hightLight) {
        // The values are taken as given, with no clamping and no listener call; the redraw shows
        // them.
        this.minValue = min;
        this.maxValue = max;
        this.currentValue = value;
        this.valueInterval = interval;
        this.highlightValue = hightLight;
        postInvalidate();
    }

    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }
}
