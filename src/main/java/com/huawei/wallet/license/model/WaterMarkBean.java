package com.huawei.wallet.license.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Watermark settings holder with no validation of any value. setLines and setWatermarkImage keep
 * the caller's own list and bitmap, so later changes to those objects show through. Only public
 * fields and accessors are defined here; nothing in this class draws the watermark.
 */
public class WaterMarkBean {

    public String text;

    public boolean tiled;

    public int offsetX;

    public int offsetY;

    public int angle;

    public Bitmap watermarkImage;

    public int height;

    public List<String> lines;

    public int width;

    public String getText() {
        return text;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getAngle() {
        return angle;
    }

    public Bitmap getWatermarkImage() {
        return watermarkImage;
    }

    public int getHeight() {
        return height;
    }

    public List<String> getLines() {
        return lines;
    }

    public int getWidth() {
        return width;
    }

    public boolean isTiled() {
        return tiled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTiled(boolean tiled) {
        this.tiled = tiled;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setWatermarkImage(Bitmap watermarkImage) {
        this.watermarkImage = watermarkImage;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
