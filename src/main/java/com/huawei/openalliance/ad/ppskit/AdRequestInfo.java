/*
 * Bundles an ad request's slot id, count, URL and cache path. The constructor does not store the
 * given cache path; it stores the result of AppInfoHandler's getSha256 on it, so getCachePath
 * returns that derived value.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.AppInfoHandler;

public class AdRequestInfo {

    private String slotId;

    private String url;

    private String cachePath;

    private Integer count;

    public AdRequestInfo(String slotId, Integer count, String url, Context context, String cachePath) {
        this.slotId = slotId;
        this.count = count;
        this.url = url;
        this.cachePath = AppInfoHandler.getInstance(context).getSha256(cachePath);
    }

    public String getSlotId() {
        return slotId;
    }

    public String getUrl() {
        return url;
    }

    public String getCachePath() {
        return cachePath;
    }

    public Integer getCount() {
        return count;
    }
}
