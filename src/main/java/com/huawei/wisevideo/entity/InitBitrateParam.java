package com.huawei.wisevideo.entity;

/**
 * Holder for a starting bitrate, type and frame size. Every field starts at 0, and the setters
 * store values as given without any range check.
 */
public class InitBitrateParam {
    private int bitrate = 0;

    private int type = 0;

    private int width = 0;

    private int height = 0;

    /**
     * set initial width
     *
     * @param width width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * get width
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * set initial height
     *
     * @param height height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * get height
     *
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * get bitrate
     *
     * @return bitrate
     */
    public int getBitrate() {
        return bitrate;
    }

    /**
     * set initial bitrate
     *
     * @param bitrate bitrate
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * get type
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * set initial type
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }
}
