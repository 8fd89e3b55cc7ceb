/*
 * Drives a line chart of daily spending. setData clears the marker and chart state, stores the
 * list, installs a date formatter for the X axis, builds one line data set from the daily totals,
 * and then highlights today's point. When today is in the list, points are built only up to today,
 * while the X axis still spans every day of the list. Chart selection callbacks come back to this
 * object, which turns the selected point into a money string, a day and a pixel x position for the
 * listener's marker. The stored list is shared by the selection handler and the axis formatter, so
 * it must be set before either runs.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConsumptionLineChartView implements OnChartValueSelectedListener {
    public static final String TAG = "ConsumptionLineChartView";

    public static final int DEFAULT_ANIMATION_DURATION = 1000;

    public ConsumptionLineChart chart;

    public Context context;

    public LineChartListener listener;

    /**
     * Holds the last list passed to setData. onValueSelected reads a day from it by the point's X
     * value, so it must stay in step with the data on the chart.
     */
    public List<DailyConsumption> dailyConsumptions;

    //折线图动画时长
    public int animationDuration = DEFAULT_ANIMATION_DURATION;

    /**
     * The chart is styled once here; its data arrives later through setData.
     */
    public ConsumptionLineChartView(Context context, ConsumptionLineChart chart) {
        this.context = context;
        this.chart = chart;
        initChart();
    }

    /**
     * Turns each day into an Entry whose X is its position in the list and whose Y is the parsed
     * total; an empty total or the literal "null" becomes 0. Once the day equal to today's
     * yyyy-MM-dd is seen, the days after it are left out. Example: with 30 days and today at index
     * 9, the entries have X from 0 to 9. If today is absent, all 30 are kept.
     */
    public final List<Entry> buildEntries(List<DailyConsumption> beans) {
        String date = HuaweiCardDateUtil.formatCurrentTime("yyyy-MM-dd");
        int index = 0;
        List<Entry> entries = new ArrayList<>();
        boolean beforeToday = false;
        int todayIndex = -1;
        for (DailyConsumption v : beans) {
            Entry entry = new Entry();
            entry.setX(index);
            if (StringUtil.isEmpty(v.getTotal(), true) || TextUtils.equals("null", v.getTotal())) {
                entry.setY(Float.parseFloat("0"));
            } else {
                entry.setY(NumberUtils.parseFloat(v.getTotal()));
            }

            //当天之后的数据不显示
            if (TextUtils.equals(v.getDay(), date)) {
                beforeToday = true;
                todayIndex = index;
            }
            // Skipped days still bump index, so X values stay equal to list positions.
            if (beforeToday && index > todayIndex) {
                index++;
                continue;
            }
            index++;
            entries.add(entry);
        }
        return entries;
    }

    /**
     * 默认高亮当天的数据，找不到当天时高亮第一条
     * @param beans 传入值
     */
    public final void highlightFirstEntry(List<DailyConsumption> beans) {
        LogHuaweiCard.info(TAG, "firstShowHighLine start", false);
        if (beans == null || beans.isEmpty()) {
            LogHuaweiCard.info(TAG, "firstShowHighLine beans is empty", false);
            return;
        }
        // Only a list whose first day falls in the current month gets a default highlight; a past
        // month shows none.
        String current = HuaweiCardDateUtil.formatCurrentTime("yyyyMM");
        String billDate = HuaweiCardDateUtil.reformatDate(beans.get(0).getDay(),
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()), new SimpleDateFormat("yyyyMM", Locale.getDefault()));
        if (!TextUtils.equals(current, billDate)) {
            LogHuaweiCard.info(TAG, "firstShowHighLine not current month ", false);
            return;
        }
        String date = HuaweiCardDateUtil.formatCurrentTime("yyyy-MM-dd");
        // Defaults to 0, so the first point is chosen when today is not in the list.
        int sameIndex = 0;
        for (int i = 0; i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).getDay(), date)) {
                sameIndex = i;
                break;
            }
        }
        if (chart.getLineData().getDataSets().isEmpty()) {
            LogHuaweiCard.info(TAG, "firstShowHighLine getDataSets is empty ", false);
            return;
        }
        ILineDataSet lineDataSet = chart.getLineData().getDataSets().get(0);
        // Entries stop at today, so this guards against a list index that lies beyond the data
        // set's last entry.
        if (sameIndex >= lineDataSet.getEntryCount()) {
            LogHuaweiCard.info(TAG, "firstShowHighLine sameIndex is out of list ", false);
            return;
        }
        Entry entry = lineDataSet.getEntryForIndex(sameIndex);
        if (entry == null) {
            LogHuaweiCard.info(TAG, "firstShowHighLine not current month ", false);
            return;
        }
        // Data set index 0 matches the single data set built by setChartData.
        Highlight highlight = new Highlight(entry.getX(), entry.getY(), 0);
        chart.setHighlights(highlight);
        // The marker callback waits for the animation time set in setChartData, so it shows after
        // the line has drawn. It runs only if a highlight still exists at that point.
        chart.postDelayed(new Runnable() {
            @Override
            public void run() {
                Highlight[] highlights = chart.getHighlighted();
                if (highlights != null && highlights.length >= 1) {
                    onValueSelected(entry, highlights[0]);
                }
            }
        }, animationDuration);
        LogHuaweiCard.info(TAG, "firstShowHighLine end", false);
    }

    /**
     * Turns off the description, legend, right axis, scaling and grid background, and keeps 33dp
     * at the bottom for the date labels. The left axis only supplies horizontal grid lines: its
     * labels are transparent with size 0, and it starts at 0.
     */
    public final void initChart() {
        LogHuaweiCard.info(TAG, "initChart start", false);
        chart.getDescription()
            .setEnabled(false);
        chart.setNoDataText("");
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.getAxisRight()
            .setEnabled(false);
        chart.setViewPortOffsets(0f, 0f, 0f, UiUtil.dpToPx(context, 33f));
        chart.getLegend()
            .setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(HuaweiCardUiUtil.getThemeColor(context, android.R.attr.textColorSecondary));
        xAxis.setTextSize(10);
        xAxis.setDrawGridLines(false);
        // Forces exactly seven evenly spaced date labels, whatever the day count.
        xAxis.setLabelCount(7, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setYOffset(UiUtil.dpToPx(context, 4f));
        chart.setXAxisRenderer(new FullXAxisRenderer(chart.getViewPortHandler(), xAxis,
            chart.getTransformer(YAxis.AxisDependency.LEFT)));
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setGridColor(context.getResources().getColor(R.color.wallet_color_subheader_divider));
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setTextSize(0f);
        leftAxis.setAxisMinimum(0f);
        chart.invalidate();
        LogHuaweiCard.info(TAG, "initChart end", false);
    }

    /**
     * Returns the largest total plus headroom: 100 when the maximum is under 100, otherwise a
     * quarter of the maximum. Empty or "null" totals count as 0. Example: a maximum of 80 gives
     * 180, a maximum of 400 gives 500, and an empty list gives 100.
     */
    public final float computeMaxAxisValue(List<DailyConsumption> dailyConsumptionList) {
        float maxValue = 0f;
        float value;
        for (DailyConsumption consumption : dailyConsumptionList) {
            if (StringUtil.isEmpty(consumption.getTotal(), true) || TextUtils.equals("null", consumption.getTotal())) {
                value = 0f;
            } else {
                value = NumberUtils.parseFloat(consumption.getTotal());
            }
            if (maxValue <= value) {
                maxValue = value;
            }
        }
        return maxValue + (maxValue < 100f ? 100f : maxValue / 4f);
    }

    /**
     * 设置数据
     * @param dailyConsumptions 消费详情数据
     */
    public void setData(List<DailyConsumption> dailyConsumptions) {
        // Order matters: the old marker and chart state are cleared, the list is stored for the
        // formatter and selection handler, the data set is built, and only then can
        // highlightFirstEntry read the chart's line data.
        if (listener != null) {
            listener.resetMarker();
        }
        chart.resetState();
        this.dailyConsumptions = dailyConsumptions;
        chart.getXAxis()
            .setValueFormatter(new LineIAxisValueFormatter(dailyConsumptions));
        setChartData(dailyConsumptions);
        highlightFirstEntry(dailyConsumptions);
    }

    public final void setChartData(List<DailyConsumption> beans) {
        LogHuaweiCard.info(TAG, "setChartData start", false);
        if (beans == null || beans.isEmpty()) {
            LogHuaweiCard.info(TAG, "setChartData end, list is empty", false);
            return;
        }

        List<Entry> entries = buildEntries(beans);
        LogHuaweiCard.info(TAG, "setChartData first set data", false);
        // Shorter series animate faster; 15 entries gives 750 ms. This value is also the delay
        // highlightFirstEntry uses before it shows the marker.
        if (entries.size() < 10) {
            animationDuration = 500;
        } else if (entries.size() < 20) {
            animationDuration = 750;
        } else {
            animationDuration = 1000;
        }
        LineDataSet set = new LineDataSet(entries, "");
        set.setColors(context.getResources().getColor(R.color.huaweicard_chart_pie_8_harmony));
        set.setLineWidth(UiUtil.dpToPx(context, 1f));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setCircleHoleRadius(2f);
        set.setCircleRadius(3f);
        set.setCircleColor(context.getResources().getColor(R.color.transpaent));
        set.setDrawValues(false);
        set.setHighlightEnabled(true);
        set.setHighlightLineWidth(UiUtil.dpToPx(context, 0.25f));
        // Only the vertical highlight line is drawn, marking the selected day.
        set.setDrawHighlightIndicators(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setHighLightColor(context.getResources().getColor(R.color.huaweicard_chart_pie_8_harmony));
        LineData lineData = new LineData(set);
        chart.setData(lineData);
        // Selections on this chart call back into onValueSelected and onNothingSelected.
        chart.setOnChartValueSelectedListener(this);
        chart.getAxisLeft()
            .setAxisMaximum(computeMaxAxisValue(beans));
        // The X axis covers every day of the list, not just the built entries, so days after today
        // leave empty space on the right.
        chart.getXAxis()
            .setAxisMaximum(beans.size() - 1);
        // The Y animation is 0, so only the left-to-right reveal runs.
        chart.animateY(0);
        chart.animateX(animationDuration);
        LogHuaweiCard.info(TAG, "setChartData end", false);
    }

    public void setListener(LineChartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // X equals the point's list position, so the modulo gives that position back while X is
        // below the list size.
        int index = (int) (e.getX() % dailyConsumptions.size());
        LogHuaweiCard.info(TAG, "onValueSelected:" + index, false);
        // Converts the point to screen pixels on the left axis so the marker can be placed at its
        // x.
        MPPointD point = chart.getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
        if (listener != null) {
            // The total is passed through fenToYuan and prefixed with the yuan sign, then sent
            // along with the day, the point's x, the index and the chart's measured width.
            listener.showMarker("¥" + HuaweiCardMoneyUtil.getInstance()
                    .fenToYuan(dailyConsumptions.get(index)
                        .getTotal()),
                dailyConsumptions.get(index)
                    .getDay(), (float) point.x, index, chart.getMeasuredWidth());
        }
    }

    @Override
    public void onNothingSelected() {
        LogHuaweiCard.info(TAG, "onNothingSelected", false);
        if (listener != null) {
            listener.resetMarker();
        }
    }

    /**
     * Maps an X value back to its day in the list and shows that day as MM/dd.
     */
    public static class LineIAxisValueFormatter implements IAxisValueFormatter {
        public List<DailyConsumption> dailyConsumptions;

        public LineIAxisValueFormatter(List<DailyConsumption> beans) {
            dailyConsumptions = beans;
        }

        @Nullable
        @Override
        public String getFormattedValue(float value, @Nullable AxisBase axis) {
            // Values wrap by the list size. A non-zero value that wraps to 0 is taken as the last
            // day, and a negative result is clamped to 0. Example with 30 days: 12.0 gives index
            // 12, 30.0 gives 29, and -1.0 gives 0.
            int index = (int) (value % dailyConsumptions.size());
            if (Double.compare(value, 0.0D) != 0 && index == 0) {
                index = dailyConsumptions.size() - 1;
            }
            if (index < 0) {
                index = 0;
            }
            DailyConsumption bean = dailyConsumptions.get(index);
            return HuaweiCardDateUtil.reformatDate(bean.getDay(), new SimpleDateFormat("yyyy-MM-dd"),
                new SimpleDateFormat("MM/dd"));
        }
    }
}
