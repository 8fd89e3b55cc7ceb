package com.huawei.openalliance.ad.inter.data;

import java.io.Serializable;

/**
 * An ad image: its address and size in pixels.
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;

    private int width;

    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
