// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (the MPAndroidChart charting
// library): a formatter for both values and axis labels; by default a number with up to one
// decimal.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class ValueFormatter implements IAxisValueFormatter, IValueFormatter {
    public String getFormattedValue(float value) {
        return new DecimalFormat("###,###,##0.#").format(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY(), barEntry, 0, null);
    }

    /** Wraps a plain value formatter, or gives the default one for null. */
    public static ValueFormatter of(IValueFormatter formatter) {
        if (formatter instanceof ValueFormatter) {
            return (ValueFormatter) formatter;
        }
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler handler) {
                return formatter == null ? getFormattedValue(value)
                    : formatter.getFormattedValue(value, entry, dataSetIndex, handler);
            }
        };
    }
}
