package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * A media file of a VAST ad: where it is fetched from, its MIME type and size.
 */
@DataKeep
public class MediaFile {
    private String url;

    private String mime;

    private int width;

    private int height;

    public String getUrl() {
        return url;
    }

    public String getMime() {
        return mime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
