package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The PieChartRendererFixCover of PieChartViewFixCover, configured under its attribute names.
 */
public class PieChartViewRendererFixCover extends PieChartRendererFixCover {
    public PieChartViewRendererFixCover(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setOutValuePlaceMode(String mode) {
        setMode(mode);
    }

    public void setAutoAdaptTextSize(boolean autoAdaptTextSize) {
        setAutoTextSize(autoAdaptTextSize);
    }
}
