/*
 * Draws bar chart bars with one rounded end and places value labels on a common line, on top of
 * the chart library's BarChartRenderer. drawDataSet fills the shared bar buffer with four pixel
 * coordinates per bar and paints each visible bar into its own bitmap. Values at or above zero get
 * a rounded top in the data set color; negative ones get a rounded bottom in a fixed color
 * resource. drawValues reads the same buffers and uses findMinBarValue to put every non-stacked
 * label above the highest bar top. Stacked sets fall back to the base class.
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
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.huawei.wallet.business.huaweicard.R;

import java.util.List;

public class CashBackBarChartRenderer extends BarChartRenderer {
    /**
     * Used only to look up the color for negative bars.
     */
    private Context context;

    /**
     * Smallest bar-top y pixel seen so far. It starts at Float.MAX_VALUE, is only lowered by
     * findMinBarValue, and is kept across data sets and draw calls.
     */
    private float minBarValue = Float.MAX_VALUE;

    public CashBackBarChartRenderer(Context context, BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        this.context = context;
    }

    @Override
    public void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // Returns early for a data set index that has no matching buffer.
        if (index < 0 || index >= mBarBuffers.length) {
            return;
        }

        // initialize the buffer
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());

        // feed writes four floats per bar (left, top, right, bottom) in value space; the
        // transformer then turns them into pixels in place.
        buffer.feed(dataSet);

        mChart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(buffer.buffer);

        final boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }

        //添加负股 画笔
        Paint   paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.huaweicard_chart_pie_12));

        // Bars whose right edge is left of the view port are skipped. The first bar whose left
        // edge is past the right edge ends the loop.
        for (int j = 0; j < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            if (!isSingleColor) {
                // Set the color for the currently drawn value. If the index is
                // out of bounds, reuse colors.
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }

            float left =  buffer.buffer[j];
            float top = buffer.buffer[j + 1];
            float right = buffer.buffer[j + 2];
            float bottom = buffer.buffer[j + 3];

            // 圆角半径
            float radius1 = (right - left) / 2;

            // Width and height are truncated to whole pixels. A bar whose pixel height is zero or
            // negative is skipped before any bitmap is created.
            int w = (int) ((right - left));
            int h = (int) ((bottom - top));

            if (h <= 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(bitmap);

            // For example, a bar 20 px wide has radius 10, so a circle centered at (10, 10) plus a
            // rectangle from y 10 to the bottom gives a rounded top. Alpha is forced to 255 while
            // the bitmap is painted and restored before the bitmap is drawn, so the bar's own
            // alpha is applied only once.
            if (dataSet.getEntryForIndex(j / 4).getY() >= 0) {
                int aph = mRenderPaint.getAlpha();
                mRenderPaint.setAlpha(255);
                cv.drawCircle(radius1, radius1, radius1, mRenderPaint);
                cv.drawRect(0, radius1, w, h, mRenderPaint);
                mRenderPaint.setAlpha(aph);
                c.drawBitmap(bitmap, left, top, mRenderPaint);
            } else {
                // Negative values mirror this: the circle sits at h - radius and the rectangle
                // covers 0 to h - radius, which gives a rounded bottom. The bitmap is then
                // stretched into a target rectangle that starts one pixel below the bar top.
                int aph = paint.getAlpha();
                paint.setAlpha(255);
                cv.drawCircle(radius1, h - radius1, radius1, paint);
                cv.drawRect(0, 0, w, h - radius1, paint);

                Rect rect = new Rect(0,0,w, h);
                RectF rf = new RectF(left, top + 1, right, bottom);
                paint.setAlpha(aph);
                c.drawBitmap(bitmap, rect, rf, paint);
            }
        }
    }

    /**
     * 完成每组数据顶部值的显示
     * @param c 画布
     */
    @Override
    public void drawValues(Canvas c) {
        // if values are drawn
        if (isDrawingValuesAllowed(mChart)) {

            List<IBarDataSet> dataSets = mChart.getBarData().getDataSets();

            final float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
            float posOffset;
            float negOffset;
            final boolean drawValueAboveBar = mChart.isDrawValueAboveBarEnabled();

            for (int i = 0; i < mChart.getBarData().getDataSetCount(); i++) {

                IBarDataSet dataSet = dataSets.get(i);

                if (!shouldDrawValues(dataSet)) {
                    continue;
                }

                // apply the text-styling defined by the DataSet
                applyValueTextStyle(dataSet);

                final boolean isInverted = mChart.isInverted(dataSet.getAxisDependency());

                // calculate the correct offset depending on the draw position of
                // the value
                float valueTextHeight = Utils.calcTextHeight(mValuePaint, "8");
                // Above the bar, a label is raised by 4.5 dp; inside it, it is lowered by the text
                // height plus 4.5 dp. An inverted axis flips the sign and shifts the label by one
                // text height.
                posOffset = (drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus);
                negOffset = (drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus);

                if (isInverted) {
                    posOffset = -posOffset - valueTextHeight;
                    negOffset = -negOffset - valueTextHeight;
                }

                // get the buffer
                BarBuffer buffer = mBarBuffers[i];

                MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                // All labels in this set share one line: the smallest bar-top y found so far,
                // minus 4 dp. With tops at 120 px and 80 px and 1 dp equal to 1 px, the line is
                // 76. Labels drawn above the bars then sit at 71.5.
                float minBarValueValue = findMinBarValue(buffer);
                minBarValueValue = minBarValueValue - Utils.convertDpToPixel(4);


                ValueFormatter formatter = dataSet.getValueFormatter();



                // if only single values are drawn (sum)
                if (!dataSet.isStacked()) {

                    // The animation phase limits how many buffer entries get labels. Each label is
                    // centered horizontally on its bar.
                    for (int j = 0; j < buffer.buffer.length * mAnimator.getPhaseX(); j += 4) {

                        float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f;

                        if (!mViewPortHandler.isInBoundsRight(x)) {
                            break;
                        }

                        if (!mViewPortHandler.isInBoundsY(buffer.buffer[j + 1])
                            || !mViewPortHandler.isInBoundsLeft(x)) {
                            continue;
                        }

                        BarEntry entry = dataSet.getEntryForIndex(j / 4);
                        float val = entry.getY();

                        if (dataSet.isDrawValuesEnabled()) {
                            String label = formatter.getBarLabel(entry);
                            drawValue(c, label, x, minBarValueValue + posOffset, dataSet.getValueTextColor(j / 4));
                        }

                        if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                            Drawable icon = entry.getIcon();

                            float px = x;
                            // Icons, unlike labels, follow each bar: above its top for values at
                            // or above zero, below its bottom otherwise. They are then shifted by
                            // the data set's icon offset in pixels.
                            float py = (val >= 0) ? (buffer.buffer[j + 1] + posOffset)
                                    : buffer.buffer[j + 3] + negOffset;

                            px += iconsOffset.x;
                            py += iconsOffset.y;

                            Utils.drawImage(c, icon, (int)px, (int)py, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        }
                    }

                    MPPointF.recycleInstance(iconsOffset);
                }

                // we have stacks
                else {
                    // Stacked sets keep the base class placement.
                    super.drawValues(c);
                }

            }
        }
    }

    /**
     * 求所有柱子顶部的最小 y 像素坐标（结果缓存在 minBarValue 中）
     * @param buffer 柱子缓冲
     * @return 最小 y 坐标
     */
    private float findMinBarValue(BarBuffer buffer) {
        // The limit is the buffer length scaled by the animation phase. Below 1, nothing is
        // scanned and 0 is returned without touching minBarValue. Starting at index 1 and stepping
        // by 4 visits only the top coordinate of each bar. For example, length 8 at phase 0.5
        // gives a limit of 4, so only index 1 is checked.
        float minBar = 0;
        minBar = buffer.buffer.length * mAnimator.getPhaseX();
        if(minBar < 1)
        {
            return 0;
        }
        for (int j = 1; j < minBar; j += 4) {
            if(buffer.buffer[j] < minBarValue){
                minBarValue = buffer.buffer[j];
            }
        }
        // The result can come from an earlier buffer or draw, since minBarValue is never reset
        // here.
        return minBarValue;
    }
}
