// Stand-in for com.github.mikephil.charting.renderer.AxisRenderer (the MPAndroidChart charting
// library): works out which values of an axis get labels, and holds the paints of labels, grid
// and axis line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        this.mTrans = trans;
        this.mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Fills the axis entries for the range: evenly spread over it when the label count is forced,
     * else at a round step (1, 2, 2.5, 5 times a power of ten) with about that many labels.
     */
    public void computeAxis(float min, float max) {
        int count = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (count <= 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mEntryCount = 0;
        } else if (mAxis.isForceLabelsEnabled()) {
            float step = (float) range / (count - 1);
            mAxis.mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                mAxis.mEntries[i] = min + step * i;
            }
            mAxis.mEntryCount = count;
        } else {
            double raw = range / count;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double step = magnitude;
            for (double f : new double[] {1, 2, 2.5, 5, 10}) {
                step = f * magnitude;
                if (step >= raw) {
                    break;
                }
            }
            double first = Math.ceil(min / step) * step;
            int n = 0;
            for (double v = first; v <= max + step * 1e-6; v += step) {
                n++;
            }
            mAxis.mEntries = new float[n];
            for (int i = 0; i < n; i++) {
                mAxis.mEntries[i] = (float) (first + step * i);
            }
            mAxis.mEntryCount = n;
        }
        mAxis.mCenteredEntries = mAxis.mEntries.clone();
    }

    protected void applyLabelStyle() {
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);
}
