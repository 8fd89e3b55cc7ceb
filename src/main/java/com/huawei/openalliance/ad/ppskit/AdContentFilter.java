/*
 * Filter contract applied to each AdContentData item while ad content is parsed.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.ArrayList;

public interface AdContentFilter {
    /**
     * Returning true keeps adContentData; local time and zone, the whole list, a ContentRecord and
     * the ParseCallback are passed alongside.
     */
    public boolean shouldKeepAd(String localTime, long localZone, ArrayList<AdContentData> adContentDatas, AdContentData adContentData, ContentRecord record, NativeAdProcessor.ParseCallback callback);
}
