// Stand-in for com.github.mikephil.charting.utils.Transformer (the MPAndroidChart charting
// library): maps chart values to pixels of the content area (and back), with the viewport's
// horizontal zoom and scroll.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;
    private boolean inverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin, boolean inverted) {
        this.xMin = xChartMin;
        this.xRange = deltaX == 0f ? 1f : deltaX;
        this.yMin = yChartMin;
        this.yRange = deltaY == 0f ? 1f : deltaY;
        this.inverted = inverted;
    }

    private float xToPixel(float x) {
        ViewPortHandler v = viewPortHandler;
        return v.contentLeft() + (x - xMin) / xRange * v.contentWidth() * v.getScaleX() + v.getTransX();
    }

    private float yToPixel(float y) {
        float f = (y - yMin) / yRange * viewPortHandler.contentHeight();
        return inverted ? viewPortHandler.contentTop() + f : viewPortHandler.contentBottom() - f;
    }

    /** Converts x, y pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(xToPixel(x), yToPixel(y));
    }

    public MPPointD getValuesByTouchPoint(float px, float py) {
        ViewPortHandler v = viewPortHandler;
        double x = xMin + (px - v.getTransX() - v.contentLeft()) / (v.contentWidth() * v.getScaleX()) * xRange;
        float f = inverted ? py - v.contentTop() : v.contentBottom() - py;
        return new MPPointD(x, yMin + f / v.contentHeight() * yRange);
    }
}
