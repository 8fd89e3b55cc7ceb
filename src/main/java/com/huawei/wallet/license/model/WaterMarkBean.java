/*
 * Holds the settings for one watermark: its text or split lines, an optional picture, start
 * offsets, angle, size limits, spacing, text size and whether it is tiled. The bean only stores
 * values and checks none of them, so anything left unset stays at Java's zero, false or null. The
 * alias accessors at the end read and write the same fields as the plain accessors.
 */
package com.huawei.wallet.license.model;

import android.graphics.Bitmap;

import java.util.List;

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

    /**
     * spacing and textSize sit after the accessors but are ordinary fields like the rest and
     * default to zero.
     */
    public int spacing;

    public int textSize;

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    // The names under which the drawing code reads the start point, the line height, the lines
    // and the picture.
    public int getStartX() { return getOffsetX(); }
    /**
     * Each alias pair shares its field with a plain accessor, so setStartX(10) makes getOffsetX()
     * return 10 and the reverse; there is no second copy to keep in sync.
     */
    public void setStartX(int startX) { setOffsetX(startX); }
    public int getStartY() { return getOffsetY(); }
    public void setStartY(int startY) { setOffsetY(startY); }
    public int getMaxHeight() { return getHeight(); }
    public void setMaxHeight(int maxHeight) { setHeight(maxHeight); }
    /**
     * getTextList returns the same list object held in lines, so a change made through either name
     * is seen through both.
     */
    public List<String> getTextList() { return getLines(); }
    public void setTextList(List<String> textList) { setLines(textList); }
    public Bitmap getBitmap() { return getWatermarkImage(); }
    public void setBitmap(Bitmap bitmap) { setWatermarkImage(bitmap); }
}
