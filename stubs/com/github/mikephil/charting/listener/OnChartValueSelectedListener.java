// Stand-in for com.github.mikephil.charting.listener.OnChartValueSelectedListener (the
// MPAndroidChart charting library): told when a value is tapped, or the selection is cleared.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
