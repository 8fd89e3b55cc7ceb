// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (the MPAndroidChart charting
// library): the chart's size, its content area inside the offsets, and the horizontal zoom and
// scroll of that area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;
    private float scaleX = 1f;
    private float transX;

    public void setChartDimens(float width, float height) {
        float left = offsetLeft();
        float top = offsetTop();
        float right = offsetRight();
        float bottom = offsetBottom();
        chartWidth = width;
        chartHeight = height;
        restrainViewPort(left, top, right, bottom);
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        contentRect.set(left, top, Math.max(left, chartWidth - right), Math.max(top, chartHeight - bottom));
        limitTransX();
    }

    public float offsetLeft() {
        return contentRect.left;
    }

    public float offsetRight() {
        return chartWidth - contentRect.right;
    }

    public float offsetTop() {
        return contentRect.top;
    }

    public float offsetBottom() {
        return chartHeight - contentRect.bottom;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getTransX() {
        return transX;
    }

    /** Sets the horizontal zoom (1 shows everything) and keeps the scroll inside the content. */
    public void setScaleX(float scale) {
        scaleX = Math.max(1f, scale);
        limitTransX();
    }

    /** Scrolls by dx pixels; the content never leaves the viewport. */
    public void translateX(float dx) {
        transX += dx;
        limitTransX();
    }

    public void setTransX(float value) {
        transX = value;
        limitTransX();
    }

    private void limitTransX() {
        float min = -contentRect.width() * (scaleX - 1f);
        transX = Math.max(min, Math.min(0f, transX));
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsY(float y) {
        return y >= contentRect.top - 1f && y <= contentRect.bottom + 1f;
    }

    public boolean isInBoundsLeft(float x) {
        return x >= contentRect.left - 1f;
    }

    public boolean isInBoundsRight(float x) {
        return x <= contentRect.right + 1f;
    }
}
