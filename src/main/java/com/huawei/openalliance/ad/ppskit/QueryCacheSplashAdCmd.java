/*
 * Answers a cached splash-ad query for a caller package, but only when a chain of two disturb
 * rules allows it and the screen is not on. The raw request is parsed into slot parameters and
 * normalised. The lookup tries queryCachedRecordV3 first, which returns the first unfiltered
 * record from the V3 query, and falls back to queryCachedRecord only when that returns null. The
 * chosen record, possibly null, is wrapped into ad content data and returned as JSON. A blocked or
 * screen-on call returns the JSON of null, while an unparseable caller version returns a plain
 * null.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigDataHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordHandler;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.ContentDurationUtils;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QueryCacheSplashAdCmd extends BaseCmd {

    public static final int DEFAULT_TYPE = 1;
    private static final String TAG = "CmdQueryCacheSplashAd";

    /**
     * Callers whose parsed SDK version is below this value get request type 1 forced onto the slot
     * parameters: version 32 is changed, while 33 is left as sent.
     */
    private static final int MIN_SDK_VERSION = 33;

    public QueryCacheSplashAdCmd() {
        super("queryCacheSplashAd");
    }

    @Override
    public String processRequest(Context context, String callerPkgName, String callerPkgVer, String raw)
            throws JSONException {
        ContentRecord cachedContent = null;
        AdLogger.d(TAG, "call from " + callerPkgName);

        // The day-count rule heads the chain, so shouldDisturb is asked of it and the time rule is
        // reached through setNext. The lookup goes ahead only when the chain answers false.
        DisturbRule rule = new AppDayCountRule(context);
        DisturbRule rule2 = new AppDayTimeRule(context);
        rule.setNext(rule2);
        // Only screen state 1 counts as screen on; any other value lets the lookup go ahead.
        boolean readScreenOn = ContentDurationUtils.getScreenState(context) == 1;
        Object[] objArr2 = new Object[1];
        objArr2[0] = Boolean.valueOf(readScreenOn);
        AdLogger.d(TAG, "readScreenOn: %s", objArr2);
        if (!rule.shouldDisturb(callerPkgName)) {
            if (!readScreenOn) {
                AdLogger.i(TAG, "query cached content");
                AdSlotParam sloParam = JsonUtils2.parseObject(raw, AdSlotParam.class);
                // Ad types other than DEFAULT_TYPE and 18 are rewritten to DEFAULT_TYPE, so a
                // request for type 5 queries type 1.
                if (!(sloParam.getAdType() == DEFAULT_TYPE || sloParam.getAdType() == 18)) {
                    sloParam.setAdType(DEFAULT_TYPE);
                }
                int callerSdkVer = LayoutUtils.parseSdkVersion(callerPkgVer);
                // Zero is treated as an unparseable version and ends the call with null rather
                // than with a JSON value.
                if (callerSdkVer == 0) {
                    AdLogger.e(TAG, "query cached content, callerSdkVersion is wrong, please check it!");
                    return null;
                }
                if (callerSdkVer < MIN_SDK_VERSION) {
                    sloParam.setRequestType(1);
                }
                long cachedContentValidTimeMs = AppConfig2.getInstance(context).getCacheTime(callerPkgName);
                // Only the first ad id of the slot is used, so getAdIds() must hold at least one
                // entry or get(0) throws.
                cachedContent = queryCachedRecordV3(context, callerPkgName, sloParam.getAdIds().get(0), sloParam.getAdCount(), cachedContentValidTimeMs, sloParam.getFilterMap());
                // fall back to the legacy cache query
                if (cachedContent == null) {
                    cachedContent = queryCachedRecord(context, callerPkgName, cachedContentValidTimeMs, sloParam);
                }
                AdLogger.d(TAG, "content record " + StringUtils2.describe(cachedContent));
                return JsonUtils2.toJson(AdContentData.create(context, cachedContent));
            }
        }
        return JsonUtils2.toJson((Object) null);
    }

    private ContentRecord queryCachedRecord(Context context, String callerPkgName, long validTime, AdSlotParam adSlotParam) {
        ContentDao dbHandler = ContentRecordDbHandler.getInstance(context);
        dbHandler.deleteByContentId(callerPkgName);
        return dbHandler.queryCachedContent(callerPkgName, adSlotParam.getAdIds().get(0), adSlotParam.getAdCount(), validTime, adSlotParam.getAdType());
    }

    /**
     * Returns the first entry from the V3 query that is non-null and not filtered by the config
     * handler for this slot and content id. It returns null when the list is empty or when every
     * entry is null or filtered.
     */
    private ContentRecord queryCachedRecordV3(Context context, String callerPkgName, String slotId, int adCount, long validTime, Map<String, Integer> filterMap) {
        AdLogger.d(TAG, "query CachedContentV3");
        ContentDao dbHandler = ContentRecordHandler.getInstance(context);
        dbHandler.deleteByContentId(callerPkgName);
        List<ContentRecord> cachedContentsV3 = dbHandler.queryCachedContentsV3(callerPkgName, slotId, adCount, validTime, -1);
        if (CollectionUtils.isEmpty(cachedContentsV3)) {
            return null;
        }
        for (ContentRecord contentRecord : cachedContentsV3) {
            if (!(contentRecord == null || ConfigDataHandler.getInstance(context).isFiltered(slotId, contentRecord.getContentId(), filterMap))) {
                AdLogger.d(TAG, "v3 content got");
                return contentRecord;
            }
        }
        return null;
    }
}
