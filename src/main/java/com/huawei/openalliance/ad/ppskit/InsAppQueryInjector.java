/*
 * Implements the InsAppQueryBase hooks by handing work to background tasks and remote calls, then
 * storing the replies in per-package config and store singletons. Most queries share one pattern:
 * check an enable flag or a minimum interval, record a query time, then issue an asynchronous
 * remote call whose listener saves data only when the response code is 200. The installed-app
 * query adds a random delay and device checks, and clears stored app data when a non-200 code
 * comes back. sendCommandToDcService is the blocking exception: it waits on a latch until the
 * remote listener has run. Several hooks are empty or return fixed values.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.ads.adsrec.bean.RelationScore;
import com.huawei.openalliance.ad.ppskit.beans.metadata.App;
import com.huawei.openalliance.ad.ppskit.beans.tags.TagCfgModel;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.handlers.AudIdStoreProvider;
import com.huawei.openalliance.ad.ppskit.handlers.CaLocationHandler;
import com.huawei.openalliance.ad.ppskit.handlers.InsAppInfoProvider;
import com.huawei.openalliance.ad.ppskit.handlers.UserTagStoreProvider;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.DelayScheduler;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.InsAppUtils;
import com.huawei.openalliance.ad.ppskit.utils.MapUtils;
import com.huawei.openalliance.ad.ppskit.utils.PrefStore;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.RequestSender;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TagSyncHelper;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class InsAppQueryInjector extends InsAppQueryBase {

    private static final String TAG = "FatCodeInjector";

    /**
     * Context captured at construction and used for every config, store and remote-caller lookup,
     * except in methods that take their own Context parameter, which shadows this field there.
     */
    private final Context context;

    @Override
    public void onConsentChanged(String event) {
        // 代码注入模式，无需实现
    }

    @Override
    public void onStart() {
        // 代码注入模式，无需实现
    }

    @Override
    public void syncCaLocation(Context context, String pkgName, int qryLocation) {
        // The whole sync runs on a TaskExecutor thread, so the caller returns at once; the
        // passed-in context, not the field, is used inside.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdLogger.info(TAG, "sync ca loc type is %d", qryLocation);
                if (AppConfig2.getInstance(context).isWithinInterval(pkgName, "qryCaSnpIntvl", 5)) {
                    AdLogger.debug(TAG, "within sync location interval");
                    return;
                }
                if (!CaLocationHandler.getInstance().isCaAvailable(context)) {
                    AdLogger.info(TAG, "check policy false");
                    return;
                }
                // Recorded only after both checks pass, so a rejected check does not push back the
                // next attempt, while a call that later throws or returns a non-200 code still
                // counts toward the interval.
                AppConfig2.getInstance(context).recordQueryTime(pkgName, "qryCaSnpIntvl");
                try {
                    AsyncRemoteCaller.getInstance(context)
                            .call("queryCaLocation", String.valueOf(qryLocation),
                                    new EventListener<String>() {
                                        @Override
                                        public void onResult(String name,
                                                ApiResponse<String> result) {
                                            AdLogger.debug(TAG, "sync method execute call, pkg is %s", pkgName);
                                            // Only a 200 reply with non-blank data replaces the
                                            // stored location; a null result, another code or
                                            // blank data leaves the previous location in place.
                                            if (result != null && result.getCode() == 200) {
                                                AdLogger.debug(TAG, "sync location code:" + result.getCode()
                                                        + " result: " + result.getData());
                                                if (StringUtils2.isBlank(result.getData())) {
                                                    return;
                                                }
                                                CaLocationHandler.getInstance().setLocation(result.getData());
                                            }
                                        }
                                    }, String.class);
                } catch (Throwable th) {
                    AdLogger.warn(TAG, "sync location failed: %s",
                            th.getClass().getSimpleName());
                }
            }
        });
    }

    @Override
    public void onInit() {
        // 代码注入模式，无需实现
    }

    @Override
    public void onEventResult(int resultCode, String event, Integer logLevel) {
        // 代码注入模式，无需实现
    }

    @Override
    public void syncOdidIfDue(String pkgName) {
        try {
            final AppConfig2 appConfig = AppConfig2.getInstance(context);
            // query odid every six hours
            long lastSyncTime = appConfig.getLastOdidSyncTime(pkgName);
            // Example: last sync at 1,000,000 ms and now 20,000,000 ms gives 19,000,000, below
            // 21,600,000, so nothing is sent.
            if (ReceiverUtils.currentTimeMillis() - lastSyncTime < 6 * 60 * 60 * 1000) {
                AdLogger.debug(TAG, "sync odid not satisfied 6 hours, last sync time is : %s",
                        lastSyncTime);
                return;
            }
            // Written before queryOdidAsync starts, so even a failed or non-200 query waits out
            // the full period before the next try.
            appConfig.setLastOdidSyncTime(pkgName, ReceiverUtils.currentTimeMillis());
            queryOdidAsync(appConfig, pkgName);
        } catch (Throwable th) {
            // Any exception from config access is logged by class name only and swallowed, so
            // callers never see a failure.
            AdLogger.warn(TAG, "asyn query aud id failed: %s",
                    th.getClass().getSimpleName());
        }
    }

    /**
     * Removes the three stored installed-app entries and then resets the user ids; used when the
     * query is not allowed and when a non-200 code is returned.
     */
    private void clearInsAppInfo(ServiceInfoStore infoStore) {
        AdLogger.debug(TAG, "clear ins app info");
        infoStore.removeService("INS_APPS_ENCODED");
        infoStore.removeService("ENCODING_MODE");
        infoStore.removeService("LABEL_GEN_TIME");
        ensureHwUserId();
    }

    /**
     * Replaces the saved id list with an empty one and blanks the 'hw_u001' entry of the user id
     * map; the map is saved back in every case.
     */
    private void ensureHwUserId() {
        PrefStore prefStore = PrefStore.getInstance(context);
        prefStore.saveIdList(new ArrayList<>());
        Map<String, String> userIds = prefStore.getUserIdMap();
        // An empty map gets no new key, so the blank entry is written only into a map that already
        // has entries.
        if (!MapUtils.isEmpty(userIds)) {
            userIds.put("hw_u001", "");
        }
        prefStore.saveUserIdMap(userIds);
    }

    @Override
    public void queryInstalledApps(String pkgName) {
        AdLogger.debug(TAG, "query install app list");
        // Checked here and again inside the delayed task, so mode and interval are re-read just
        // before sending, up to a minute later.
        if (!canQueryInsApps(pkgName)) {
            return;
        }

        // 添加随机延期能力
        long delayTime = (long) (new SecureRandom().nextInt(60000));
        // The delay is drawn uniformly from 0 to 59,999 ms, so calls made together are spread over
        // up to a minute.
        AdLogger.debug(TAG, "query ins app random : %s", delayTime);
        DelayScheduler.schedule(() -> {
            queryInsApps(pkgName);
        }, delayTime);
    }

    /**
     * Any code other than 200 wipes the stored installed-app data; a 200 with a blank body keeps
     * the existing data, and only a non-blank body is saved.
     */
    private void handleInsAppQueryResult(ServiceInfoStore infoStore,
            Pair<Integer, String> apiResult) {
        if (200 != apiResult.first) {
            clearInsAppInfo(infoStore);
            return;
        }
        String response = apiResult.second;
        if (StringUtils2.isBlank(response)) {
            AdLogger.info(TAG, "query ins app result blank");
        } else {
            InsAppUtils.saveInsApps(context, apiResult.second);
        }
    }

    /**
     * A mode of -1 turns the query off for the package; otherwise it is allowed only once the
     * interval of 180 stored under 'query_insapp' has passed.
     */
    private boolean canQueryInsApps(String pkgName) {
        AppConfig2 appConfig = AppConfig2.getInstance(context);
        if (-1 == appConfig.getInsAppQueryMode(pkgName)) {
            AdLogger.info(TAG, "query ins app disabled");
            return false;
        }

        if (appConfig.isWithinInterval(pkgName, "query_insapp", 180)) {
            AdLogger.debug(TAG, "query ins app later");
            return false;
        }
        return true;
    }

    /**
     * Device checks run on the delayed thread; the request and every store update run on a
     * TaskExecutor thread.
     */
    private void queryInsApps(String pkgName) {
        final AppConfig2 appConfig = AppConfig2.getInstance(context);
        if (ContextUtils.isTv(context)) {
            AdLogger.debug(TAG, "no need to query ins app on tv");
            return;
        }

        if (!ConsentManager2.isHuaweiDevice(context)) {
            AdLogger.debug(TAG, "only query ins app on hw device");
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServiceInfoStore infoStore = InsAppInfoProvider.getInstance(context);
                // When the query is not allowed, previously stored data is cleared rather than
                // left in place.
                if (!ReceiverUtils.isInsAppQueryAllowed(context)) {
                    clearInsAppInfo(infoStore);
                    return;
                }

                if (!canQueryInsApps(pkgName)) {
                    return;
                }

                AdLogger.info(TAG, "do query ins app");
                Pair<Integer, String> apiResult =
                        RequestSender.send(context, "/insapp/query", "");
                // Recorded after the send returns, even when the result is null, so a failed
                // request still waits out the interval.
                appConfig.recordQueryTime(pkgName, "query_insapp");
                if (apiResult == null) {
                    AdLogger.info(TAG, "query ins app failed");
                    return;
                }
                AdLogger.info(TAG, "query ins app return code: %s", apiResult.first);
                AdLogger.debug(TAG, "query ins app return result: %s", apiResult.second);
                // The status is stored before the result is handled, so it holds the latest reply
                // code even when that reply clears the data.
                infoStore.setStatus((Integer) apiResult.first);
                handleInsAppQueryResult(infoStore, apiResult);
            }
        });
    }

    /**
     * Only fetches and saves; callers record the sync time beforehand, as syncOdidIfDue does. The
     * reply is a JSON object whose 'QUERY_ODID' field is saved for the package, and an absent
     * field is not an error because optString returns its default.
     */
    public void queryOdidAsync(AppConfig2 appInfoService, String pkgName) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AsyncRemoteCaller.getInstance(context).call("queryOdid",
                        null, new EventListener<String>() {
                            @Override
                            public void onResult(String name, ApiResponse<String> result) {
                                if (result != null && result.getCode() == 200) {
                                    try {
                                        AdLogger.debug(TAG, "async query odid success");
                                        String jsonStr = result.getData();
                                        if (StringUtils2.isBlank(jsonStr)) {
                                            return;
                                        }
                                        JSONObject jsonObject = new JSONObject(jsonStr);
                                        String odid = jsonObject.optString("QUERY_ODID");
                                        appInfoService.saveOdid(pkgName, odid);
                                    } catch (JSONException e) {
                                        AdLogger.debug(TAG, "get odid from pps kit error");
                                    }
                                }
                            }
                        }, String.class);
            }
        });
    }

    @Override
    public List<App> getInstalledApps() {
        return AppInfoProvider2.getInstance().getInstalledApps(context);
    }

    @Override
    public String getAdId() {
        // 代码注入模式，无需实现
        AdLogger.debug(TAG, "wrong way to get Adid");
        return "";
    }

    @Override
    public String sendCommandToDcService(JSONObject inputArg) {
        // Returns null only for a null argument; otherwise the result is the appended data after a
        // 200 reply, or an empty string after any other reply, a thrown error, or an interrupt
        // before the reply.
        if (inputArg == null) {
            AdLogger.warn(TAG, "input json object is null when sendCommandToDcService");
            return null;
        }
        // The callback appends to this builder, and its contents once the callback has run are what
        // this method returns.
        StringBuilder result = new StringBuilder();
        final CountDownLatch latch = new CountDownLatch(1);
        AsyncRemoteCaller.getInstance(context).call("dcBridge", inputArg.toString(), new EventListener<String>() {
            @Override
            public void onResult(String name, ApiResponse<String> returnResult) {
                try {
                    if (returnResult != null && 200 == returnResult.getCode()) {
                        AdLogger.debug(TAG, "query DC_BRIDGE from hms success!");
                        // The listener may run on another thread, so the append and the final read
                        // synchronize on the same builder.
                        synchronized (result) {
                            result.append(returnResult.getData());
                        }
                    } else {
                        AdLogger.debug(TAG, "failed to query DC_BRIDGE from hms");
                    }
                } catch (Throwable throwable) {
                    AdLogger.error(TAG, "get DC_BRIDGE from hms err : %s",
                            throwable.getClass().getSimpleName());
                } finally {
                    // Counted down in finally, so the waiting caller is released whatever the
                    // listener runs into.
                    latch.countDown();
                }
            }
        }, String.class);
        try {
            // There is no timeout: this returns only once the listener counts down or the thread
            // is interrupted.
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers; the method then returns whatever has been
            // appended so far.
            Thread.currentThread().interrupt();
        }
        synchronized (result) {
            return result.toString();
        }
    }

    @Override
    public String getRestoredAppName(String packageName) {
        if (android.text.TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Synchronous remote call; null is returned for an empty name, a null response or any
            // thrown error, otherwise the response data cast to String.
            ApiResponse result = RemoteCallManager.getInstance(context)
                    .call("restoreAppByPackageName", packageName, String.class, true);
            if (result == null) {
                return null;
            }
            return (String) result.getData();
        } catch (Throwable th) {
            AdLogger.warn(TAG, "call remote restore failed");
            return null;
        }
    }

    @Override
    public void skipIntentQuery(Context context, String pkgName) {
        AdLogger.debug(TAG, "no need to query intent");
        // 代码注入模式，无需实现
    }

    @Override
    public boolean isExpired(long timeMillis) {
        return ContextUtils.isTimeExpired(context, timeMillis);
    }

    @Override
    public List<RelationScore> queryRelationScores(Context context, JSONObject adIds) {
        // 代码注入模式，无需实现
        return null;
    }

    @Override
    public boolean isFeatureEnabled(Context context, String key) {
        // 代码注入模式，无需实现
        return false;
    }

    public InsAppQueryInjector(Context context) {
        this.context = context;
    }

    /**
     * The value from getCount serves as the last query time in milliseconds: it is compared with
     * the current time and then overwritten with it. Example: a stored 0 against a current time of
     * 50,000,000 gives a gap above 43,200,000, so the query goes ahead.
     */
    @Override
    public void queryAudIdAsync(final String pkgName) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!AppConfig2.getInstance(context).isAudIdQueryEnabled(pkgName)) {
                    return;
                }
                IdListStore idListStore = AudIdStoreProvider.getInstance(context);
                // query aud id every 12 hours
                if (ReceiverUtils.currentTimeMillis() - idListStore.getCount()
                        <= 12 * 60 * 60 * 1000) {
                    return;
                }
                // Stamped before the call, so a failed or non-200 call is not retried for another
                // 12 hours.
                idListStore.setCount(ReceiverUtils.currentTimeMillis());
                AdLogger.debug(TAG, "asyn query aud id");
                try {
                    AsyncRemoteCaller.getInstance(context)
                            .call("queryAudId", null,
                                    new EventListener<String>() {
                                        @Override
                                        public void onResult(String name,
                                                ApiResponse<String> result) {
                                            // Only a 200 reply is saved, and unlike the location
                                            // sync there is no blank-data check.
                                            if (result != null && result.getCode() == 200) {
                                                AdLogger.debug(TAG, "asyn query aud id success");
                                                AudIdStoreProvider.getInstance(context)
                                                        .saveAudId(result.getData());
                                            }
                                        }
                                    }, String.class);
                } catch (Throwable th) {
                    AdLogger.warn(TAG, "asyn query aud id failed: %s",
                            th.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * Same flow as queryAudIdAsync, but with its own enable flag and timestamp store, so the two
     * throttles run independently.
     */
    @Override
    public void queryUserTagAsync(final String pkgName) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!AppConfig2.getInstance(context).isUserTagQueryEnabled(pkgName)) {
                    return;
                }
                UserTagTimestampStore userTagTimestampStore =
                        UserTagStoreProvider.getInstance(context);
                // query user tag every 12 hours
                if (ReceiverUtils.currentTimeMillis() - userTagTimestampStore.getTimestamp()
                        <= 12 * 60 * 60 * 1000) {
                    return;
                }
                // Stamped before the call, so a failed call still waits the full 12 hours.
                userTagTimestampStore.setTimestamp(ReceiverUtils.currentTimeMillis());
                AdLogger.debug(TAG, "asyn query user tag");
                try {
                    AsyncRemoteCaller.getInstance(context)
                            .call("queryUserTag", null,
                                    new EventListener<String>() {
                                        @Override
                                        public void onResult(String name,
                                                ApiResponse<String> result) {
                                            if (result != null && result.getCode() == 200) {
                                                AdLogger.debug(TAG,
                                                        "asyn query user tag success");
                                                UserTagStoreProvider.getInstance(context)
                                                        .saveUserTag(result.getData());
                                            }
                                        }
                                    }, String.class);
                } catch (Throwable th) {
                    AdLogger.warn(TAG, "asyn query user tag failed: %s",
                            th.getClass().getSimpleName());
                }
            }
        });
    }

    @Override
    public boolean isTagEnabled(Context context, String tag) {
        // 代码注入模式，无需实现
        return false;
    }

    /**
     * Runs on the caller's thread; an empty config list returns early, otherwise all of the
     * package's configs go to TagSyncHelper in one call.
     */
    @Override
    public void syncTagConfig(String pkgName) {
        List<TagCfgModel> tagCfgModels = AppConfig2.getInstance(context).getTagConfigs(pkgName);
        if (CollectionUtils.isEmpty(tagCfgModels)) {
            AdLogger.info(TAG, "no tag need to sync");
            return;
        }
        TagSyncHelper.syncTags(context, tagCfgModels);
    }
}
