package com.huawei.openalliance.ad.ppskit.inter.data;

/**
 * An ad image as handed to the ad's user: its address and size in pixels.
 */
public class ImageInfo {
    private String url;

    private int width;

    private int height;

    public ImageInfo(com.huawei.openalliance.ad.ppskit.beans.metadata.ImageInfo info) {
        if (info != null) {
            url = info.getUrl();
            width = info.getWidth();
            height = info.getHeight();
        }
    }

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
