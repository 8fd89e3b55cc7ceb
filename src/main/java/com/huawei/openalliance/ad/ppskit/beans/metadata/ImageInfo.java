package com.huawei.openalliance.ad.ppskit.beans.metadata;

/**
 * An ad image as the ad server describes it: its address, size in pixels and checksum.
 */
public class ImageInfo {
    private String url;

    /** The remote address, kept when url is swapped for a local file. */
    private String originalUrl;

    private int width;

    private int height;

    private String sha256;

    /** 0: the downloaded file's SHA-256 is checked; other values: not checked. */
    private int checkSha256;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSha256() {
        return sha256;
    }

    public int getCheckSha256() {
        return checkSha256;
    }
}
