/*
 * Draws a horizontal row of step icons joined by line segments. setStepNum stores the steps,
 * records the last index whose state is 1 as currentIndex, and requests layout. onMeasure and
 * onSizeChanged call calculatePositions, which centres the icon row within viewWidth, fills
 * centerPoints and notifies the listener. onDraw notifies the listener again, then draws a filled
 * bar or a dashed line for each segment and an icon chosen by each step's state. The listener
 * reads the centres through getCircleCenterPointPositionList to place its labels.
 */
package com.huawei.wallet.ui.view.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平步骤条型指示器
 */
public class HorizontalStepsViewIndicator extends View {

    /**
     * 20 dip converted to pixels, e.g. 60 px at density 3; the other sizes below and the measured
     * height derive from it.
     */
    public int unitSize = (int) (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20,
            getResources().getDisplayMetrics()));// 单位尺寸
    public int stepCount = 0;// 步骤数
    /**
     * Index of the last step with state 1; it keeps its previous value (0 at first) when no step
     * has that state.
     */
    public volatile int currentIndex;// 当前进度

    public Paint unfinishedPaint;
    public Paint finishedPaint;
    public int unfinishedColor = ContextCompat.getColor(getContext(), R.color.wallet_color_gray_6); // 未完成时画笔颜色
    public int finishedColor = Color.GREEN;// 完成时画笔颜色
    public Drawable uncompletedDrawable;// 未完成的图标
    public Drawable completedDrawable;// 已完成的图标
    public Drawable currentDrawable;// 进行中的图标
    public volatile float centerY; // 居中的轴（y轴）坐标，所有图像均居中对称排列
    public volatile float iconRadius;// 已完成线段的高度
    public volatile float lineHalfWidth;// 图标的半径
    public volatile float lineTop;// 线的top
    public volatile float lineBottom;// 线的底部
    public PathEffect dashEffect;
    public Path linePath;
    public volatile float stepSpacing;// 步骤间的距离
    public volatile int viewWidth;// 当前view的宽
    public volatile int previousWidth;// 之前的view的宽
    /**
     * One x coordinate per step, cleared and refilled by calculatePositions.
     */
    public List<Float> centerPoints;   // 存储计算好的圆点x坐标

    public OnDrawIndicatorListener listener;// 在自定义指示器绘制结束后绘制在指示器之上的文本回调监听
    public List<StepBean> steps;// 提供的步骤属性集合

    /**
     * 水平步数条指示器内部监听
     */
    public interface OnDrawIndicatorListener {
        /**
         * Invoked after positions are recomputed and again at the start of each onDraw.
         */
        void onIndicatorDrawn();
    }

    public HorizontalStepsViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // 初始化画笔集合
        steps = new ArrayList<>();
        linePath = new Path();
        // Dashes of 8 px drawn and 8 px skipped, starting with a phase of 1.
        dashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        centerPoints = new ArrayList<>();
        // 构建画笔
        unfinishedPaint = new Paint();
        finishedPaint = new Paint();
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setColor(unfinishedColor);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(2);
        finishedPaint.setAntiAlias(true);
        finishedPaint.setColor(finishedColor);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(2);//线的宽度
        unfinishedPaint.setPathEffect(dashEffect);
        // The finished paint ends up in FILL style because it is only used for drawRect; the
        // unfinished paint stays a dashed stroke for the path.
        finishedPaint.setStyle(Paint.Style.FILL);

        // With unitSize 60 these give a bar thickness of 2.7 px, icons 48 px square and 180 px
        // gaps between icons.
        iconRadius = unitSize * 0.045f;
        lineHalfWidth = unitSize * 0.4f;
        stepSpacing = unitSize * 3.0f;
        // 初始化图标
        completedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_complted_iconimg_stepview);
        currentDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_complting_iconimg_stepview);
        uncompletedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_uncomplte_iconimg_stepview);
    }

    /**
     * The row is stepCount icons of width 2*lineHalfWidth plus stepCount-1 gaps, centred by
     * offset: viewWidth 1080, 3 steps, lineHalfWidth 24 and spacing 180 give a row of 504 px,
     * offset 288 and centres 312, 540 and 768.
     */
    public void calculatePositions() {
        // Uses the current height, which is 0 before the first layout; onSizeChanged recomputes
        // once the real height is known.
        centerY = getHeight() * 0.5f;
        lineTop = centerY - iconRadius / 2;
        lineBottom = centerY + iconRadius / 2;
        centerPoints.clear();
        for (int i = 0; i < stepCount; i++) {//按照步数算图标和文字的位置
            // Becomes negative when the row is wider than the view, which pushes the first icon
            // left of 0.
            float offset = (viewWidth - lineHalfWidth * 2.0f * stepCount - stepSpacing * (stepCount - 1)) / 2.0f;
            centerPoints.add(offset + lineHalfWidth + lineHalfWidth * i * 2 + stepSpacing * i);
        }
        // The listener runs synchronously, so labels are rebuilt against the new centres.
        if (listener != null) {
            listener.onIndicatorDrawn();// 回调绘制文本方法
        }
    }

    /**
     * Returns the same list instance that calculatePositions clears and refills, not a snapshot.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return centerPoints;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs before any drawing, so the text labels are rebuilt on every frame of this view.
        if (listener != null) {
            listener.onIndicatorDrawn();// 回调绘制文本方法
        }
        unfinishedPaint.setColor(unfinishedColor);
        finishedPaint.setColor(finishedColor);
        // 绘制线
        linePath.reset();
        // One segment between each pair of neighbouring centres, so n steps give n-1 segments.
        for (int i = 0; i < centerPoints.size() - 1; i++) {
            float startX = centerPoints.get(i);
            float stopX = centerPoints.get(i + 1);
            // Segments up to currentIndex are solid only when the first step has state 1, e.g.
            // states [1,1,0,-1] give currentIndex 1, so segments 0 and 1 are filled and segment 2
            // is dashed.
            if (i <= currentIndex && steps.get(0).getState() == 1) {
                //扩大一下填充的色块，防止被虚线分开
                canvas.drawRect(startX + lineHalfWidth - 10, lineTop,
                        stopX - lineHalfWidth + 10, lineBottom, finishedPaint);
            } else {
                // The dashed segment runs from the right edge of one icon to the left edge of the
                // next.
                linePath.moveTo(startX + lineHalfWidth, centerY);
                linePath.lineTo(stopX - lineHalfWidth, centerY);
                canvas.drawPath(linePath, unfinishedPaint);
            }
        }
        // 绘制图标
        for (int i = 0; i < centerPoints.size(); i++) {
            float cx = centerPoints.get(i);
            // A square of side 2*lineHalfWidth around the centre, e.g. cx 312, centerY 30 and
            // lineHalfWidth 24 give (288, 6, 336, 54).
            Rect bounds = new Rect((int) (cx - lineHalfWidth), (int) (centerY - lineHalfWidth),
                    (int) (cx + lineHalfWidth), (int) (centerY + lineHalfWidth));//图标的区域框
            StepBean stepBean = steps.get(i);
            // Only states -1, 0 and 1 draw an icon; any other value leaves the slot empty.
            if (stepBean.getState() == -1) {
                uncompletedDrawable.setBounds(bounds);
                uncompletedDrawable.draw(canvas);
            } else if (stepBean.getState() == 0) {
                currentDrawable.setBounds(bounds);
                currentDrawable.draw(canvas);
            } else if (stepBean.getState() == 1) {
                completedDrawable.setBounds(bounds);
                completedDrawable.draw(canvas);
            }
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is unitSize, capped by the parent's size unless the spec is UNSPECIFIED.
        int height;
        // With an UNSPECIFIED width, viewWidth keeps its last value.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        height = unitSize;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // calculatePositions centres the icons within viewWidth, so the view takes that width when
        // the parent gives one, and the width of the icons and gaps otherwise.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? viewWidth
                : (int) (lineHalfWidth * 2.0f * stepCount + stepSpacing * (stepCount - 1)), height);
        // Positions are recomputed only when the width changes; previousWidth starts at 0, so the
        // first measure with a real width always recomputes and then schedules a redraw.
        if (previousWidth != viewWidth) {
            calculatePositions();
            previousWidth = viewWidth;
            postInvalidate();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculatePositions();
    }

    /**
     * 设置绘制水平步数条监听的方法
     */
    public synchronized void setOnDrawListener(OnDrawIndicatorListener listener) {
        this.listener = listener;
    }

    /**
     * 设置步骤数的方法
     */
    public synchronized void setStepNum(List<StepBean> steps) {
        this.steps = steps;
        stepCount = steps.size();
        if (!this.steps.isEmpty()) {
            for (int i = 0; i < stepCount; i++) {
                StepBean stepBean = this.steps.get(i);
                // Later matches overwrite earlier ones, so states [1,1,0] give currentIndex 1.
                if (stepBean.getState() == 1) {
                    currentIndex = i;
                }
            }
        }
        requestLayout();
    }
}
