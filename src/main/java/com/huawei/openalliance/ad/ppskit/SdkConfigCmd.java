/*
 * Fetches an app's ad configuration from the server on behalf of a calling SDK, answers through
 * the callback, then stores the result locally. handle checks the slot id and a dotted SDK
 * version, and may unpack a JSON request carried in the slot id argument. It then requests the
 * config through ConfigRequestHandler and answers with an unchanged-config reply (retcode 206), a
 * failure (-1), or the raw response JSON with splash mode lowered for older SDKs. On success it
 * saves the config, valid time, cache limits, settings, sha256 and config items under the caller
 * package. Cache limits apply to the "normal", "ar" and "insre" stores. Subclasses supply the
 * command string and the log tag.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.SdkCfgSha256Record;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.handlers.AppInfoHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigDataHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigRequestHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.SplashSettingsUtil;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SdkConfigCmd extends BaseCmd {
    /**
     * Minimum count of dot-separated parts in the caller SDK version. The third part is later
     * compared with MIN_SPLASH_MODE_VERSION.
     */
    private static final int VERSION_PART_COUNT = 4;

    private static final int MIN_SPLASH_MODE_VERSION = 31;

    private static final String SPLASH_MODE_KEY = "splashmode";

    public SdkConfigCmd(String cmd) {
        super(cmd);
    }

    public abstract String getCmdName();

    /**
     * Runs on a TaskExecutor task, so the limits change after handle has returned. A null argument
     * leaves that limit untouched. A store's limit is replaced only when its current value is
     * positive and differs, so a store reporting 0 or less keeps it.
     */
    private void applyCacheLimits(final Context context, final Integer sizeMb, final Integer maxCount) {
        TaskExecutor.submitTask(new Runnable() {
            @Override
            public void run() {
                CacheStore normalCacheStore = CacheStoreFactory.getCacheStore(context, "normal");
                CacheStore arCacheStore = CacheStoreFactory.getCacheStore(context, "ar");
                CacheStore insreCacheStore = CacheStoreFactory.getCacheStore(context,
                        "insre");

                if (null != sizeMb) {
                    // Megabytes to bytes: 50 becomes 50 * 1048576 = 52428800. The long literal
                    // makes the multiplication long, so large values do not wrap as int.
                    long newSize = sizeMb.intValue() * 1048576L;
                    long oldNormalCacheSize = normalCacheStore.getMaxCacheSize(context);
                    if (oldNormalCacheSize > 0 && oldNormalCacheSize != newSize) {
                        normalCacheStore.setMaxCacheSize(context, newSize);
                    }
                    long oldArCacheSize = arCacheStore.getMaxCacheSize(context);
                    if (oldArCacheSize > 0 && oldArCacheSize != newSize) {
                        arCacheStore.setMaxCacheSize(context, newSize);
                    }
                    long oldInsreCacheSize = insreCacheStore.getMaxCacheSize(context);
                    if (oldInsreCacheSize > 0 && oldInsreCacheSize != newSize) {
                        insreCacheStore.setMaxCacheSize(context, newSize);
                    }
                }

                if (null != maxCount) {
                    int oldNormalCacheCount = normalCacheStore.getMaxCacheCount(context);
                    if (oldNormalCacheCount > 0
                            && oldNormalCacheCount != maxCount) {
                        normalCacheStore.setMaxCacheCount(context, maxCount);
                    }

                    int oldArCacheCount = arCacheStore.getMaxCacheCount(context);
                    if (oldArCacheCount > 0 && oldArCacheCount != maxCount) {
                        arCacheStore.setMaxCacheCount(context, maxCount);
                    }

                    int oldInsreCacheCount = insreCacheStore.getMaxCacheCount(context);
                    if (oldInsreCacheCount > 0 && oldInsreCacheCount != maxCount) {
                        insreCacheStore.setMaxCacheCount(context, maxCount);
                    }
                }
            }
        });
    }

    /** The kind of request the command answers; a subclass names its own. */
    public int getType() {
        return 0;
    }

    @Override
    public void handle(Context context, String caller, String sdkVersion, final String slotId,
                       IPPSResultCallback resultCallback) throws JSONException {
        // A blank slot id ends handling with an error log only; the callback is never called.
        if (StringUtils2.isBlank(slotId)) {
            AdLogger.error(getCmdName(), "adId is empty, please check it!");
            return;
        }
        if (AdLogger.isDebugEnable()) {
            AdLogger.debug(getCmdName(), "callerSdkVersion: %s", sdkVersion);
        }
        String[] sdkVersionArray = sdkVersion.split("\\.");
        if (sdkVersionArray.length < VERSION_PART_COUNT) {
            AdLogger.error(getCmdName(), "sdkVersion is wrong, please check it!");
            return;
        }
        AppConfigRsp appConfig = null;
        String reqSlotId = slotId;
        Integer type = null;
        String uiEngineVersion = null;
        List<String> blackIds = null;
        JSONObject jsonParam;
        // The slot id argument may carry the request as JSON; the raw value is kept as slot id unless all fields parse.
        try {
            jsonParam = new JSONObject(slotId);
            String parsedSlotId = jsonParam.optString("slotid");
            // optInt gives 0 when sdk_type is absent, so any parsed request yields a non-null
            // type.
            type = jsonParam.optInt("sdk_type");
            uiEngineVersion = jsonParam.optString("uiEngineVer");
            // If this line throws, reqSlotId stays the raw argument, but type and uiEngineVersion
            // keep the values already read above.
            blackIds = JsonUtils2.fromJson(context, jsonParam.optString("blackIdList"), List.class);
            reqSlotId = parsedSlotId;
        } catch (Throwable th) {
        }
        AdRequestInfo reqInfo = new AdRequestInfo(reqSlotId, type, uiEngineVersion,
                context.getApplicationContext(), caller);
        AppConfig2 appInfoService = AppConfig2.getInstance(context);
        String reqJsonStr = null;
        // The pair holds the parsed response and its raw JSON text. The raw text, not a
        // re-serialization, is what a success returns.
        Pair<AppConfigRsp, String> pair = ConfigRequestHandler.getInstance(context).requestAppConfig(caller, sdkVersion,
                reqInfo);
        if (null != pair) {
            appConfig = pair.first;
            reqJsonStr = pair.second;
        }
        // Success needs a response, responseCode 0, retcode 200 and non-empty raw JSON. Anything
        // else takes the branches below and stores nothing.
        if (null == appConfig || appConfig.responseCode != 0 || 200 != appConfig.getRetcode() || TextUtils.isEmpty(
                reqJsonStr)) {
            // Retcode 206 means the config is unchanged. The callback gets 200 with the serialized
            // response, and only the caller's config time is refreshed.
            if (null != appConfig && 206 == appConfig.getRetcode()) {
                BaseCmd.notifyResult(resultCallback, cmd, 200, JsonUtils2.toJson(appConfig));
                appInfoService.updateConfigTime(caller, System.currentTimeMillis());
                AdLogger.info(getCmdName(), "service config is no change");
                return;
            }
            // Every other failure, including a null pair, reports -1 with an empty body.
            BaseCmd.notifyResult(resultCallback, cmd, -1, "");
            return;
        }
        appInfoService.saveAppConfig(caller, appConfig, false);
        JSONObject cfgRspJson = new JSONObject(reqJsonStr);
        // SDK versions whose third part is below 31 receive splash mode 2 instead of 3
        if (Integer.parseInt(sdkVersionArray[2]) < MIN_SPLASH_MODE_VERSION) {
            if (null != appConfig.getSplashMode() && appConfig.getSplashMode() == 3) {
                cfgRspJson.put(SPLASH_MODE_KEY, 2);
            }
        }
        // The caller is answered before any cache setting below is written.
        BaseCmd.notifyResult(resultCallback, cmd, 200, cfgRspJson.toString());
        ConfigSpHandler sdkConfig = ConfigSpHandler.getInstance(context);
        sdkConfig.setCacheValidTime(appConfig.getCacheValidTime());
        // Each store gets the valid time read back from ConfigSpHandler rather than appConfig's
        // value directly.
        CacheStoreFactory.getCacheStore(context, "normal").setCacheValidTime(context,
                sdkConfig.getCacheValidTime());
        CacheStoreFactory.getCacheStore(context, "ar").setCacheValidTime(context, sdkConfig.getCacheValidTime());
        CacheStoreFactory.getCacheStore(context, "insre").setCacheValidTime(context, sdkConfig.getCacheValidTime());
        // When cache config is fixed, server size and count limits are skipped. Valid time,
        // settings, sha256 and config items are still updated.
        if (!SplashSettingsUtil.isCacheConfigFixed(context)) {
            sdkConfig.setCacheSizeMb(appConfig.getMaxCacheSizeMb());
            Integer sizeMb = appConfig.getMaxCacheSizeMb();
            Integer maxCount = appConfig.getMaxCacheCount();
            sdkConfig.setMaxCacheCount(maxCount);
            sdkConfig.setMaxCacheSizeMb(sizeMb);
            // Applied asynchronously, after the limits were recorded in ConfigSpHandler.
            applyCacheLimits(context, sizeMb, maxCount);
        }
        sdkConfig.setSdkSettings(appConfig.getSdkSettings());
        // The response's sha256 is recorded against the caller package.
        SdkCfgSha256Record sdkCfgSha256 = new SdkCfgSha256Record();
        sdkCfgSha256.setSha256(appConfig.getSha256());
        sdkCfgSha256.setPkgName(caller);
        AppInfoHandler.getInstance(context).saveSha256(sdkCfgSha256);
        AdLogger.debug(getCmdName(), "sha256 save to databases, sha256 is %s", appConfig.getSha256());
        // blackIds is null when the slot id argument was not parseable JSON.
        ConfigDataHandler.getInstance(context).saveConfigItems(caller, appConfig.getConfigItems(), blackIds);
        ConfigDataHandler.getInstance(context).saveConfigExtras(caller, appConfig.getConfigExtras());
    }
}
