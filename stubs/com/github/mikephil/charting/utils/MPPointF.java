// Stand-in for com.github.mikephil.charting.utils.MPPointF (the MPAndroidChart charting library,
// which no registry the build uses serves): a mutable float point.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static MPPointF getInstance(MPPointF copy) {
        return new MPPointF(copy.x, copy.y);
    }

    /** Points are not pooled here; a recycled point is simply dropped. */
    public static void recycleInstance(MPPointF instance) {
    }
}
