/*
 * Drives a donut chart of spending by merchant type. setData sorts the rows by amount, turns each
 * into a whole-number percent slice and builds a matching custom legend. If there is nothing to
 * show, it falls back to a single grey placeholder slice with an empty-month caption. Rows whose
 * rounded share is 0 are dropped, and the last kept row takes whatever percent is left so the
 * slices sum to 100. Slice colors are read back from the legend built during slicing, followed by
 * the fixed palette, so legend and slice colors share one order. The constructor styles the chart
 * once; later calls only toggle the legend and center text it set up.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.model.StatsDataByMerchantType;
import com.huawei.wallet.customview.util.DisplayUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsumptionPieChartView {
    public static final String TAG = "ConsumptionPieChartView";

    public static final int DEFAULT_ANIMATION_DURATION = 1000;

    /**
     * Fallback palette of twelve colors. It is used when a row has no usable icon color, and it is
     * appended after the legend colors for the slices.
     */
    public static final int[] CHART_COLORS = new int[] {
            R.color.huaweicard_chart_pie_1,
            R.color.huaweicard_chart_pie_2,
            R.color.huaweicard_chart_pie_3,
            R.color.huaweicard_chart_pie_4,
            R.color.huaweicard_chart_pie_5,
            R.color.huaweicard_chart_pie_6,
            R.color.huaweicard_chart_pie_7,
            R.color.huaweicard_chart_pie_8,
            R.color.huaweicard_chart_pie_9,
            R.color.huaweicard_chart_pie_10,
            R.color.huaweicard_chart_pie_11,
            R.color.huaweicard_chart_pie_12
    };

    public PieChart chart;

    public Context context;

    public ConsumptionPieChartView(Context context, PieChart chart) {
        this.context = context;
        this.chart = chart;
        initChart();
    }

    /**
     * Sorts the caller's list in place, smallest amount first, and then sums all amounts. Nothing
     * is built when the list is empty or the total is not positive, and setChartData then shows
     * the empty state.
     */
    public final ArrayList<PieEntry> buildPieEntries(List<StatsDataByMerchantType> beans) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        Collections.sort(beans, (o1, o2) -> compareByTotalAmount(o1, o2));
        float total = 0f;
        for (StatsDataByMerchantType v : beans) {
            total += NumberUtils.parseFloat(v.getTotalAmount());
        }
        if (beans.size() > 0 && total > 0f) {
            // 颜色不够时循环使用
            ArrayList<Integer> colors = new ArrayList<>();
            // Repeats the palette to give one color per row: 27 rows gives two full passes of 12
            // plus the first 3 colors, 27 in all.
            if (CHART_COLORS.length < beans.size()) {
                int count = beans.size() / CHART_COLORS.length;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        for (int val : CHART_COLORS) {
                            colors.add(context.getResources()
                                .getColor(val));
                        }
                    }
                    int remain = beans.size() - (count * CHART_COLORS.length);
                    for (int i = 0; i < remain; i++) {
                        colors.add(context.getResources()
                            .getColor(CHART_COLORS[i]));
                    }
                }

            } else {
                for (int i = 0; i < beans.size(); i++) {
                    colors.add(context.getResources()
                        .getColor(CHART_COLORS[i]));
                }
            }
            // Keeps only rows whose rounded share is at least 1 percent. An amount of 4 out of
            // 1000 rounds to 0 and is dropped, though it still counts in the total.
            List<StatsDataByMerchantType> realBeans = new ArrayList<>();
            for (StatsDataByMerchantType v : beans) {
                float result = Math.round(NumberUtils.parseFloat(v.getTotalAmount()) / total * 100);
                if (result > 0) {
                    realBeans.add(v);
                }
            }
            buildSlices(realBeans, total, entries, colors);
        }
        return entries;
    }

    /**
     * Orders rows by the integer value of their amount strings, smallest first.
     */
    public static int compareByTotalAmount(StatsDataByMerchantType o1, StatsDataByMerchantType o2) {
        return NumberUtils.parseInt(o1.getTotalAmount()) - NumberUtils.parseInt(o2.getTotalAmount());
    }

    /**
     * Styles a donut with an 80 percent hole and a transparent inner circle, no rotation and no
     * entry labels. The legend is set up as a vertical list on the right but stays disabled until
     * setChartData has data.
     */
    public final void initChart() {
        LogHuaweiCard.info(TAG, "initChart start", false);
        chart.setUsePercentValues(false);
        chart.getDescription()
            .setEnabled(false);
        chart.setExtraOffsets(5f, 10f, 5f, 5f);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setCenterText("");
        chart.setDrawCenterText(true);
        chart.setDrawEntryLabels(false);
        chart.setDrawHoleEnabled(true);
        float holeRadius = 80f;
        chart.setHoleRadius(holeRadius);
        chart.setHoleColor(context.getResources()
            .getColor(R.color.transparent));
        chart.setTransparentCircleColor(context.getResources()
            .getColor(R.color.transparent));
        chart.setTransparentCircleAlpha(0);
        chart.setTransparentCircleRadius(holeRadius - 19);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setXOffset(30f);
        legend.setYEntrySpace(5f);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(7f);
        legend.setTextSize(10f);
        legend.setTextColor(context.getResources()
            .getColor(R.color.wallet_text_primary));
        LogHuaweiCard.info(TAG, "initChart end", false);
    }

    /**
     * 0 doubles as the missing-color marker, so a string that parses to fully transparent black is
     * also treated as missing, and buildSlices falls back to the palette.
     */
    public final int parseColorOrDefault(String colorStr) {
        // 颜色为空或无法解析时返回0
        if (TextUtils.isEmpty(colorStr)) {
            return 0;
        }
        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (IllegalArgumentException ex) {
            LogHuaweiCard.error(TAG, "IllegalArgumentException ex", false);
            color = 0;
        }
        return color;
    }

    /**
     * 设置饼图数据
     * @param beans 按商户类型统计的数据
     */
    public void setData(List<StatsDataByMerchantType> beans) {
        setChartData(beans);
    }

    public final void setChartData(List<StatsDataByMerchantType> beans) {
        LogHuaweiCard.info(TAG, "setChartData start", false);
        // Empty input shows the placeholder instead of slices.
        if (beans.isEmpty()) {
            showEmpty();
            return;
        }
        chart.getLegend().setEnabled(true);
        chart.setCenterText("");
        chart.setDrawCenterText(false);
        // With seven or more rows, the legend moves up by 11dp.
        if (beans.size() >= 7) {
            chart.getLegend()
                .setYOffset(-UiUtil.convertDpToPxLegacy(chart.getContext(), 11F));
        } else {
            chart.getLegend()
                .setYOffset(0F);
        }
        ArrayList<PieEntry> entries = buildPieEntries(beans);
        // Entries are empty when the amounts sum to 0 or less.
        if (entries.isEmpty()) {
            showEmpty();
            return;
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        ArrayList<Integer> colors = new ArrayList<>();
        // buildSlices has just set the legend entries, one per slice in the same order, so their
        // non-zero colors line up with the slices. The palette is appended after them.
        LegendEntry[] legendEntries = chart.getLegend().getEntries();
        for (LegendEntry item : legendEntries) {
            if (item.formColor != 0) {
                colors.add(item.formColor);
            }
        }
        for (int i : CHART_COLORS) {
            colors.add(context.getResources()
                    .getColor(i));
        }
        dataSet.setColors(colors);
        if (DisplayUtil.isLargeDisplay(context)) {
            dataSet.setValueTextSize(9f);
        } else {
            dataSet.setValueTextSize(10f);
        }
        // Slice values are hidden; percentages appear only in the legend text.
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new MyPercentFormatter());
        if (DisplayUtil.isLargeDisplay(context)) {
            data.setValueTextSize(9f);
        } else {
            data.setValueTextSize(10f);
        }
        data.setValueTextColor(context.getResources()
            .getColor(R.color.emui_color_text_secondary));
        chart.setData(data);
        // Clears any earlier selection before the new data animates in.
        chart.highlightValues(null);
        chart.animateX(DEFAULT_ANIMATION_DURATION);
        chart.animateY(DEFAULT_ANIMATION_DURATION);
        LogHuaweiCard.info(TAG, "setChartData end", false);
    }

    /**
     * Adds one PieEntry and one legend entry per row, each with a whole-number percent, then
     * installs the legends as the chart's custom legend. Each share is the amount over the total
     * times 100, rounded, and the last row takes 100 minus the rest. Example: shares of 33.4, 33.3
     * and 33.3 become 33, 33 and 34.
     */
    public final void buildSlices(List<StatsDataByMerchantType> beans, float total, ArrayList<PieEntry> entries,
        ArrayList<Integer> colors) {
        float totalPercent = 0f;
        ArrayList<LegendEntry> legends = new ArrayList<>();
        NumberFormat percentFormat = NumberFormat.getInstance();
        percentFormat.setMaximumFractionDigits(0);
        for (int i = 0, len = beans.size(); i < len; i++) {
            float percent;
            // 最后一项取剩余百分比，保证总和为100
            if (i == len - 1) {
                percent = 100 - totalPercent;
            } else {
                percent = (float) Math.round(NumberUtils.parseFloat(beans.get(i)
                    .getTotalAmount()) / total * 100);
                // A zero share gets no slice or legend entry. Such rows were already removed
                // before this call.
                if (Double.compare(percent, 0.0D) == 0) {
                    continue;
                }
                totalPercent += percent;
            }
            entries.add(new PieEntry(percent, beans.get(i)
                .getMerchantTypeLabel()));
            // The legend text is the label followed directly by the percent and a percent sign; a
            // share of 33 appends "33%".
            StringBuilder sb = new StringBuilder().append(beans.get(i)
                    .getMerchantTypeLabel())
                    .append(percentFormat.format(percent))
                    .append("%");
            int color = parseColorOrDefault(beans.get(i)
                .getIconColor());
            // The fallback color is picked by the row's position, which stays in range because the
            // color list was sized for the rows before filtering.
            if (color == 0) {
                color = colors.get(i);
            }
            legends.add(new LegendEntry(sb.toString(), Legend.LegendForm.CIRCLE, 7, 0, null, color));
        }
        chart.getLegend()
            .setCustom(legends);
    }

    /**
     * Shows a single full-circle slice of value 1 in the divider color, with the empty-month text
     * in the middle and the legend hidden.
     */
    public final void showEmpty() {
        LogHuaweiCard.info(TAG, "showEmpty start", false);
        chart.getLegend()
            .setEnabled(false);
        chart.setCenterText(context.getResources()
            .getString(R.string.huaweicard_month_empty));
        chart.setCenterTextColor(HuaweiCardUiUtil.getThemeColor(context, android.R.attr.textColorSecondary));
        chart.setDrawCenterText(true);
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(Float.parseFloat("1"), ""));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(context.getResources()
            .getColor(R.color.wallet_color_subheader_divider));
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new MyPercentFormatter());
        data.setValueTextSize(8f);
        data.setValueTextColor(context.getResources()
            .getColor(R.color.emui_color_text_secondary));
        chart.setData(data);
        chart.highlightValues(null);
        chart.invalidate();
        LogHuaweiCard.info(TAG, "showEmpty end", false);
    }

    /**
     * For pie entries, returns the slice label, a yuan sign and the value passed through
     * fenToYuan; other entries keep the percent format.
     */
    public static class MyPercentFormatter extends PercentFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (entry instanceof PieEntry) {
                return ((PieEntry) entry).getLabel() + " ¥" + MoneyUtils.fenToYuan(value + "");
            }
            return super.getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
        }
    }
}
