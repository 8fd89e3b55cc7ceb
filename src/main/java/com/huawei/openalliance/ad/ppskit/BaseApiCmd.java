package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import org.json.JSONException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the commands that load ads through the API: keeps the last loaded ads per slot in
 * memory. The ad service's store and video cache are not rebuilt, so saving and caching only log.
 */
public abstract class BaseApiCmd extends BaseCmd {
    private static final String TAG = "BaseApiCmd";

    /** The last splash ads loaded, per slot. */
    public static final Map<String, List<AdContentData>> cachedAds = new ConcurrentHashMap<>();

    /** The last other ads loaded, per slot. */
    public static final Map<String, List<AdContentData>> cachedAds2 = new ConcurrentHashMap<>();

    /** Set when the next load must be saved even if its request did not ask for it. */
    public static volatile boolean needRefresh;

    protected String requestId;

    protected BaseApiCmd(String name) {
        super(name);
        this.requestId = name;
    }

    public static void clearCache() {
        cachedAds.clear();
        cachedAds2.clear();
    }

    public static void saveAds(Context context, String slotId, String packageName,
            Map<String, List<AdContentData>> splashAds, Map<String, List<AdContentData>> ads) {
        AdLogger.info(TAG, "ads of slot %s for %s not saved: no ad store", slotId, packageName);
    }

    public static void startCache(Context context, String routeTag, int count) {
        AdLogger.info(TAG, "cache of %s videos not started: no ad service", count);
    }

    @Override
    public void handle(Context context, String routeTag, String packageName, String params,
            IPPSResultCallback callback) throws IllegalAccessException, JSONException {
        handleRequest(context, routeTag, packageName, params, callback);
    }

    public abstract void handleRequest(Context context, String slotId, String callerPackageName, String raw,
            IPPSResultCallback callback) throws JSONException;

    /** Answers the caller with the ad response. */
    protected void sendAdRsp(IPPSResultCallback callback, AdContentRsp rsp) {
        sendResult(callback, requestId, 200, JsonUtils2.toJsonString(rsp));
    }
}
