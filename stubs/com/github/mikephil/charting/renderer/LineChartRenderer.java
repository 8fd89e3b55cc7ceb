// Stand-in for com.github.mikephil.charting.renderer.LineChartRenderer (the MPAndroidChart
// charting library): draws each line data set as a straight, stepped or curved path, optionally
// filled down to the axis minimum and with circles at the points, and the highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    /** Alpha of a plain color fill. */
    private static final int FILL_ALPHA = 85;

    protected LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    /** The pixel points of the entries revealed by the animation. */
    private float[] pixels(ILineDataSet set) {
        int count = Math.max(1, (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX()));
        count = Math.min(count, set.getEntryCount());
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    private Path linePath(float[] pts, LineDataSet.Mode mode) {
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            float px = pts[i - 2];
            float py = pts[i - 1];
            float x = pts[i];
            float y = pts[i + 1];
            if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, py);
                path.lineTo(x, y);
            } else if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (px + x) / 2f;
                path.cubicTo(mid, py, mid, y, x, y);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER) {
                float ppx = i >= 4 ? pts[i - 4] : px;
                float ppy = i >= 4 ? pts[i - 3] : py;
                float nx = i + 2 < pts.length ? pts[i + 2] : x;
                float ny = i + 2 < pts.length ? pts[i + 3] : y;
                float intensity = 0.2f;
                path.cubicTo(px + (x - ppx) * intensity, py + (y - ppy) * intensity,
                    x - (nx - px) * intensity, y - (ny - py) * intensity, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        float[] pts = pixels(set);
        Path line = linePath(pts, set.getMode());
        if (set.isDrawFilledEnabled()) {
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float bottom = (float) trans.getPixelForValues(0f, mChart.getAxisLeft().mAxisMinimum).y;
            Path fill = new Path(line);
            fill.lineTo(pts[pts.length - 2], bottom);
            fill.lineTo(pts[0], bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = c.save();
                c.clipPath(fill);
                drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                drawable.draw(c);
                c.restoreToCount(save);
            } else {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor());
                mRenderPaint.setAlpha(FILL_ALPHA);
                c.drawPath(fill, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setColor(set.getColor());
        c.drawPath(line, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
        if (set.isDrawCirclesEnabled()) {
            for (int i = 0; i < pts.length; i += 2) {
                if (mViewPortHandler.isInBoundsX(pts[i])) {
                    mRenderPaint.setColor(set.getCircleColor());
                    c.drawCircle(pts[i], pts[i + 1], set.getCircleRadius(), mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null || !isDrawingValuesAllowed(mChart)) {
            return;
        }
        float offset = Utils.convertDpToPixel(5f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!shouldDrawValues(set) || !set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            float[] pts = pixels(set);
            for (int j = 0; j < pts.length; j += 2) {
                if (mViewPortHandler.isInBoundsX(pts[j]) && mViewPortHandler.isInBoundsY(pts[j + 1])) {
                    Entry e = set.getEntryForIndex(j / 2);
                    drawValue(c, set.getValueFormatter(), e.getY(), e, i, pts[j], pts[j + 1] - offset,
                        set.getValueTextColor(j / 2));
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        for (Highlight h : indices) {
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null || !set.isHighlightEnabled() ? null : data.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            MPPointD p = mChart.getTransformer(set.getAxisDependency())
                .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            float x = (float) p.x;
            float y = (float) p.y;
            h.setDraw(x, y);
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
            }
        }
    }
}
