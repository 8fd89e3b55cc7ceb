/*
 * Holds an image URL with its width and height, all as strings, so callers must parse the sizes
 * before using them as numbers.
 */
package com.huawei.scanall.model;

/**
 * LargeImage
 *
 */
public class LargeImage {
    public String url;
    public String widthPixels;
    public String heightPixels;

    public String getHeightPixels() {
        return heightPixels;
    }

    public String getUrl() {
        return url;
    }

    public String getWidthPixels() {
        return widthPixels;
    }

    public void setHeightPixels(String heightPixels) {
        this.heightPixels = heightPixels;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidthPixels(String widthPixels) {
        this.widthPixels = widthPixels;
    }
}
