/*
 * Draws a single-series filled line chart of FinanceChartData on a LineChart inflated from a
 * layout, with values shifted down by a minimum so that the Y axis starts at 0. The constructor
 * only inflates the layout and reads the marker prefix and percent flag. All chart setup happens
 * in setFinanceData, which resets the Y label state and reruns initChart, setupDataSet,
 * setupMarkerView and setYLabelData in that order. The X label count is chosen from the data size
 * so labels fall on data points, and the marker adds the minimum back to show the real amount.
 */
package com.huawei.wallet.business.paychange.function.finance.common.financechart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceLineChartView extends LinearLayout {
    public static final String TAG = "FinanceLineChartView";

    public LineChart chart;
    public XAxis xAxis;
    public YAxis yAxis;
    public LineDataSet dataSet;
    public List<FinanceChartData> chartData;
    public LineChartMarkView markView;

    public boolean withPercent;

    /**
     * Text placed before each marker value, read from the markerview_desc attribute.
     */
    public String markerDesc;

    /**
     * Candidate X label counts that computeLabelCount checks in order.
     */
    public int labelNumOptions[] = new int[]{3, 4, 5};

    public int labelIndex = 0;

    public List<String> yLabels;

    public float yMaxVal;

    public float yMinVal = 0;

    public Map<Float, String> labelCache = new HashMap<Float, String>();

    /**
     * The inteval argument is only logged. initChart reruns after chartData is stored so the X
     * label count fits the new size. setupDataSet needs yMinVal for shifting, setupMarkerView
     * needs the xAxis from initChart, and setYLabelData installs the range and Y formatter last.
     */
    public void setFinanceData(List<FinanceChartData> datas, List<String> yVals,
            float yMax, float yMini, float inteval) {
        LogPayChange.logWarn(TAG, "the yMaxVal " + yMax + " yMiniVal " + yMini + " inteval " + inteval, false);
        this.chartData = datas;
        this.yLabels = yVals;
        this.yMaxVal = yMax;
        this.yMinVal = yMini;
        labelIndex = 0;
        labelCache.clear();
        initChart();
        setupDataSet();
        setupMarkerView();
        setYLabelData();
    }

    /**
     * initChart does not run here, so xAxis, yAxis and markView stay null until setFinanceData is
     * called.
     */
    public FinanceLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.finance_linechart_layout, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FinanceLineChartView);
        markerDesc = attributes.getString(R.styleable.FinanceLineChartView_markerview_desc);
        withPercent = attributes.getBoolean(R.styleable.FinanceLineChartView_withpercent, false);
        attributes.recycle();
        this.chart = (LineChart) findViewById(R.id.annual_yield_chart);
        // Empty no-data text keeps the view blank until data arrives.
        chart.setNoDataText("");
    }

    public static final int ANIM_X_DURATION = 1500;

    public static final int ANIM_Y_DURATION = 2500;

    public static final int LABEL_COUNT = 5;

    public static final float HIGHLIGHT_LINE_WIDTH = 0.2f;

    public static final int ENTRY_CAPACITY = 30;

    /**
     * Top, bottom and left offsets are in dp and converted to pixels in initChart.
     */
    public static final float TOP_OFFSET_DP = 15;

    public static final float BOTTOM_OFFSET_DP = 15;

    public static final float LEFT_OFFSET_DP = 33;

    /**
     * Also restarts Y label assignment, so the next draw hands out labels from the first one
     * again.
     */
    public void resetHighlight() {
        chart.highlightValue(null);
        labelIndex = 0;
        labelCache.clear();
    }

    /**
     * The right offset is 0, while the other three sides come from dp constants.
     */
    public final void initChart() {
        chart.setDrawBorders(false);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(true);
        chart.animateY(ANIM_Y_DURATION);
        chart.animateX(ANIM_X_DURATION);
        float leftOffset = UiUtil.convertDpToPx(getContext(), LEFT_OFFSET_DP);
        float topOffset = UiUtil.convertDpToPx(getContext(), TOP_OFFSET_DP);
        float bottomOffset = UiUtil.convertDpToPx(getContext(), BOTTOM_OFFSET_DP);

        chart.setViewPortOffsets(leftOffset, topOffset, 0, bottomOffset);
        setupXAxis();
        setupYAxis();
        hideLegendAndDescription();
    }

    /**
     * Each entry's y is its value minus yMinVal; for example, 3.25 with yMinVal 3.0 becomes 0.25,
     * and the marker adds 3.0 back when it displays the amount.
     */
    public final void setupDataSet() {
        List<Entry> entries = new ArrayList<Entry>(ENTRY_CAPACITY);

        for (int i = 0; i < chartData.size(); ++i) {
            float value = PaychangeNumberUtil.subtractAmounts(chartData.get(i).getValue(), yMinVal);
            entries.add(new Entry(i, value));
        }

        dataSet = new LineDataSet(entries, "Finance");

        dataSet.setColor(getResources().getColor(R.color.paychange_chart_line_blue));
        float lineWidth = UiUtil.convertDpToPx(getContext(), 0.5f);
        dataSet.setLineWidth(lineWidth);

        Drawable drawable = getResources().getDrawable(R.drawable.fade_blue);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(drawable);

        dataSet.setDrawCircles(false);

        dataSet.setDrawValues(false);

        dataSet.setDrawHighlightIndicators(true);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setHighLightColor(getResources().getColor(R.color.paychange_chart_line_blue));
        float highlightWidth = UiUtil.convertDpToPx(getContext(), HIGHLIGHT_LINE_WIDTH);
        dataSet.setHighlightLineWidth(highlightWidth);
        dataSet.setMode(Mode.CUBIC_BEZIER);
        ILineDataSet[] dataSets = new ILineDataSet[1];
        dataSets[0] = dataSet;
        LineData lineData = new LineData(dataSets);
        chart.setData(lineData);

        // Redraws only when the chart reports that it has line data.
        if (null == chart.getLineData()) {
            LogPayChange.logDebug(TAG, "lineData is null", false);
        } else {
            chart.invalidate();
        }

    }

    public final void setupXAxis() {
        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawGridLines(false);
        // The count comes from computeLabelCount, which depends on chartData, so the data must be
        // stored before initChart runs.
        xAxis.setLabelCount(computeLabelCount(), true);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setValueFormatter(this::formatXLabel);
        xAxis.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));

        // The custom X renderer is rebuilt from the current viewport handler and left-axis
        // transformer on each initChart.
        ViewPortHandler vp = chart.getViewPortHandler();
        Transformer trans = chart.getTransformer(AxisDependency.LEFT);
        chart.setXAxisRenderer(new CustXAxisRenderer(vp, xAxis, trans));
    }

    public final void setupYAxis() {
        yAxis = chart.getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setDrawGridLines(true);
        yAxis.setAxisMinimum(0);
        yAxis.setDrawAxisLine(false);
        YAxis right = chart.getAxisRight();
        right.setEnabled(false);
    }

    /**
     * The cast comes before the modulo, so 11.6 on a 10-item list gives index 1. The stored label
     * is then passed through ChartDataFormat.toMonthDayForUs.
     */
    public final String formatXLabel(float value, AxisBase axis) {
        int index = (int) value % chartData.size();
        return ChartDataFormat.toMonthDayForUs(
                chartData.get(index).getLabel());
    }

    // Y labels are handed out in order of first request and cached per axis value.
    public final String formatYLabel(float value, AxisBase axis) {
        String data = null;

        // setFinanceData and resetHighlight clear the cache, but setYLabelData does not. A new
        // value beyond the number of labels would read past the end of yLabels.
        if (labelCache.containsKey(value)) {
            data = labelCache.get(value);
        } else {
            data = yLabels.get(labelIndex++);
            labelCache.put(value, data);
        }

        return data;
    }

    // Picks the last option whose spacing divides the data evenly.
    public final int computeLabelCount() {
        // Falls back to 5 when chartData is null or no option fits. With 13 items, options 3, 4
        // and 5 all fit, so 5 wins; with 10 items, only 4 fits (6 % 3), so the result is 4.
        int labelNum = LABEL_COUNT;

        if (null != chartData) {
            for (int i = 0; i < labelNumOptions.length; ++i) {
                int dataSize = chartData.size();
                int option = labelNumOptions[i];

                // An option fits when the remaining items split into option minus one equal gaps.
                // Java's remainder keeps the sign, so a list shorter than the option can still
                // match: 1 item with option 3 gives -2 % 2 = 0.
                if ((dataSize - option) % (option - 1) == 0) {
                    labelNum = option;
                }
            }
        }

        LogPayChange.logWarn(TAG, "the labelNum is " + labelNum, false);
        return labelNum;
    }

    /**
     * The marker shows markerDesc before the value and adds yMinVal back. Its format pattern stays
     * at the marker's default until setMarkerviewAttr sets one.
     */
    public final void setupMarkerView() {
        markView = new LineChartMarkView(getContext(), xAxis.getValueFormatter(), markerDesc, withPercent, yMinVal);
        markView.setChartView(chart);
        chart.setMarker(markView);
    }

    public final void hideLegendAndDescription() {
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        Description description = chart.getDescription();
        description.setEnabled(false);
    }

    /**
     * Can be called before data arrives: the fields are kept for the next setupMarkerView, and an
     * existing marker is updated for its next refresh.
     */
    public void setMarkerviewAttr(String markDesc, boolean withPercent) {
        this.markerDesc = markDesc;
        this.withPercent = withPercent;

        if (markView != null) {
            markView.setMarkViewAttr(markDesc, withPercent, "0.0000");
        }
    }

    /**
     * Matches the shifted entries with a range of 0 to yMaxVal minus yMinVal and one dashed
     * gridline per label.
     */
    public void setYLabelData() {
        if (yLabels != null && !yLabels.isEmpty()) {
            yAxis.setAxisMaximum(PaychangeNumberUtil.subtractAmounts(yMaxVal, yMinVal));
            yAxis.setAxisMinimum(0);
            yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setGridColor(getResources().getColor(R.color.paychange_chart_labelline));
            yAxis.enableGridDashedLine(10, 10, 0);
            yAxis.setLabelCount(yLabels.size(), true);
            yAxis.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
            yAxis.setValueFormatter(this::formatYLabel);
        }

        chart.invalidate();
    }

}
