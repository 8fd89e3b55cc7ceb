/*
 * Gives the bars holding the largest y value a distinct color. It keeps its own reference to the
 * entries list so getColor can rescan it for the maximum on each call.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class ConsumptionBarDataSet extends BarDataSet {
    public List<BarEntry> entries;

    public ConsumptionBarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);

        this.entries = entries;
    }

    public final float findMaxY(List<BarEntry> barEntries) {
        float maxY = 0.0f;
        for (BarEntry entry : barEntries) {
            float entryY = entry.getY();
            if (maxY <= entryY) {
                maxY = entryY;
            }
        }
        return maxY;
    }

    // Bars with the highest value use the second color, all others the first
    @Override
    public int getColor(int index) {
        // The tolerance 1e-7 compares floats for equality. With values 10, 25 and 25, both 25 bars
        // get color 1. Each call rescans every entry.
        if (Math.abs(findMaxY(this.entries) - this.getEntryForIndex(index).getY()) < 1.0E-7) {
            return this.mColors.get(1).intValue();
        }
        return this.mColors.get(0).intValue();
    }
}
