// Stand-in for com.github.mikephil.charting.interfaces.dataprovider.ChartInterface (the
// MPAndroidChart charting library): what a renderer may ask of any chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {
    ChartData<?> getData();
}
