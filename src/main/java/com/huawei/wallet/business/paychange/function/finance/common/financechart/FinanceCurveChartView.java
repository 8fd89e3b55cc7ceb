/*
 * Draws a single-series filled curve of FinanceChartData values on an MPAndroidChart LineChart
 * that is built in code at a fixed 120dp height. The constructor reads the withpercent attribute
 * and runs initChart, which sets up the axes, viewport offsets and animations and attaches a
 * marker. setFinanceData then stores the data and rebuilds the data set. The five-argument form
 * also rebuilds the marker with the new minimum and installs Y labels. X labels come from each
 * item's own label, while Y labels come from a caller-supplied list handed out through labelCache
 * and labelIndex, which setYLabelData resets. The marker reuses the X axis formatter, so a
 * highlighted point shows the same text as the axis below it.
 */
package com.huawei.wallet.business.paychange.function.finance.common.financechart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceCurveChartView extends LinearLayout {
    public static final String TAG = "FinanceCurveChartView";
    /**
     * Created in the constructor before anything else touches it, so later methods use it without
     * a null check.
     */
    public LineChart chart;
    /**
     * Both axes are taken from the chart in initChart, which the constructor runs before any data
     * can arrive.
     */
    public XAxis xAxis;
    public YAxis yAxis;
    public LineDataSet dataSet;
    /**
     * Entry x values are indexes into this list; formatXLabel and adjustViewPortOffsets both throw
     * on an empty list.
     */
    public List<FinanceChartData> chartData;
    public LineChartMarkView markView;

    /**
     * Read from the withpercent attribute; setupMarkerView passes it to each new marker, so a
     * percent suffix survives marker rebuilds.
     */
    public boolean withPercent;

    /**
     * Position in yLabels of the next label that formatYLabel gives to an axis value it has not
     * yet seen.
     */
    public int labelIndex = 0;

    public List<String> yLabels;

    /**
     * Together with yMinVal this sets the Y axis span to yMaxVal minus yMinVal, and the marker
     * adds yMinVal back to each shown amount.
     */
    public float yMaxVal;

    public float yMinVal = 0;

    /**
     * Maps each Y axis value to the label it first received, so repeated draws of the same
     * gridline show the same text.
     */
    public Map<Float, String> labelCache = new HashMap<Float, String>();

    /**
     * Rebuilds only the data set; Y labels, the axis range and the marker's added minimum keep
     * their previous values.
     */
    public void setFinanceData(List<FinanceChartData> datas) {
        this.chartData = datas;
        setupDataSet();
    }

    /**
     * The inteval argument is only logged. The order matters: setupMarkerView runs after yMinVal
     * is stored so the new marker adds the new minimum, and setYLabelData runs last to reset the
     * label cache before the next draw.
     */
    public void setFinanceData(List<FinanceChartData> datas, List<String> yVals,
            float yMax, float yMini, float inteval) {
        LogPayChange.logWarn(TAG, "the yMaxVal " + yMax + " yMiniVal " + yMini + " inteval " + inteval, false);
        this.chartData = datas;
        this.yLabels = yVals;
        this.yMaxVal = yMax;
        this.yMinVal = yMini;
        setupDataSet();
        setupMarkerView();
        setYLabelData();
    }

    /**
     * Reads withpercent before initChart, because initChart builds the marker from that flag.
     */
    public FinanceCurveChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.chart = new LineChart(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, UiUtil.convertDpToPx(context,
                        120));
        addView(this.chart, layoutParams);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FinanceLineChartView);
        withPercent = attributes.getBoolean(R.styleable.FinanceLineChartView_withpercent, false);
        attributes.recycle();

        initChart();
    }

    /**
     * Animation lengths in milliseconds for animateX and animateY.
     */
    public static final int ANIM_X_DURATION = 1500;

    public static final int ANIM_Y_DURATION = 2500;

    /**
     * Number of X labels; setLabelCount with true forces them to be evenly spaced.
     */
    public static final int LABEL_COUNT = 5;

    /**
     * Highlight line width in dp, converted to pixels in setupDataSet.
     */
    public static final float HIGHLIGHT_LINE_WIDTH = 0.2f;

    /**
     * Only the initial capacity of the entry list; longer data lists still fit.
     */
    public static final int ENTRY_CAPACITY = 30;

    public static final float DEFAULT_MARGIN_DP = 15;

    /**
     * Right viewport offset, passed to setViewPortOffsets without dp conversion.
     */
    public static final float viewPortoffset = 15;

    /**
     * Default left offset in dp that leaves room for Y labels; adjustViewPortOffsets widens it
     * when the largest value is too wide.
     */
    public static final float mLeftOffset = 33;

    /**
     * Used for both the top and the bottom offset, in dp.
     */
    public static final float mVerticalOffset = 15;

    /**
     * Clears the highlight, which also hides the marker until the next touch selects a point.
     */
    public void clearHighlight() {
        chart.highlightValue(null);
    }

    /**
     * Dragging is on but scaling is off, and both axes start at 0.
     */
    public final void initChart() {
        chart.setDrawBorders(false);

        chart.setDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setScaleEnabled(false);
        chart.animateY(ANIM_Y_DURATION);
        chart.animateX(ANIM_X_DURATION);

        float leftOffset = UiUtil.convertDpToPx(getContext(), mLeftOffset);
        float topOffset = UiUtil.convertDpToPx(getContext(), mVerticalOffset);
        float bottomOffset = UiUtil.convertDpToPx(getContext(), mVerticalOffset);

        // Left, top and bottom are converted from dp to pixels, while the right side uses
        // viewPortoffset as it stands.
        chart.setViewPortOffsets(leftOffset, topOffset, viewPortoffset, bottomOffset);
        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(LABEL_COUNT, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextSize(10);
        xAxis.setValueFormatter(this::formatXLabel);
        xAxis.setTextColor(getResources().getColor(R.color.emui_color_secondary));

        yAxis = chart.getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setDrawGridLines(true);
        yAxis.setAxisMinimum(0);
        yAxis.setDrawAxisLine(false);

        YAxis right = chart.getAxisRight();
        right.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        Description description = chart.getDescription();
        description.setEnabled(false);
        // Must come after xAxis is assigned above, because the marker takes its value formatter.
        setupMarkerView();
    }

    /**
     * Turns chartData into one LineDataSet with x equal to the list index and y equal to the raw
     * value, styles it and replaces the chart's data.
     */
    public final void setupDataSet() {
        // Runs before setData so that any widened left offset is already in place when the chart
        // redraws.
        adjustViewPortOffsets();
        List<Entry> entries = new ArrayList<Entry>(ENTRY_CAPACITY);

        for (int i = 0; i < chartData.size(); ++i) {
            float value = chartData.get(i).getValue();
            entries.add(new Entry(i, value));
        }

        dataSet = new LineDataSet(entries, "Finance");

        dataSet.setColor(getResources().getColor(R.color.paychange_deposi_chart_curve_point));
        float lineWidth = UiUtil.convertDpToPx(getContext(), 0.5f);
        dataSet.setLineWidth(lineWidth);

        Drawable drawable = getResources().getDrawable(R.drawable.curve_gradient);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(drawable);

        dataSet.setDrawCircles(false);
        dataSet.setCircleHoleRadius(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setCircleColor(getResources().getColor(R.color.paychange_deposi_chart_curve_point));

        dataSet.setDrawValues(false);

        dataSet.setValueTextSize(10);
        dataSet.setValueTextColor(getResources().getColor(R.color.paychange_deposi_chart_curve_point));

        // Only the vertical highlight line is drawn, at the selected x.
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setHighLightColor(getResources().getColor(R.color.paychange_deposi_chart_curve_point));
        dataSet.setHighlightLineWidth(UiUtil.convertDpToPx(getContext(), HIGHLIGHT_LINE_WIDTH));

        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setMode(Mode.HORIZONTAL_BEZIER);

        ILineDataSet[] dataSets = new ILineDataSet[1];
        dataSets[0] = dataSet;
        LineData lineData = new LineData(dataSets);
        chart.setData(lineData);

        // The custom X renderer is rebuilt from the current viewport handler and left-axis
        // transformer every time data is set.
        ViewPortHandler vp = chart.getViewPortHandler();
        Transformer trans = chart.getTransformer(AxisDependency.LEFT);
        chart.setXAxisRenderer(new CustXAxisRenderer(vp, xAxis, trans));
        chart.invalidate();
    }

    /**
     * The float is cast to int before the modulo, so 2.7 on a 10-item list gives index 2 and 12
     * also gives index 2.
     */
    public final String formatXLabel(float value, AxisBase axis) {
        int index = (int) value % chartData.size();
        return chartData.get(index).getLabel();
    }

    // Y labels are handed out in order of first request and cached per axis value.
    public final String formatYLabel(float value, AxisBase axis) {
        LogPayChange.logWarn(TAG, "getFormattedValue the value is " + value, false);
        String data = null;

        // Example with labels "3.0", "3.5", "4.0": the first requests for 0, 0.5 and 1.0 get these
        // labels in that order, and a repeat request for 0.5 is served from the cache. yLabels
        // must be ordered the way the renderer asks for values.
        if (labelCache.containsKey(value)) {
            data = labelCache.get(value);
        } else {
            // Post-increment reads the current label and then advances; more distinct values than
            // labels would read past the end of the list.
            data = yLabels.get(labelIndex++);
            labelCache.put(value, data);
        }

        return data;
    }

    // Widens the left offset when the largest value's label does not fit.
    public final void adjustViewPortOffsets() {
        // Picks the largest element by FinanceChartData's natural ordering.
        FinanceChartData data = Collections.max(chartData);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(xAxis.getTextSize());
        // Measures only the integer part of that value at the X axis text size, so 1234.56 is
        // measured as "1234".
        float width = textPaint.measureText(((int) data.getValue()) + "");
        float lefOffset = UiUtil.convertDpToPx(getContext(), mLeftOffset);
        LogPayChange.logWarn(TAG, "measureText width is " + width + " leftOffset is " + lefOffset, false);

        // Only widens the offset. If the text is narrower than the default, nothing changes;
        // otherwise the left offset becomes the text width plus 10px, and the top, bottom and
        // right offsets are set again to their defaults.
        if (lefOffset <= width) {
            float topOffset = UiUtil.convertDpToPx(getContext(), mVerticalOffset);
            float bottomOffset = UiUtil.convertDpToPx(getContext(), mVerticalOffset);

            chart.setViewPortOffsets(width + 10, topOffset, viewPortoffset, bottomOffset);
        }
    }

    /**
     * Builds a fresh marker on each call, with no prefix, the current withPercent, yMinVal as the
     * added amount and a two-decimal pattern. It replaces the chart's previous marker.
     */
    public final void setupMarkerView() {
        markView = new LineChartMarkView(getContext(), xAxis.getValueFormatter(), "", withPercent, yMinVal);
        markView.setChartView(chart);
        markView.setMarkViewAttr("", withPercent, "0.00");
        chart.setMarker(markView);
    }

    /**
     * Stores the flag so that markers rebuilt later keep it, and updates the current marker, whose
     * next refresh shows the change.
     */
    public void setMarkerviewAttr(boolean withPercent) {
        this.withPercent = withPercent;

        if (markView != null) {
            markView.setMarkViewAttr("", withPercent, "0.00");
        }
    }

    /**
     * Without labels this only redraws, leaving the Y formatter and range as they were.
     */
    public void setYLabelData() {
        if (yLabels != null && !yLabels.isEmpty()) {
            // The axis spans 0 to yMaxVal minus yMinVal, so a maximum of 4.0 and a minimum of 3.0
            // give 0 to 1.0.
            yAxis.setAxisMaximum(PaychangeNumberUtil.subtractAmounts(yMaxVal, yMinVal));
            yAxis.setAxisMinimum(0);
            yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setGridColor(getResources().getColor(R.color.paychange_chart_labelline));
            // Draws dashes 10px long with 10px gaps and no phase shift.
            yAxis.enableGridDashedLine(10, 10, 0);
            // Forcing the count to the label list size gives one gridline per label.
            yAxis.setLabelCount(yLabels.size(), true);
            yAxis.setTextColor(getResources().getColor(R.color.emui_color_secondary));
            // The cache is reset before the formatter is installed, so the next draw assigns
            // labels starting from the first.
            labelIndex = 0;
            labelCache.clear();
            yAxis.setValueFormatter(this::formatYLabel);
        }

        chart.invalidate();
    }
}
