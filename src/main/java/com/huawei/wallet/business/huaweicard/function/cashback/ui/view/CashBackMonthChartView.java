/*
 * Draws a scrollable bar chart of monthly cashback amounts and redraws it when new monthly
 * statistics arrive. The constructor works out how many months fit on screen and then calls
 * initChart, which sets up the axes, renderers and two bar data sets: full-height background bars
 * and amount bars. updateData fills in missing and leading months, stores the result in statInfos
 * and calls refreshChart, which rebuilds both data sets, zooms so that visibleMonthCount bars fill
 * the width and scrolls to the newest month. formatMonthLabel reads the same statInfos list by bar
 * index, so the list and the data-set entries must stay in step.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CashBackMonthChartView {
    /**
     * Indexed directly by month number 1 to 12, so slot 0 is left blank.
     */
    public static final String[] MONTH_NAMES = {
        "", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"
    };

    /**
     * Bars visible at once on a normal layout, and the base that the constructor scales on special
     * layouts.
     */
    public static final int DEFAULT_MONTH_COUNT = 6;

    /**
     * Screen width in pixels at which DEFAULT_MONTH_COUNT months fit. Wider screens show
     * proportionally more months.
     */
    public static final float REFERENCE_WIDTH = 1080f;

    public static final String TAG = "CashBackMonthChartView";

    public final BarChart chart;

    public final Context context;

    public String language;

    /**
     * Months currently plotted. Each bar's x value equals its position in this list, which is how
     * formatMonthLabel finds the label for a bar.
     */
    public final List<CashBackStatInfo> statInfos = new LinkedList<CashBackStatInfo>();

    /**
     * Fixed at construction. It sets the zoom factor, the label count and the scroll target in
     * refreshChart, and the minimum length that supplementMonths pads to.
     */
    public final int visibleMonthCount;

    /**
     * Created once in initChart and refilled in place by refreshChart.
     */
    public BarDataSet amountDataSet;

    // full-height bars drawn behind the amount bars
    public BarDataSet backgroundDataSet;

    /**
     * Formats bar values as currency. The value is treated as fen and passed to fenToYuan as the
     * text of its absolute value, for example "150.0" for -150. A "-" is put back in front for
     * negative values.
     */
    public static class YvalueFormatter implements IValueFormatter {
        private YvalueFormatter() {
        }

        @Override
        @Nullable
        public String getFormattedValue(float v, @Nullable Entry entry, int i, @Nullable
            ViewPortHandler viewPortHandler) {
            if (v < 0) {
                return "-" + HuaweiCardMoneyUtil.getInstance().fenToYuan(Math.abs(v) + "");
            }
            return HuaweiCardMoneyUtil.getInstance().fenToYuan(Math.abs(v) + "");
        }
    }

    /**
     * Reads the screen layout before initChart runs, because initChart uses visibleMonthCount for
     * the axis label count.
     */
    public CashBackMonthChartView(Context context, BarChart chart) {
        this.chart = chart;
        this.context = context;
        if (UiUtil.isSpecialScreenLayout(context)) {
            // For example, a special layout 1440 px wide gives round(1440 / 1080 * 6) = 8 months.
            // The result is capped at 12.
            visibleMonthCount = Math.min(
                Math.round(UiUtil.getRogScreenWidth(context) / REFERENCE_WIDTH * DEFAULT_MONTH_COUNT), 12);
        } else {
            visibleMonthCount = DEFAULT_MONTH_COUNT;
        }
        initChart();
    }

    /**
     * Returns an empty list for empty input. Otherwise it builds a month list from the first
     * entry's month. If that list has as many months as the input, it returns the input list
     * itself. If not, it walks the reversed month list and copies each matching amount, giving
     * unmatched months "0". This works only if the input is in the same order as the reversed
     * month list.
     */
    public List<CashBackStatInfo> fillMonthGaps(List<CashBackStatInfo> statInfos) {
        List<CashBackStatInfo> cashBackStatInfos = new ArrayList();
        if (ListUtils.isEmpty(statInfos)) {
            return cashBackStatInfos;
        }
        List<String> monthList = HuaweiCardDateUtil.buildBillMonthList(statInfos.get(0).getStatMonth(), true, null);
        if (ListUtils.isEmpty(monthList)) {
            return cashBackStatInfos;
        }
        int index = 0;
        if (monthList.size() == statInfos.size()) {
            return statInfos;
        }
        // Example: with a reversed list of 202301, 202302, 202303 and input entries for 202301 and
        // 202303, the result is 202301 with its amount, 202302 with "0" and 202303 with its
        // amount.
        Collections.reverse(monthList);
        for (String statMonth : monthList) {
            CashBackStatInfo statInfo = new CashBackStatInfo();
            statInfo.setStatMonth(statMonth);
            if (TextUtils.equals(statInfos.get(index).getStatMonth(), statMonth)) {
                statInfo.setStatAmt(statInfos.get(index).getStatAmt());
                // The index stops at the last input entry, so any later months are compared
                // against that entry again.
                if (index < statInfos.size() - 1) {
                    index++;
                }
            } else {
                statInfo.setStatAmt("0");
            }
            cashBackStatInfos.add(statInfo);
        }
        return cashBackStatInfos;
    }

    /**
     * Splits a "yyyyMM" month into the year and the month number without a leading zero, so
     * "202309" becomes ["2023", "9"]. If the length is not six or the month digits do not parse,
     * it returns an empty array, and callers treat that as failure.
     */
    public final String[] splitMonth(CashBackStatInfo statInfo) {
        String month = statInfo.getStatMonth();
        if (month.length() != 6) {
            LogHuaweiCard.error(TAG, "getMonth error, info is: " + month, false);
            return new String[0];
        }
        int monthIndex = month.length() - 2;
        try {
            return new String[]{month.substring(0, monthIndex), Integer
                .valueOf(month.substring(monthIndex)).toString()};
        } catch (NumberFormatException newNumberException) {
            return new String[0];
        }
    }

    /**
     * Background bars show no values and cannot be highlighted. They only give each slot a filled
     * column.
     */
    public final BarDataSet createBackgroundDataSet() {
        BarDataSet backgroundDataSet = new BarDataSet(new ArrayList<BarEntry>(), "");
        backgroundDataSet.setValueTextSize(10f);
        backgroundDataSet.setBarShadowColor(context.getResources()
            .getColor(R.color.wallet_text_secondary_inverse_translucent));
        backgroundDataSet.setColor(context.getResources().getColor(R.color.huaweicard_detail_function_bg));
        backgroundDataSet.setHighlightEnabled(false);
        backgroundDataSet.setValueFormatter(new YvalueFormatter());
        backgroundDataSet.setValueTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        backgroundDataSet.setDrawValues(false);
        return backgroundDataSet;
    }

    public final void initChart() {
        // Stored for formatMonthLabel, which switches label formats for "zh".
        language = context.getResources().getConfiguration().locale.getLanguage();
        LogHuaweiCard.info(TAG, "language is " + language, false);
        chart.setBackgroundColor(0);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setDrawBorders(false);
        chart.setRenderer(new CashBackBarChartViewRenderer(context, chart, chart
            .getAnimator(), chart.getViewPortHandler()));
        XAxis xAxis = chart.getXAxis();
        chart.setXAxisRenderer(
            new CashBackChartXAxisRenderer(chart.getViewPortHandler(), xAxis,
                chart.getTransformer(YAxis.AxisDependency.LEFT)));
        chart.setExtraBottomOffset(20f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0);
        xAxis.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        xAxis.setTextSize(10f);
        // The x label for each bar comes from statInfos through formatMonthLabel.
        xAxis.setValueFormatter((CashBackMonthChartView.this::formatMonthLabel));
        YAxis leftAxis = chart.getAxisLeft();
        chart.setRendererLeftYAxis(
            new CashBackChartYAxisRenderer(chart.getViewPortHandler(), leftAxis, chart
            .getTransformer(YAxis.AxisDependency.LEFT)));
        leftAxis.setDrawZeroLine(true);
        // The left axis is hidden, but its minimum of 0 still sets where the bars start.
        // refreshChart resets that minimum when there are negative amounts.
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceBottom(3f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setZeroLineColor(context.getResources().getColor(R.color.huaweicard_chart_pie_8));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(true);
        amountDataSet = createAmountDataSet();
        backgroundDataSet = createBackgroundDataSet();
        // The background set is added first so that its bars are drawn under the amount bars.
        BarData data = new BarData();
        data.addDataSet(backgroundDataSet);
        data.addDataSet(amountDataSet);
        data.setBarWidth(0.34f);
        chart.getXAxis().setLabelCount(amountDataSet.getEntryCount());
        chart.setData(data);
        // Pads the x range by half a bar so the first and last bars are not clipped.
        chart.setFitBars(true);
        // Overrides the count set earlier from the still-empty amount set, giving one label per
        // visible bar.
        chart.getXAxis().setLabelCount(visibleMonthCount);
    }

    /**
     * Unlike the background set, this set draws its values through YvalueFormatter.
     */
    public final BarDataSet createAmountDataSet() {
        BarDataSet amountDataSet = new BarDataSet(new ArrayList(), "");
        amountDataSet.setValueTextSize(10f);
        amountDataSet.setBarShadowColor(context.getResources()
            .getColor(R.color.wallet_text_secondary_inverse_translucent));
        amountDataSet.setColor(context.getResources().getColor(R.color.huaweicard_chart_pie_8));
        amountDataSet.setHighlightEnabled(false);
        amountDataSet.setValueFormatter(new YvalueFormatter());
        amountDataSet.setValueTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        return amountDataSet;
    }

    /**
     * Rounds the axis value to an index into statInfos and returns "" outside the list. If the
     * month cannot be split, it returns the index as text. December and January get a second line
     * with the year. The current month shows the "this month" string. In other cases "zh" shows
     * the number plus the month suffix and other languages show the short name. For example,
     * "202306" in English, if not the current month, gives "Jun".
     */
    public final String formatMonthLabel(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index > this.statInfos.size() - 1 || index < 0) {
            return "";
        }
        CashBackStatInfo info = this.statInfos.get(index);
        String[] monthYearSplits = splitMonth(info);
        if (monthYearSplits.length == 0) {
            return index + "";
        }
        String today = HuaweiCardDateUtil.formatCurrentTime("yyyyMM");
        String month = context.getString(R.string.chinese_month);
        String year = context.getString(R.string.chinese_year);
        String currentMonth = monthYearSplits[1];
        try {
            currentMonth = MONTH_NAMES[Integer.parseInt(currentMonth)];
        } catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG, "month NumberFormatException", false);
        }
        // This check runs before the current-month check, so a current December or January still
        // shows the month-and-year form.
        if (monthYearSplits[1].equals("12") || monthYearSplits[1].equals("1")) {
            if (language.equals("zh")) {
                currentMonth = monthYearSplits[1] + month + "\n" + monthYearSplits[0] + year;
            } else {
                currentMonth = currentMonth + "\n" + monthYearSplits[0];
            }
            return currentMonth;
        } else {
            if (info.getStatMonth().equals(today)) {
                currentMonth = context.getString(R.string.huaweicard_cashback_this_month);
            } else {
                if (language.equals("zh")) {
                    currentMonth = monthYearSplits[1] + month;
                }
            }
            return currentMonth;
        }
    }

    /**
     * Starts at 0, so negative amounts never become the maximum. If nothing is above zero, it
     * returns 1 so that the background bars still have a height.
     */
    public final float maxAmount(List<CashBackStatInfo> cashBackStatInfos) {
        float max = 0f;
        for (CashBackStatInfo info : cashBackStatInfos) {
            float value = NumberUtils.parseFloat(info.getStatAmt());
            if (max <= value) {
                max = value;
            }
        }
        if (Double.compare(max, 0d) == 0) {
            return 1f;
        }
        return max;
    }

    public final void refreshChart() {
        // Returns early if initChart has not attached the bar data.
        if (chart.getBarData() == null || chart.getBarData().getDataSetCount() <= 0) {
            LogHuaweiCard.error(TAG, "dataSet not exist", false);
            return;
        }
        amountDataSet.clear();
        backgroundDataSet.clear();
        float maxAmount = maxAmount(this.statInfos);
        boolean allIsPositive = true;
        for (CashBackStatInfo info : this.statInfos) {
            // An empty amount counts as "0".
            float amount = NumberUtils.parseFloat(TextUtils.isEmpty(info.getStatAmt()) ? "0" : info
                .getStatAmt());
            if (amount < 0f) {
                allIsPositive = false;
            }
            // The x value is taken before the entry is added, so it equals the info's index in
            // statInfos.
            BarEntry entry = new BarEntry(amountDataSet.getEntryCount(), amount);
            // Each background bar is as tall as the largest amount, giving a uniform column behind
            // every bar.
            BarEntry backgroundEntry = new BarEntry(amountDataSet.getEntryCount(), maxAmount);
            amountDataSet.addEntry(entry);
            backgroundDataSet.addEntry(backgroundEntry);
        }
        // A zoom factor of 0 is clamped back to the unzoomed view, so the next zoom starts from
        // scale 1 instead of compounding the previous refresh.
        chart.zoom(0f, 1f, 0f, 0f);
        // For example, 12 months with 6 visible gives a scale of 2, so half of the bars fit on
        // screen.
        float scale = (float) statInfos.size() / visibleMonthCount;
        chart.zoom(scale, 1f, 0f, 0f);
        // With negative amounts, the fixed zero minimum is dropped so bars can extend below zero,
        // and the x axis line is hidden.
        if (!allIsPositive) {
            chart.getXAxis().setDrawAxisLine(false);
            chart.getAxisLeft().resetAxisMinimum();
        } else {
            chart.getXAxis().setDrawAxisLine(true);
            chart.getAxisLeft().setAxisMinimum(0f);
        }
        // The data bounds are recalculated first, then the chart's axes, then the view is redrawn.
        chart.getBarData().notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
        // Scrolls so the last visibleMonthCount bars are in view. For 12 bars with 6 visible, the
        // view starts at x = 6.
        chart.moveViewToX(amountDataSet.getEntryCount() - visibleMonthCount);
    }

    /**
     * Replaces the plotted months in place, because formatMonthLabel reads the same list, and then
     * rebuilds the bars.
     */
    public void updateData(List<CashBackStatInfo> allStatInfos) {
        List<CashBackStatInfo> monthList = supplementMonths(allStatInfos);
        statInfos.clear();
        statInfos.addAll(monthList);
        refreshChart();
    }

    /**
     * Fills gaps, then pads the front with zero-amount months until there are visibleMonthCount
     * months. With no data, it starts from the current month with amount "0". Lists that already
     * have enough months are returned unchanged.
     */
    public final List<CashBackStatInfo> supplementMonths(List<CashBackStatInfo> allStatInfos) {
        List<CashBackStatInfo> statInfos = fillMonthGaps(allStatInfos);
        List<CashBackStatInfo> supplyResult = null == statInfos
            ? null
            : new ArrayList<CashBackStatInfo>(statInfos);
        String startMonth;
        int existMonthsCount;
        if (supplyResult == null || supplyResult.size() == 0) {
            LogHuaweiCard.info(TAG, "supplementData statInfos is empty", false);
            supplyResult = new ArrayList<>();
            startMonth = HuaweiCardDateUtil.formatCurrentTime("yyyyMM");
            CashBackStatInfo info = new CashBackStatInfo();
            info.setStatAmt("0");
            info.setStatMonth(startMonth);
            supplyResult.add(info);
            existMonthsCount = 1;
        } else {
            if (supplyResult.size() >= visibleMonthCount) {
                return supplyResult;
            }
            startMonth = supplyResult.get(0).getStatMonth();
            existMonthsCount = supplyResult.size();
        }
        // prepend zero-amount months so that at least visibleMonthCount months are shown
        List<CashBackStatInfo> list = new LinkedList<>();
        // Example with 6 visible and only "202306": offsets 5 down to 1 add 202301 through 202305
        // in ascending order ahead of it.
        for (int i = 0; i < visibleMonthCount - existMonthsCount; i++) {
            String statMonth = HuaweiCardDateUtil.getNMonthsBefore(startMonth, (visibleMonthCount -
                existMonthsCount) - i, "yyyyMM");
            CashBackStatInfo info = new CashBackStatInfo();
            info.setStatAmt("0");
            info.setStatMonth(statMonth);
            list.add(info);
        }
        list.addAll(supplyResult);
        int diff = visibleMonthCount - list.size();
        if (diff > 0) {
            startMonth = list.get(0).getStatMonth();
            for (int i = 0; i < diff; i++) {
                String statMonth = HuaweiCardDateUtil.getNMonthsBefore(startMonth, i + 1, "yyyyMM");
                CashBackStatInfo info = new CashBackStatInfo();
                info.setStatAmt("0");
                info.setStatMonth(statMonth);
                list.add(0, info);
            }
        }
        return list;
    }
}
