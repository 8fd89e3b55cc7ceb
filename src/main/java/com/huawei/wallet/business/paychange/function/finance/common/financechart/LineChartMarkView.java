/*
 * Shows the date and amount of the highlighted chart entry in a popup. When a point is selected,
 * the chart calls refreshContent with that entry to fill the two text views, then
 * getOffsetForDrawingAtPoint to place the popup inside the chart. The shown amount is the entry's
 * y plus scale, formatted with valueFormatPattern and optionally wrapped with a prefix and a
 * percent sign; setMarkViewAttr changes these settings for later refreshes.
 */
package com.huawei.wallet.business.paychange.function.finance.common.financechart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;

import java.text.DecimalFormat;

public class LineChartMarkView extends MarkerView {
    /**
     * Turns the entry's x into the date text; the charts pass in their X axis formatter.
     */
    public IAxisValueFormatter xFormatter;

    public String prefix;

    public String valueFormatPattern = "0.0000";

    public TextView dateView;

    public TextView valueView;

    public boolean withPercent;

    /**
     * Added to every shown y value; a chart that plots values minus a minimum passes that minimum
     * here.
     */
    public float scale;

    public LineChartMarkView(Context context, IAxisValueFormatter xFormatter,
            String prefix, boolean withPercent, float scale) {
        super(context, R.layout.finance_chart_makeview);
        this.xFormatter = xFormatter;
        this.prefix = prefix;
        this.withPercent = withPercent;
        this.scale = scale;
        dateView = (TextView) findViewById(R.id.tv_date);
        valueView = (TextView) findViewById(R.id.tv_value);
    }

    @Override
    public MPPointF getOffset() {
        // Places the marker 4dp to the right of the point with no vertical shift.
        float margin = UiUtil.convertDpToPx(getContext(), 4f);
        return new MPPointF(margin, 0);
    }

    /**
     * getOffsetForDrawingAtPoint returns this same instance on every call, so callers must read it
     * before the next call.
     */
    public MPPointF offsetBuffer = new MPPointF();

    // Keeps the marker inside the chart bounds.
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        offsetBuffer.x = offset.x;
        offsetBuffer.y = offset.y;
        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();

        // Example: posX 300, width 80, offset 4 and chart width 360 give 384, which is over 360,
        // so x becomes 360 - 300 - 80 = -20 and the marker spans 280 to 360.
        if (posX + offsetBuffer.x < 0) {
            offsetBuffer.x = -posX;
        } else if (chart != null && posX + width + offsetBuffer.x > chart.getWidth()) {

            offsetBuffer.x = chart.getWidth() - posX - width;
        }

        if (posY + offsetBuffer.y < 0) {
            offsetBuffer.y = -posY;
        } else if (chart != null && posY + height + offsetBuffer.y > chart.getHeight()) {
            // On bottom overflow the bottom viewport offset is also subtracted, lifting the marker
            // above that margin.
            offsetBuffer.y = chart.getHeight() - posY - height - chart.getViewPortHandler().offsetBottom();
        }

        return offsetBuffer;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The axis argument is null, so the formatter must work without it.
        dateView.setText(xFormatter.getFormattedValue(e.getX(), null));
        // Example: y 0.25, scale 3.0, pattern "0.0000", an empty prefix and withPercent true give
        // "3.2500%".
        float temp = PaychangeNumberUtil.addAmounts(e.getY(), scale);
        // DecimalFormat uses the default locale, so decimal separators follow the device setting.
        DecimalFormat format = new DecimalFormat(valueFormatPattern);
        String value = format.format(temp);

        if (prefix != null) {
            value = prefix + value;
        }

        if (withPercent) {
            value += "%";
        }

        valueView.setText(value);
        // The super call re-measures and lays out the marker so its size fits the new text.
        super.refreshContent(e, highlight);
    }

    public void setMarkViewAttr(String mPrefix, boolean mWithPercent, String pattern) {
        this.prefix = mPrefix;
        this.withPercent = mWithPercent;
        this.valueFormatPattern = pattern;
    }

}
