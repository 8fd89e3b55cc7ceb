/*
 * Replaces the chart library's X-axis label pass. Each axis entry, or its centred position when
 * centring is on, is converted to a pixel x, and entries outside the view port horizontally are
 * skipped. When first/last clipping avoidance is on, the first and last labels are nudged inward
 * before each label is drawn with the inherited drawLabel.
 */
package com.huawei.wallet.business.paychange.function.finance.common.financechart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 自定义X轴渲染类，绘制X轴标签
 *
 */

public class CustXAxisRenderer extends XAxisRenderer {

    /**
     * 每个标签在坐标数组中占用的位数(x、y)
     */
    public static final int POINTS_PER_ENTRY = 2;

    /**
     * CustXAxisRenderer
     *
     * @param viewPortHandler ViewPortHandler
     * @param xAxis           XAxis
     * @param trans           Transformer
     */
    public CustXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void drawLabels(Canvas c, float pos, MPPointF anchor) {
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();
        // Each entry gets two slots, but only the x slots are filled and y stays 0.
        // pointValuesToPixel converts the pairs in place, and only x is read afterwards.
        float[] positions = new float[mXAxis.mEntryCount * POINTS_PER_ENTRY];
        for (int i = 0; i < positions.length; i += POINTS_PER_ENTRY) {
            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / POINTS_PER_ENTRY];
            } else {
                positions[i] = mXAxis.mEntries[i / POINTS_PER_ENTRY];
            }
        }
        mTrans.pointValuesToPixel(positions);
        for (int i = 0; i < positions.length; i += POINTS_PER_ENTRY) {
            float x = positions[i];
            if (mViewPortHandler.isInBoundsX(x)) {
                IAxisValueFormatter formattedLabel = mXAxis.getValueFormatter();
                AxisBase axis = mXAxis;
                // The text always comes from mEntries, even when centring placed the label at
                // mCenteredEntries.
                String label = formattedLabel.getFormattedValue(axis.mEntries[i / POINTS_PER_ENTRY], axis);
                // i counts array slots, so i == 0 below is the first entry. With a single entry,
                // that entry takes the first-label branch.
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // avoid clipping of the last
                    if (i / POINTS_PER_ENTRY == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        // The last label moves left by half its width only when it is wider than
                        // twice the right offset and would run past the chart width.
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth()) {
                            x -= width / 2;
                        }
                    } else if (i == 0) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2;
                    }
                }
                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }
}
