package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Line chart of daily spending that can select one point silently and drop its selection before
 * new data is shown.
 */
public class ConsumptionLineChart extends LineChart {
    public ConsumptionLineChart(Context context) {
        super(context);
    }

    public ConsumptionLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects the point without telling the value-selected listener.
     */
    public void setHighlights(Highlight highlight) {
        highlightValues(new Highlight[] {highlight});
    }

    public void resetState() {
        highlightValues(null);
    }
}
