// Stand-in for com.github.mikephil.charting.charts.PieChart (the MPAndroidChart charting library):
// a pie or donut chart view: the circle fits the content area left by the offsets and the legend;
// a tap selects the slice under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.PieChartRenderer;

public class PieChart extends Chart<PieData> {
    private final RectF circleBox = new RectF();
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private int centerTextColor = Color.BLACK;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        computeLegend();
        calculateOffsets();
    }

    @Override
    protected void calculateOffsets() {
        float[] legend = legendOffsets();
        mViewPortHandler.restrainViewPort(mExtraLeftOffset + legend[0], mExtraTopOffset + legend[1],
            mExtraRightOffset + legend[2], mExtraBottomOffset + legend[3]);
        float shift = mData == null ? 0f : mData.getDataSet().getSelectionShift();
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f - shift);
        circleBox.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius,
            content.centerY() + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawValues(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** The slice whose angle range holds the touch point, if it is inside the circle. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float dx = x - circleBox.centerX();
        float dy = y - circleBox.centerY();
        if (Math.hypot(dx, dy) > circleBox.width() / 2f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - rotationAngle) % 360f + 360f) % 360f;
        float sum = mData.getYValueSum();
        float start = 0f;
        for (int i = 0; i < mData.getDataSet().getEntryCount(); i++) {
            float sweep = sum == 0f ? 0f : Math.abs(mData.getDataSet().getEntryForIndex(i).getY()) / sum * 360f;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(i, mData.getDataSet().getEntryForIndex(i).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        float sum = mData.getYValueSum();
        float start = rotationAngle;
        int index = (int) highlight.getX();
        for (int i = 0; i < index; i++) {
            start += sum == 0f ? 0f : Math.abs(mData.getDataSet().getEntryForIndex(i).getY()) / sum * 360f;
        }
        float sweep = sum == 0f ? 0f : Math.abs(highlight.getY()) / sum * 360f;
        double mid = Math.toRadians(start + sweep / 2f);
        float r = circleBox.width() / 2f * 0.75f;
        return new float[] {circleBox.centerX() + (float) Math.cos(mid) * r,
            circleBox.centerY() + (float) Math.sin(mid) * r};
    }

    public RectF getCircleBox() {
        return circleBox;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public boolean isDrawCenterTextEnabled() {
        return drawCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** In percent of the radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public int getHoleColor() {
        return holeColor;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public int getTransparentCircleColor() {
        return transparentCircleColor;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public int getTransparentCircleAlpha() {
        return transparentCircleAlpha;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Degrees, clockwise from three o'clock, where the first slice starts. */
    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = (angle % 360f + 360f) % 360f;
    }

    /** Rotating the pie by touch is not offered here. */
    public void setRotationEnabled(boolean enabled) {
    }

    public float getRadius() {
        return circleBox.width() / 2f;
    }
}
