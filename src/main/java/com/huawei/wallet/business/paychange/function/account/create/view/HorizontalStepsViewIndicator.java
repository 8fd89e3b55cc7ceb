/*
 * Draws a horizontal row of step icons joined by connectors, one icon per StepBean, with each icon
 * chosen by that step's state. setStepNum stores the steps, picks the current index and requests
 * layout. onMeasure sizes the view, onSizeChanged computes the circle centres, and onDraw reads
 * those centres to draw the connectors first and the icons on top. All geometry comes from a 30 dp
 * base size converted to pixels, and the draw listener is called after each centre recomputation
 * and at the start of every draw.
 */
package com.huawei.wallet.business.paychange.function.account.create.view;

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

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.create.entity.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepsViewIndicator extends View {

    /**
     * Base size of 30 dp in pixels; at density 1 it is 30 px, which gives barHeight 1.35,
     * circleRadius 6.9 and stepSpacing 90 in initialize.
     */
    private int stepSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        30.0f, this.getResources().getDisplayMetrics());

    private volatile float circleRadius;

    private Paint linePaint;

    private Paint progressPaint;

    private volatile float stepSpacing;

    /**
     * Set only by setStepNum; it sets how many centres onSizeChanged computes and the width used
     * when the parent leaves width unspecified.
     */
    private volatile int stepCount = 0;

    private volatile float centerY;

    private volatile float lineTop;

    private volatile float lineBottom;

    private volatile float barHeight;

    private int lineColor = ContextCompat.getColor(getContext(), R.color.emui_color_gray_6);

    private int progressColor = Color.GREEN;

    private Path linePath;

    private PathEffect dashEffect;

    /**
     * X coordinates of the circle centres, rebuilt in onSizeChanged and returned by reference from
     * getCircleCenterPointPositionList.
     */
    private List<Float> circleCenterPoints;

    private Drawable completedIcon;

    private Drawable uncompletedIcon;

    private Drawable progressingIcon;

    /**
     * Index of the last step whose state is 1; connectors up to and including this index are drawn
     * as filled bars.
     */
    private volatile int currentStepIndex;

    private List<StepBean> stepBeans;

    private volatile int viewWidth;

    private OnDrawIndicatorListener drawListener;

    public interface OnDrawIndicatorListener {
        void onDrawIndicator();
    }

    public HorizontalStepsViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void setOnDrawListener(OnDrawIndicatorListener listener) {
        this.drawListener = listener;
    }

    private void initialize() {
        stepBeans = new ArrayList<>();
        linePath = new Path();
        // Connectors not yet reached are drawn as 8 px dashes with 8 px gaps, starting 1 px into
        // the pattern.
        dashEffect = new DashPathEffect(new float[]{8.0f, 8.0f, 8.0f, 8.0f}, 1.0f);
        circleCenterPoints = new ArrayList<>();
        linePaint = new Paint();
        progressPaint = new Paint();

        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2);

        linePaint.setPathEffect(dashEffect);
        // Only pending connectors are dashed; progressPaint is switched to FILL because finished
        // connectors are drawn as rectangles rather than stroked paths.
        progressPaint.setStyle(Paint.Style.FILL);

        barHeight = stepSizePx * 0.045f;
        circleRadius = stepSizePx * 0.23f;
        stepSpacing = stepSizePx * 3f;

        completedIcon = ContextCompat.getDrawable(getContext(),
            R.drawable.complted_iconimg_stepview);

        progressingIcon = ContextCompat.getDrawable(getContext(),
            R.drawable.complting_iconimg_stepview);

        uncompletedIcon = ContextCompat.getDrawable(getContext(),
            R.drawable.uncomplte_iconimg_stepview);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            // The width is kept in viewWidth because onSizeChanged centres the circles against it,
            // not against the size it is passed.
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = stepSizePx;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            // Height is the base size, reduced only if the parent offers less: a 20 px spec gives
            // 20, while a 100 px spec gives the base size.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }

        // onSizeChanged centres the circles within viewWidth, so the view takes that width when the
        // parent gives one, and the width of the circles and gaps otherwise.
        measuredWidth = widthMode != MeasureSpec.UNSPECIFIED ? viewWidth
                : (int) (stepCount * circleRadius * 2 + (stepCount - 1) * stepSpacing);
        measuredHeight = height;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        centerY = getHeight() * 0.5f;
        lineTop = centerY - (barHeight / 2);
        lineBottom = centerY + (barHeight / 2);

        circleCenterPoints.clear();

        for (int i = 0; i < stepCount; i++) {
            // Left margin that centres the whole row; with 3 steps, radius 6.9, spacing 90 and
            // viewWidth 400, the row is 221.4 wide and startX is 89.3.
            float startX = (viewWidth - (stepCount * circleRadius * 2)
                - (stepCount - 1) * stepSpacing) / 2;

            // Each centre lies one diameter plus one spacing after the previous one, so the
            // example gives 96.2, 200 and 303.8.
            circleCenterPoints.add(startX + circleRadius + circleRadius * i * 2 + i * stepSpacing);
        }

        if (drawListener != null) {
            drawListener.onDrawIndicator();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The listener runs on every frame, not only when the size changes.
        if (drawListener != null) {
            drawListener.onDrawIndicator();
        }

        linePaint.setColor(lineColor);
        progressPaint.setColor(progressColor);
        // Filled bars reach 10 px past each circle's edge toward its centre, so the icons drawn
        // afterwards cover the bar ends.
        int circleRadius10 = 10;

        for (int i = 0; i < circleCenterPoints.size() - 1; i++) {
            float startX = circleCenterPoints.get(i);
            float stopX = circleCenterPoints.get(i + 1);
            // Segment i joins circle i to circle i+1 and is filled when i is at most
            // currentStepIndex and the first step is in state 1; with states [1,1,0,-1],
            // currentStepIndex is 1, so segments 0 and 1 are filled and segment 2 is dashed.
            if (i <= currentStepIndex && stepBeans.get(0).getState() == 1) {
                canvas.drawRect(startX + circleRadius - circleRadius10, lineTop,
                        stopX - circleRadius + circleRadius10, lineBottom, progressPaint);
            } else {
                linePath.moveTo(startX + circleRadius, centerY);
                linePath.lineTo(stopX - circleRadius, centerY);
                canvas.drawPath(linePath, linePaint);
            }
        }

        for (int i = 0; i < circleCenterPoints.size(); i++) {
            float centerX = circleCenterPoints.get(i);
            // Icon bounds are the square that encloses the circle, truncated to whole pixels.
            Rect rect = new Rect((int) (centerX - circleRadius), (int) (centerY - circleRadius),
                (int) (centerX + circleRadius), (int) (centerY + circleRadius));
            StepBean stepBean = stepBeans.get(i);
            // State -1 draws the uncompleted icon, 0 the in-progress icon and 1 the completed
            // icon; any other value leaves that slot empty.
            if (stepBean.getState() == -1) {
                uncompletedIcon.setBounds(rect);
                uncompletedIcon.draw(canvas);
            } else if (stepBean.getState() == 0) {
                progressingIcon.setBounds(rect);
                progressingIcon.draw(canvas);
            } else if (stepBean.getState() == 1) {
                completedIcon.setBounds(rect);
                completedIcon.draw(canvas);
            }
        }
    }

    /**
     * Returns the live list, which onSizeChanged clears and refills, so callers see later changes.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return circleCenterPoints;
    }

    /**
     * Sets currentStepIndex to the last index in state 1, and keeps the previous index if no step
     * is in state 1. requestLayout asks for a new measure pass because the unspecified-width case
     * depends on stepCount.
     */
    public void setStepNum(List<StepBean> data) {
        this.stepBeans = data;
        stepCount = stepBeans.size();
        if (!stepBeans.isEmpty()) {
            for (int i = 0; i < stepCount; i++) {
                if (stepBeans.get(i).getState() == 1) {
                    currentStepIndex = i;
                }
            }
        }
        requestLayout();
    }
}
