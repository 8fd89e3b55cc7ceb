package com.huawei.uikit.hwdotspageindicator.widget;

import android.graphics.RectF;

/**
 * One frame of a dot: color, radius, edges, bounding rect, path positions and corner radii.
 */
public class DotState {
    private int color;

    private float radius;

    private float left;

    private float top;

    private float right;

    private float bottom;

    private RectF rect = new RectF();

    private float[] positions = new float[0];

    private float[] corners = new float[0];

    public DotState copy() {
        DotState dot = new DotState();
        dot.color = color;
        dot.radius = radius;
        dot.setEdges(left, top, right, bottom);
        dot.rect = rect == null ? null : new RectF(rect);
        dot.positions = positions == null ? null : positions.clone();
        dot.corners = corners == null ? null : corners.clone();
        return dot;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setEdges(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(float left, float top, float right, float bottom) {
        if (rect == null) {
            rect = new RectF();
        }
        rect.set(left, top, right, bottom);
    }

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }

    public float[] getCorners() {
        return corners;
    }

    public void setCorners(float[] corners) {
        this.corners = corners;
    }
}
