/*
 * Draws x-axis labels, and when first/last clipping avoidance is on, nudges each label sideways by
 * a fraction of its own width picked by its index. Entry values are packed into an x/y array and
 * turned into pixels in one transformer call. Each label whose pixel x is within the view port is
 * then formatted, measured, shifted and drawn.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

/**
 * 绘制 x 轴标签，在避免首尾裁剪时按标签索引微调标签的水平位置
 */
public class FullXAxisRenderer extends XAxisRenderer {
    // 位置数组中每个点占用的元素个数（x、y）
    public static final int STRIDE = 2;

    public FullXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Only the x slots are filled; the y slots stay 0 and are never read back.
        float[] positions = new float[ mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {
            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        mTrans.pointValuesToPixel(positions);

        for (int i = 0; i < positions.length; i += STRIDE) {

            float x = positions[i];

            if (mViewPortHandler.isInBoundsX(x)) {
                String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / STRIDE], mXAxis);
                float labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // The last-label test runs first, so with two entries index 1 takes this
                    // branch rather than the second-label shift, while a single entry falls
                    // through to the first-label case. Example: right offset 20, label width 50, x
                    // 300, chart width 320 gives 50 > 40 and 350 > 320, so x becomes 275.
                    if (i / STRIDE == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        // 处理尾部显示不全的情况
                        if (labelWidth > mViewPortHandler.offsetRight() * 2
                                && x + labelWidth > mViewPortHandler.getChartWidth()) {
                            x -= labelWidth / 2;
                        }
                    } else if (i == 0) { // 处理起始显示不全的情况
                        // 第一个标签右移半个标签宽度
                        x += labelWidth / 2;
                    } else if (i / STRIDE == 1) { // 第二个标签右移
                        // Shifts shrink toward the middle: for a 60 px label the second moves +20,
                        // the third +10, the fifth -10 and the sixth -20.
                        x += labelWidth / 3;
                    } else if (i / STRIDE == 2) { // 第三个标签右移
                        x += labelWidth / 6;
                    } else if (i / STRIDE == 4) { // 第五个标签左移
                        x -= labelWidth / 6;
                    } else if (i / STRIDE == 5) { // 第六个标签左移
                        x -= labelWidth / 3;
                    } else { // 其他情形
                        // Index 3 and indexes past 5, other than the last, keep their position;
                        // this branch only logs.
                        LogHuaweiCard.info("", "else", false);
                    }
                }
                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }
}
