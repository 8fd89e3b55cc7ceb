/*
 * Chart marker that shows the highlighted entry's y value in a text view, optionally followed by a
 * percent sign, drawn centred horizontally above the touched point.
 */
package com.huawei.wallet.business.paychange.function.finance.common.financechart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.huawei.wallet.business.paychange.R;

public class CurveChartMarkView extends MarkerView {
    private boolean isHasPercentSuffix;
    private TextView tvMark;

    public CurveChartMarkView(Context context, boolean isSetPercent) {
        super(context, R.layout.finance_chart_text_makeview);
        this.isHasPercentSuffix = isSetPercent;
        this.tvMark = (TextView) findViewById(R.id.tv_value);
    }

    public void setMarkViewAttr(boolean isSetPercent) {
        this.isHasPercentSuffix = isSetPercent;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The value uses Float's default string form with no rounding: 3.5 becomes "3.5" and 2
        // becomes "2.0".
        String text = "" + e.getY();
        if (this.isHasPercentSuffix) {
            text = text + "%";
        }
        this.tvMark.setText(text);
        // The text is set before the super call so that the marker is measured and laid out with
        // its new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height puts the marker's bottom
        // centre on the point; a 100×40 marker, for example, is offset by (-50, -40).
        return new MPPointF(-(((float) getWidth()) / 2.0f), (float) (-getHeight()));
    }
}
