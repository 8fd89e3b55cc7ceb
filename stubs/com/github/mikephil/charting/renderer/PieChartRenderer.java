// Stand-in for com.github.mikephil.charting.renderer.PieChartRenderer (the MPAndroidChart
// charting library): draws the slices of a pie as ring segments (the hole stays see-through), the
// hole color, the transparent circle, the center text, the values and a selected slice moved out.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    @Override
    public void initBuffers() {
    }

    /** The ring segment of a slice, shifted outwards by shift pixels along its middle angle. */
    private Path slicePath(RectF box, float start, float sweep, float shift) {
        float inner = mChart.isDrawHoleEnabled() ? box.width() / 2f * mChart.getHoleRadius() / 100f : 0f;
        double mid = Math.toRadians(start + sweep / 2f);
        float dx = (float) Math.cos(mid) * shift;
        float dy = (float) Math.sin(mid) * shift;
        RectF outerBox = new RectF(box);
        outerBox.offset(dx, dy);
        Path path = new Path();
        if (sweep >= 360f) {
            path.addOval(outerBox, Path.Direction.CW);
        } else {
            path.moveTo(outerBox.centerX(), outerBox.centerY());
            path.arcTo(outerBox, start, sweep);
            path.close();
        }
        if (inner > 0f) {
            Path hole = new Path();
            hole.addCircle(outerBox.centerX(), outerBox.centerY(), inner, Path.Direction.CW);
            path.op(hole, Path.Op.DIFFERENCE);
        }
        return path;
    }

    /** The start angle and sweep of each slice, the gap between slices taken off. */
    private float[][] angles(PieDataSet set, float sum) {
        float[][] out = new float[set.getEntryCount()][2];
        float angle = mChart.getRotationAngle();
        float radius = mChart.getCircleBox().width() / 2f;
        float gap = radius > 0 && set.getEntryCount() > 1 ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0f;
        for (int i = 0; i < out.length; i++) {
            float sweep = sum == 0f ? 0f
                : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f * mAnimator.getPhaseY();
            out[i][0] = angle + gap / 2f;
            out[i][1] = Math.max(0f, sweep - gap);
            angle += sweep;
        }
        return out;
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        RectF box = mChart.getCircleBox();
        float[][] angles = angles(set, data.getYValueSum());
        for (int i = 0; i < angles.length; i++) {
            if (angles[i][1] > 0f) {
                mRenderPaint.setColor(set.getColor(i));
                c.drawPath(slicePath(box, angles[i][0], angles[i][1], 0f), mRenderPaint);
            }
        }
        drawHoleAndCenterText(c, box);
    }

    private void drawHoleAndCenterText(Canvas c, RectF box) {
        float radius = box.width() / 2f;
        if (mChart.isDrawHoleEnabled()) {
            float transparent = radius * mChart.getTransparentCircleRadius() / 100f;
            float hole = radius * mChart.getHoleRadius() / 100f;
            if (transparent > hole && mChart.getTransparentCircleAlpha() > 0) {
                holePaint.setColor(mChart.getTransparentCircleColor());
                holePaint.setAlpha(mChart.getTransparentCircleAlpha());
                Path ring = new Path();
                ring.addCircle(box.centerX(), box.centerY(), transparent, Path.Direction.CW);
                ring.addCircle(box.centerX(), box.centerY(), hole, Path.Direction.CCW);
                c.drawPath(ring, holePaint);
            }
            if (Color.alpha(mChart.getHoleColor()) > 0) {
                holePaint.setColor(mChart.getHoleColor());
                c.drawCircle(box.centerX(), box.centerY(), hole, holePaint);
            }
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null && text.length() > 0) {
            centerTextPaint.setColor(mChart.getCenterTextColor());
            String[] lines = text.toString().split("\n");
            Paint.FontMetrics fm = centerTextPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent;
            float y = box.centerY() - lineHeight * lines.length / 2f - fm.ascent;
            for (String line : lines) {
                c.drawText(line, box.centerX(), y, centerTextPaint);
                y += lineHeight;
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null || !isDrawingValuesAllowed(mChart)) {
            return;
        }
        PieDataSet set = data.getDataSet();
        boolean values = set.isDrawValuesEnabled();
        boolean labels = mChart.isDrawEntryLabelsEnabled();
        if (!values && !labels) {
            return;
        }
        applyValueTextStyle(set);
        RectF box = mChart.getCircleBox();
        float sum = data.getYValueSum();
        float radius = box.width() / 2f;
        float inner = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float r = (radius + inner) / 2f;
        float[][] angles = angles(set, sum);
        for (int i = 0; i < angles.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(angles[i][0] + angles[i][1] / 2f);
            float x = box.centerX() + (float) Math.cos(mid) * r;
            float y = box.centerY() + (float) Math.sin(mid) * r;
            float value = mChart.isUsePercentValuesEnabled() && sum != 0f ? e.getY() / sum * 100f : e.getY();
            String text = values ? set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler) : null;
            if (labels && e.getLabel() != null) {
                text = text == null ? e.getLabel() : e.getLabel() + "\n" + text;
            }
            if (text != null) {
                String[] lines = text.split("\n");
                for (int k = 0; k < lines.length; k++) {
                    drawValue(c, lines[k], x, y + k * mValuePaint.getTextSize(), set.getValueTextColor(i));
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        PieData data = mChart.getData();
        PieDataSet set = data.getDataSet();
        float[][] angles = angles(set, data.getYValueSum());
        for (Highlight h : indices) {
            int i = (int) h.getX();
            if (i < 0 || i >= angles.length || !set.isHighlightEnabled() || angles[i][1] <= 0f) {
                continue;
            }
            mRenderPaint.setColor(set.getColor(i));
            c.drawPath(slicePath(mChart.getCircleBox(), angles[i][0], angles[i][1], set.getSelectionShift()),
                mRenderPaint);
        }
    }
}
