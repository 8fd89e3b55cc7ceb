/*
 * Mutable holder for a GIF path with a width and height; the fields are public and also reached
 * through plain getters and setters, with no validation.
 */
package com.huawei.wallet.customview.gridviewpager;

/**
 * LoadGifParamBean
 *
 */
public class LoadGifParamBean {
    public int width;

    public String gifPath;

    public int height;

    public int getWidth() {
        return width;
    }

    public String getGifPath() {
        return gifPath;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
