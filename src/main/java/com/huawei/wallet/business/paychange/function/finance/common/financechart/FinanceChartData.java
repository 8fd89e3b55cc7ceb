/*
 * Holds one chart point: an X-axis label and a float value. Points are Parcelable, so they can
 * travel in Android bundles and intents. They are ordered by value alone, so Collections.max and
 * min in ChartDataFormat pick the highest and lowest points.
 */
package com.huawei.wallet.business.paychange.function.finance.common.financechart;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 转出记录与折线图数据
 *
 */

public class FinanceChartData implements Parcelable, Comparable<FinanceChartData> {
    /**
     * 从Parcel中还原FinanceChartData
     */
    public static final Creator<FinanceChartData> CREATOR = new Creator<FinanceChartData>() {
        @Override
        public FinanceChartData createFromParcel(Parcel parcel) {
            return new FinanceChartData(parcel);
        }

        @Override
        public FinanceChartData[] newArray(int i) {
            return new FinanceChartData[i];
        }
    };

    public String label;
    public float value;

    public FinanceChartData() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: label first, then value.
     */
    public FinanceChartData(Parcel in) {
        label = in.readString();
        value = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将数据保存在Parcel中
     *
     * @param dest  Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeFloat(value);
    }

    @Override
    public int compareTo(FinanceChartData compareData) {
        // Compares the exact binary values of the two floats through BigDecimal; equals uses this
        // too, so the label plays no part in equality.
        BigDecimal current = new BigDecimal(value);
        return current.subtract(new BigDecimal(compareData.getValue())).compareTo(BigDecimal.ZERO);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FinanceChartData)) {
            return false;
        }
        return compareTo((FinanceChartData) obj) == 0;
    }

    @Override
    public int hashCode() {
        // Truncates the value, so equal values always share a hash: 2.3 and 2.9 both hash to 2.
        return (int) value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
