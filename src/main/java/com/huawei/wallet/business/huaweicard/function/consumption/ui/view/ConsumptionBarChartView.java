/*
 * Wraps a BarChart to show one bar per day of consumption over a full-height background bar. The
 * constructor configures the chart once, installing the rounded-bar renderer and hiding axes,
 * labels, legend and description. setChartData turns the daily totals into two data sets at the
 * same x positions, a background set where every bar has the maximum total and the real values on
 * top. It then applies a bar width that depends on screen status. updateBarWidth reads the chart's
 * bar data, so it only works after data has been set.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionBarChartView {
    public Context context;
    public BarChart chart;
    public static final String TAG = "ConsumptionBarChartView";

    public ConsumptionBarChartView(Context context, BarChart barChart) {
        this.chart = barChart;
        this.context = context;
        initChart();
    }

    public final void initChart() {
        LogHuaweiCard.info(TAG, "initChart start", false);

        this.chart.setBackgroundColor(Color.TRANSPARENT);
        this.chart.setDrawGridBackground(false);
        this.chart.setDrawBarShadow(false);
        this.chart.setHighlightFullBarEnabled(false);
        this.chart.setDrawBorders(false);
        // Replaces the default renderer so every bar, background and value alike, is drawn with
        // rounded corners.
        this.chart.setRenderer(new ConsumptionBarChartRenderer(this.context, this.chart, this.chart.getAnimator(), this.chart.getViewPortHandler()));

        XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Transparent 1-unit text keeps the axis present but makes its labels invisible.
        xAxis.setTextColor(Color.TRANSPARENT);
        xAxis.setTextSize(1.0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        YAxis axisLeft = this.chart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setEnabled(false);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setTextColor(Color.TRANSPARENT);
        axisLeft.setTextSize(1.0f);
        // A zero minimum makes every bar start at the baseline, so bar heights compare directly
        // with the maximum.
        axisLeft.setAxisMinimum(0.0f);

        this.chart.getAxisRight().setEnabled(false);

        Legend legend = this.chart.getLegend();
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(11.0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        this.chart.setDrawBorders(false);
        Description description = new Description();
        description.setEnabled(false);
        this.chart.setDescription(description);
        this.chart.setScaleEnabled(false);
        this.chart.setDragEnabled(false);
        this.chart.setClickable(false);
        // Both axes animate over 1500 ms, driving the phases the renderer applies to the bar
        // buffer.
        this.chart.animateY(1500);
        this.chart.animateX(1500);

        LogHuaweiCard.info(TAG, "initChart end", false);
    }

    /**
     * Scans the daily totals for the largest parsed value, treating a blank total or the text
     * "null" as 0. Because the running maximum starts at 0, negative totals never raise it. For
     * example, totals "12.5", "null" and "30" give 30. An empty list or all-zero totals give 1
     * instead of 0, so the background bars still have height.
     */
    public final float calculateMaxValue(List<DailyConsumption> dailyConsumptions) {
        float maxValue = 0.0f;

        for (DailyConsumption consumption : dailyConsumptions) {
            float currentValue = 0.0f;
            if (!StringUtil.isEmpty(consumption.getTotal(), true) && !TextUtils.equals("null", consumption.getTotal())) {
                currentValue = NumberUtils.parseFloat(consumption.getTotal());
            }
            if (maxValue <= currentValue) {
                maxValue = currentValue;
            }
        }

        // Avoid a zero maximum so the background bars stay visible
        if (Double.compare(maxValue, 0.0d) == 0) {
            maxValue = 1.0f;
        }

        return maxValue;
    }

    public void updateBarWidth() {
        if (this.chart == null) {
            return;
        }

        // Screen status 1 gets narrower bars, 0.3 of the x spacing, and any other status gets 0.5.
        // The chart is redrawn either way.
        if (UiUtil.getScreenStatus(this.context) == 1) {
            this.chart.getBarData().setBarWidth(0.3f);
            this.chart.invalidate();
        } else {
            this.chart.getBarData().setBarWidth(0.5f);
            this.chart.invalidate();
        }
    }

    /**
     * Each day becomes two entries at the same x index: its own total and the shared maximum. For
     * example, totals 10, 0 and 25 give value entries (0,10), (1,0), (2,25) and background entries
     * (0,25), (1,25), (2,25). Totals that are blank or the text "null" plot as 0, the same rule
     * calculateMaxValue uses.
     */
    public void setChartData(List<DailyConsumption> dailyConsumptions) {
        ArrayList<BarEntry> valueEntries = new ArrayList<>();
        ArrayList<BarEntry> totalEntries = new ArrayList<>();
        float maxValue = calculateMaxValue(dailyConsumptions);
        int index = 0;

        for (DailyConsumption consumption : dailyConsumptions) {
            float value = 0.0f;
            if (!StringUtil.isEmpty(consumption.getTotal(), true) && !TextUtils.equals("null", consumption.getTotal())) {
                value = NumberUtils.parseFloat(consumption.getTotal());
            }
            valueEntries.add(new BarEntry(index, value));
            totalEntries.add(new BarEntry(index, maxValue));
            index++;
        }

        ConsumptionBarDataSet consumptionDataSet = new ConsumptionBarDataSet(valueEntries, "");
        consumptionDataSet.setDrawValues(false);
        // ConsumptionBarDataSet uses the first color for ordinary days and the second for days
        // equal to the maximum.
        consumptionDataSet.setColors(new int[]{
                this.context.getResources().getColor(R.color.huaweicard_chart_pie_8),
                this.context.getResources().getColor(R.color.huaweicard_chart_pie_3)
        });
        consumptionDataSet.setHighLightColor(this.context.getResources().getColor(R.color.transpaent));
        // Highlighting is turned off and the highlight color is transparent, so a touch leaves no
        // visible mark on either set.
        consumptionDataSet.setHighlightEnabled(false);

        BarDataSet totalDataSet = new BarDataSet(totalEntries, "");
        totalDataSet.setDrawValues(false);
        // The background bar color follows dark mode so the track stays subtle against either
        // theme.
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            totalDataSet.setColor(this.context.getResources().getColor(R.color.wallet_color_gray_3));
        } else {
            totalDataSet.setColor(this.context.getResources().getColor(R.color.huaweicard_detail_function_bg));
        }
        totalDataSet.setHighLightColor(this.context.getResources().getColor(R.color.transpaent));
        totalDataSet.setHighlightEnabled(false);

        List<IBarDataSet> dataSets = new ArrayList<>();
        // The background set is added first and the values second, so the value bars are drawn
        // over the background at each x.
        dataSets.add(totalDataSet);
        dataSets.add(consumptionDataSet);

        BarData barData = new BarData(dataSets);
        this.chart.setData(barData);
        // Width is set after setData because updateBarWidth reads the chart's current bar data.
        updateBarWidth();
    }
}
