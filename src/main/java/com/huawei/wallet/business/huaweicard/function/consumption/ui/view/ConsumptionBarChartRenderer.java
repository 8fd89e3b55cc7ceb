/*
 * Draws bar chart data sets as rounded rectangles instead of the library's plain bars. For each
 * data set it reuses the bar buffer prepared by the base renderer, fills it with the current
 * animation phases and bar width, converts the values to pixels, then draws every bar that lies
 * inside the viewport. Corner radius comes from the stored context, so that context must be the
 * one the chart lives in. Colors come from the data set, either one color for all bars or a
 * per-bar color.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.huawei.wallet.customview.util.UiUtil;

public class ConsumptionBarChartRenderer extends BarChartRenderer {
    public Context context;

    public ConsumptionBarChartRenderer(Context context, BarDataProvider barDataProvider,
                                       ChartAnimator chartAnimator, ViewPortHandler viewPortHandler) {
        super(barDataProvider, chartAnimator, viewPortHandler);
        this.context = context;
    }

    @Override
    public void drawDataSet(Canvas canvas, IBarDataSet iBarDataSet, int dataSetIndex) {
        mBarBorderPaint.setColor(iBarDataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(iBarDataSet.getBarBorderWidth()));

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // Buffers are created by the base renderer per data set; if none exist yet, or the index
        // is past them, nothing is drawn for this set.
        if (mBarBuffers != null && dataSetIndex < mBarBuffers.length) {
            BarBuffer barBuffer = mBarBuffers[dataSetIndex];
            barBuffer.setPhases(phaseX, phaseY);
            barBuffer.setDataSet(dataSetIndex);
            barBuffer.setInverted(mChart.isInverted(iBarDataSet.getAxisDependency()));
            barBuffer.setBarWidth(mChart.getBarData().getBarWidth());
            // feed writes the value-space rectangle of each entry into the buffer; the next call
            // converts those values to screen pixels in place.
            barBuffer.feed(iBarDataSet);

            Transformer transformer = mChart.getTransformer(iBarDataSet.getAxisDependency());
            transformer.pointValuesToPixel(barBuffer.buffer);

            // With one color the paint is set once here; otherwise it is reset for each bar inside
            // the loop.
            boolean isSingleColor = iBarDataSet.getColors().size() == 1;
            if (isSingleColor) {
                mRenderPaint.setColor(iBarDataSet.getColor());
            }

            // Each bar occupies four buffer values: left, top, right, bottom
            int j = 0;
            while (j < barBuffer.size()) {
                // Bars whose right edge lies left of the visible area are skipped.
                if (mViewPortHandler.isInBoundsLeft(barBuffer.buffer[j + 2])) {
                    if (!mViewPortHandler.isInBoundsRight(barBuffer.buffer[j])) {
                        // The first bar whose left edge is beyond the right bound ends drawing for
                        // this whole data set.
                        return;
                    }

                    if (!isSingleColor) {
                        // j / 4 turns the buffer offset into the bar index, e.g. offset 8 is bar
                        // 2.
                        mRenderPaint.setColor(iBarDataSet.getColor(j / 4));
                    }

                    // The corner radius is 25 dp on both axes, converted to pixels for each bar.
                    canvas.drawRoundRect(new RectF(barBuffer.buffer[j], barBuffer.buffer[j + 1],
                            barBuffer.buffer[j + 2], barBuffer.buffer[j + 3]),
                            UiUtil.dpToPx(this.context, 25.0f),
                            UiUtil.dpToPx(this.context, 25.0f), mRenderPaint);
                }
                j += 4;
            }
        }
    }
}
