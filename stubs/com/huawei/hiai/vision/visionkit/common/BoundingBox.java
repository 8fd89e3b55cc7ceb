/*
 * Stand-in for the on-device AI engine's box: left, top, width and height.
 */
package com.huawei.hiai.vision.visionkit.common;

public class BoundingBox {
    private int left;
    private int top;
    private int width;
    private int height;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
