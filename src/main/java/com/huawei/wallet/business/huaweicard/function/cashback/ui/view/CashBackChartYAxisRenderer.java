package com.huawei.wallet.business.huaweicard.function.cashback.ui.view;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Left axis renderer of the cashback month chart. The chart disables that axis (no labels, grid
 * or axis line) but keeps its zero line, which the library renderer skips for a disabled axis; the
 * zero line is therefore drawn here whenever it is enabled.
 */
public class CashBackChartYAxisRenderer extends YAxisRenderer {
    public CashBackChartYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer transformer) {
        super(viewPortHandler, yAxis, transformer);
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (mYAxis.isEnabled()) {
            super.renderGridLines(canvas);
            return;
        }
        if (!mYAxis.isDrawZeroLineEnabled()) {
            return;
        }
        float[] zero = {0f, 0f};
        mTrans.pointValuesToPixel(zero);
        mGridPaint.setPathEffect(null);
        mGridPaint.setColor(mYAxis.getZeroLineColor());
        canvas.drawLine(mViewPortHandler.contentLeft(), zero[1], mViewPortHandler.contentRight(), zero[1],
            mGridPaint);
    }
}
