// Stand-in for com.github.mikephil.charting.interfaces.datasets.IBarDataSet (the MPAndroidChart
// charting library): a data set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    int getBarBorderColor();

    float getBarBorderWidth();

    int getBarShadowColor();

    boolean isStacked();
}
