/*
 * Changes how the charting library draws bar charts: bars get rounded ends, and value labels line
 * up on one row. drawDataSet turns each data set into pixel rectangles in a BarBuffer, which
 * stores four floats per bar (left, top, right, bottom). It then paints each bar into its own
 * bitmap, rounding the top for values of zero or more and the bottom for negative values.
 * drawValues clears minBarTop and uses getMinBarTop to find the highest bar drawn so far. It then
 * draws every non-stacked value label at the same height above that bar. Stacked data sets are
 * left to the library's default drawValues.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.huawei.wallet.business.huaweicard.R;

import java.util.List;

public class CashBackBarChartViewRenderer extends BarChartRenderer {

    /**
     * Used only to load the color resource for bars with negative values.
     */
    public Context context;
    /**
     * Starts at Float.MAX_VALUE so the first bar top replaces it. It is reset at the start of each
     * value draw, so it keeps the highest top across the data sets of one draw.
     */
    public float minBarTop = Float.MAX_VALUE;

    public CashBackBarChartViewRenderer(Context context, BarDataProvider barDataProvider, ChartAnimator chartAnimator, ViewPortHandler viewPortHandler) {
        super(barDataProvider, chartAnimator, viewPortHandler);
        this.context = context;
    }

    // smallest top coordinate of all bars seen so far
    public final float getMinBarTop(BarBuffer barBuffer) {
        // Limits the scan to the part the x animation has revealed. For example, with two bars (8
        // floats) and phaseX 0.5 the limit is 4, so only the first bar's top is read.
        float limit = barBuffer.buffer.length * this.mAnimator.getPhaseX();
        // When nothing is revealed it returns 0 and leaves minBarTop untouched.
        if (limit < 1.0f) {
            return 0.0f;
        }
        // Starts at index 1 and steps by 4 to read only the top coordinate of each bar. Smaller
        // pixel y means higher on screen.
        for (int i = 1; ((float) i) < limit; i += 4) {
            float top = barBuffer.buffer[i];
            if (top < this.minBarTop) {
                this.minBarTop = top;
            }
        }
        return this.minBarTop;
    }

    @Override
    public void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {
        this.mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        this.mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();
        // An index outside mBarBuffers draws nothing for this data set.
        if (index >= 0) {
            BarBuffer[] barBuffers = this.mBarBuffers;
            if (index < barBuffers.length) {
                BarBuffer barBuffer = barBuffers[index];
                // The buffer is set up and fed the data, and only then mapped from values to
                // pixels. The bounds checks and sizes below therefore work in screen pixels.
                barBuffer.setPhases(phaseX, phaseY);
                barBuffer.setDataSet(index);
                barBuffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));
                barBuffer.setBarWidth(this.mChart.getBarData().getBarWidth());
                barBuffer.feed(dataSet);
                this.mChart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(barBuffer.buffer);
                // With one color, the paint is set once. Otherwise it is recolored per bar using
                // the entry index j / 4.
                boolean isSingleColor = dataSet.getColors().size() == 1;
                if (isSingleColor) {
                    this.mRenderPaint.setColor(dataSet.getColor());
                }
                // paint for bars with negative values
                Paint paint = new Paint();
                // Negative bars use this separate paint with a fixed resource color, so the data
                // set's colors apply only to bars with values of zero or more.
                paint.setColor(this.context.getResources().getColor(R.color.huaweicard_chart_pie_12));
                int j = 0;
                while (j < barBuffer.size()) {
                    // Bars whose right edge is left of the viewport are skipped. The first bar
                    // whose left edge is past the right edge ends the loop, because later bars lie
                    // further right.
                    if (this.mViewPortHandler.isInBoundsLeft(barBuffer.buffer[j + 2])) {
                        if (!this.mViewPortHandler.isInBoundsRight(barBuffer.buffer[j])) {
                            break;
                        }
                        if (!isSingleColor) {
                            this.mRenderPaint.setColor(dataSet.getColor(j / 4));
                        }
                        float left = barBuffer.buffer[j];
                        float top = barBuffer.buffer[j + 1];
                        float right = barBuffer.buffer[j + 2];
                        float bottom = barBuffer.buffer[j + 3];
                        // The bitmap spans the bar exactly. Half the width is the radius, so the
                        // round end is a full semicircle as wide as the bar.
                        float barWidth = right - left;
                        float radius = barWidth / 2.0f;
                        int barHeight = (int) (bottom - top);
                        // A bar less than one pixel tall truncates to 0 and is not drawn, since a
                        // bitmap needs a positive height.
                        if (barHeight > 0) {
                            Bitmap barBitmap = Bitmap.createBitmap((int) barWidth, barHeight, Bitmap.Config.ARGB_8888);
                            Canvas barCanvas = new Canvas(barBitmap);
                            // The sign of the entry's y value, not the pixel geometry, decides
                            // which end is rounded.
                            if (dataSet.getEntryForIndex(j / 4).getY() >= 0.0f) {
                                // rounded top for positive values
                                int alpha = this.mRenderPaint.getAlpha();
                                // Full opacity is used while filling the bitmap. The saved alpha
                                // is restored before drawBitmap, so the data set's transparency is
                                // applied once, when the bitmap is composited.
                                this.mRenderPaint.setAlpha(255);
                                // For example, with left 10, right 30, top 50 and bottom 150, the
                                // radius is 10 and the bitmap is 20x100. A circle at (10,10) plus
                                // a rectangle from y 10 to 100 gives a bar with a round top.
                                barCanvas.drawCircle(radius, radius, radius, this.mRenderPaint);
                                barCanvas.drawRect(0.0f, radius, (float) ((int) barWidth), (float) barHeight, this.mRenderPaint);
                                this.mRenderPaint.setAlpha(alpha);
                                canvas.drawBitmap(barBitmap, left, top, this.mRenderPaint);
                            } else {
                                // rounded bottom for negative values
                                int alpha = paint.getAlpha();
                                paint.setAlpha(255);
                                // The circle sits at the bitmap's bottom. The rectangle fills from
                                // 0 down to its center, so the round end points downward.
                                float circleY = ((float) barHeight) - radius;
                                barCanvas.drawCircle(radius, circleY, radius, paint);
                                barCanvas.drawRect(0.0f, 0.0f, (float) ((int) barWidth), circleY, paint);
                                // The destination starts one pixel below the bar's top, so the
                                // bitmap is scaled slightly into that rectangle.
                                RectF rectF = new RectF(left, top + 1.0f, right, bottom);
                                paint.setAlpha(alpha);
                                canvas.drawBitmap(barBitmap, new Rect(0, 0, (int) barWidth, barHeight), rectF, paint);
                            }
                        }
                    }
                    j += 4;
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        if (isDrawingValuesAllowed(this.mChart)) {
            // Cleared on every value pass so the label row follows the current bar heights. Within
            // one pass it still carries over from one data set to the next.
            this.minBarTop = Float.MAX_VALUE;
            List<IBarDataSet> dataSets = this.mChart.getBarData().getDataSets();
            float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
            boolean isDrawValueAboveBarEnabled = this.mChart.isDrawValueAboveBarEnabled();
            int dataSetIndex = 0;
            while (dataSetIndex < this.mChart.getBarData().getDataSetCount()) {
                IBarDataSet dataSet = dataSets.get(dataSetIndex);
                if (shouldDrawValues(dataSet)) {
                    applyValueTextStyle(dataSet);
                    boolean isInverted = this.mChart.isInverted(dataSet.getAxisDependency());
                    float valueTextHeight = (float) Utils.calcTextHeight(this.mValuePaint, "8");
                    // With labels above bars, posOffset is -4.5dp, lifting text upward. Inside
                    // bars, posOffset is the text height plus 4.5dp. Text height is measured with
                    // "8".
                    float negOffset = isDrawValueAboveBarEnabled ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus;
                    float posOffset = isDrawValueAboveBarEnabled ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus;
                    // On an inverted axis, each offset is negated and shifted by the text height
                    // so labels stay on the correct side of the bar.
                    if (isInverted) {
                        negOffset = (-negOffset) - valueTextHeight;
                        posOffset = (-posOffset) - valueTextHeight;
                    }
                    BarBuffer barBuffer = this.mBarBuffers[dataSetIndex];
                    IValueFormatter valueFormatter = dataSet.getValueFormatter();
                    MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                    iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                    iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);
                    // all values are drawn on one line above the highest bar
                    float valueY = getMinBarTop(barBuffer) - Utils.convertDpToPixel(4.0f);
                    if (!dataSet.isStacked()) {
                        int j = 0;
                        // This scans the same revealed portion of the buffer that getMinBarTop
                        // used, one bar per step of 4.
                        while (((float) j) < this.mAnimator.getPhaseX() * ((float) barBuffer.buffer.length)) {
                            float x = (barBuffer.buffer[j] + barBuffer.buffer[j + 2]) / 2.0f;
                            // Labels are positioned at the bar's horizontal center. The first
                            // center past the right edge ends the scan.
                            if (!this.mViewPortHandler.isInBoundsRight(x)) {
                                break;
                            }
                            if (this.mViewPortHandler.isInBoundsY(barBuffer.buffer[j + 1]) && this.mViewPortHandler.isInBoundsLeft(x)) {
                                BarEntry entryForIndex = dataSet.getEntryForIndex(j / 4);
                                float y = entryForIndex.getY();
                                if (dataSet.isDrawValuesEnabled()) {
                                    // Every label uses the shared valueY rather than its own bar's
                                    // top, which puts all values on one horizontal line.
                                    drawValue(canvas, valueFormatter, y, entryForIndex, j / 4, x, valueY + posOffset, dataSet.getValueTextColor(j / 4));
                                }
                                if (entryForIndex.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                    Drawable icon = entryForIndex.getIcon();
                                    // Icons still follow their own bar: above the top for values
                                    // of zero or more, below the bottom for negative values.
                                    float iconY = y >= 0.0f ? barBuffer.buffer[j + 1] + posOffset : barBuffer.buffer[j + 3] + negOffset;
                                    Utils.drawImage(canvas, icon, (int) (x + iconsOffset.x), (int) (iconY + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                                }
                            }
                            j += 4;
                        }
                        MPPointF.recycleInstance(iconsOffset);
                    } else {
                        // Stacked data sets do not get the shared label row; they are drawn by the
                        // library's default code.
                        super.drawValues(canvas);
                    }
                }
                dataSetIndex++;
            }
        }
    }
}
