// Stand-in for com.github.mikephil.charting.utils.MPPointD (the MPAndroidChart charting library):
// a mutable double point.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
