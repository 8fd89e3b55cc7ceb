// Stand-in for com.github.mikephil.charting.formatter.IAxisValueFormatter (the MPAndroidChart
// charting library): turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
