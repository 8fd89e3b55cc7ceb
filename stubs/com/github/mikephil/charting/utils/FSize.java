// Stand-in for com.github.mikephil.charting.utils.FSize (the MPAndroidChart charting library): a
// width and height.
package com.github.mikephil.charting.utils;

public class FSize {
    public float width;
    public float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
