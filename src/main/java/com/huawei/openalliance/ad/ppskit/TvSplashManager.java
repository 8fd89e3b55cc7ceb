/*
 * Drives caching of TV splash ads. startCache queries the splash cache content URI, and
 * cacheSplashAd schedules a background ad request for the configured package. That request is
 * skipped when a management package is already installed, when the feature is off, when today's
 * request count is used up, or when no package or slot id is configured. The counters, dates,
 * package and slot id are all read from and written to ConfigSpHandler.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.beans.metadata.App;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.constant.UriConstants;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.openalliance.ad.ppskit.utils.ContentDurationUtils;
import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;
import com.huawei.opendevice.open.OaidException;
import com.huawei.opendevice.open.OaidQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class TvSplashManager {

    private static final String TAG = "TvSplashManager";

    private static final byte[] lock = new byte[0];

    private Context context;

    private ConfigSpHandler configSp;

    /**
     * Created under lock by getInstance, and holds the application context.
     */
    private static TvSplashManager instance;

    private TvSplashManager(Context context) {
        this.context = context.getApplicationContext();
        this.configSp = ConfigSpHandler.getInstance(this.context);
    }

    /**
     * Writes the current package name only when none is stored yet, so the first stored value is
     * kept.
     */
    public void storePackageName() {
        if (TextUtils.isEmpty(configSp.getStorePackageName())) {
            String curPkg = PackageUtil3.getCurrentPackageName(context);
            configSp.setStorePackageName(curPkg);
        }
    }

    public static TvSplashManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new TvSplashManager(context);
            }
            return instance;
        }
    }

    public void startCache() {
        AdLogger.i(TAG, "startCache");
        try {
            Uri uri = UriConstants.SPLASH_CACHE_URI;
            if (!ReceiverUtils.isUriValid(context, uri)){
                AdLogger.w(TAG, "uri is invalid");
                return;
            }
            // The cursor's rows are never read; it is closed as soon as the query returns.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            AdLogger.w(TAG, "startCache IllegalArgumentException");
        } catch (Exception e) {
            AdLogger.w(TAG, "startCache " + e.getClass().getSimpleName());
        }
    }

    public void cacheSplashAd() {
        TaskExecutor.scheduleTask(new Runnable() {
            @Override
            public void run() {
                // 如果最新一次预安装程序已安装，则不再发起ads任务
                if (TvInstallChecker.getInstance(context).hasInstalledMgtApk()) {
                    AdLogger.i(TAG, "already installed mgt apk, not request ad");
                    return;
                }
                // This check comes after the install scan, so that database query runs even when
                // the feature is off.
                if (!configSp.isWisSplashEnabled()) {
                    AdLogger.i(TAG, "wisSplash disabled, not request ad");
                    return;
                }
                long curTime = ReceiverUtils.getCurrentTime();
                String curDate = ReceiverUtils.formatDate("yyyy-MM-dd");
                String cacheDate = configSp.getCacheDate();
                int cacheTimes = configSp.getCacheTimes();

                // This is a daily cap. A new date resets the count to 0, while on the same date,
                // with a maximum of 3 and 3 already stored, the run stops. Only a request answered
                // with code 200 stores the date and increments the count, so failed requests don't
                // use up the quota.
                if (!curDate.equals(cacheDate)) {
                    cacheTimes = 0;
                } else if (cacheTimes >= configSp.getMaxCacheTimes()) {
                    AdLogger.w(TAG, "cache ad time too many times for:" + curDate);
                    return;
                }
                String pkg = configSp.getPackageName();
                if (TextUtils.isEmpty(pkg)) {
                    AdLogger.i(TAG, "current pkg is null");
                    return;
                }
                AdLogger.i(TAG, "startCacheTvSplash");
                AdSlotParam adSlotParam = buildSlotParam(pkg);
                if (null == adSlotParam) {
                    AdLogger.i(TAG, "adSlotParam is null, not request ad");
                    return;
                }
                // These OAID and tracking values replace any set by buildSlotParam whenever the
                // pair is non-null.
                Pair<String, Boolean> pair = AppInfoProvider.getAppInfo(context, context.getPackageName());
                if (pair != null) {
                    adSlotParam.setOaid(pair.first);
                    adSlotParam.setTrackingEnabled(pair.second);
                }
                adSlotParam.setLayoutType(ContentDurationUtils.getDefaultDuration(context));
                AdLoadHelper helper = new AdLoadHelper(context);
                // The same version string is passed to the response callback below, so keep the
                // two in step.
                helper.setSdkVersion("3.4.77.300");
                // Taken just before the request and passed to handleResponse along with the
                // response.
                long reqTime = System.currentTimeMillis();
                AdContentRsp resp = helper.requestAd(pkg, adSlotParam, 16);
                AdResponseHandler.ResponseCallback callback =
                        new AdResponseHandler.ResponseCallback(context,
                                "3.4.77.300", adSlotParam.getOaid(), false);
                // Called even when resp is null; the result check comes afterwards.
                helper.handleResponse(pkg, resp, adSlotParam, callback, null, reqTime, false);
                if (resp != null && resp.getResponseCode() == 200) {
                    configSp.setCacheTime(curTime);
                    configSp.setCacheDate(curDate);
                    // The pre-increment stores the new count, so 0 becomes 1 on the first
                    // successful request of a day.
                    configSp.setCacheTimes(++cacheTimes);
                }
            }
        }, 7, false);
    }

    /**
     * Returns null when the slot id is empty or is the literal text NULL, which makes
     * cacheSplashAd skip the request.
     */
    private AdSlotParam buildSlotParam(String pkgName) {
        String slotId = configSp.getSlotId();
        if (TextUtils.isEmpty(slotId) || "NULL".equals(slotId)) {
            AdLogger.i(TAG, "current pkg has no slotId: %s", pkgName);
            return null;
        }

        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        List<String> adIds = new ArrayList<String>();
        adIds.add(slotId);
        App app = new App(context, pkgName);

        // Ad type 16 here matches the type passed to requestAd in cacheSplashAd.
        builder.setAdIds(adIds)
                .setAdType(16)
                .setNonPersonalized(Boolean.FALSE)
                .setApp(app)
                .setTimeout(8)
                .setFormat(0)
                .setWidth(LayoutUtils.getWidth(context, 0))
                .setHeight(LayoutUtils.getHeight(context, 0))
                .setPackageName(pkgName);
        builder.setOrientation(0);
        try {
            // If an OaidException is thrown, it is logged and the parameter is built without OAID
            // or tracking values.
            Pair<String, Boolean> pair = OaidQueryHelper.queryOaid(context, context.getPackageName());
            if (pair != null) {
                builder.setOaid(pair.first).setTrackingEnabled(pair.second);
            }
        } catch (OaidException e) {
            AdLogger.w(TAG, "get oaid exception");
        }
        return builder.build();
    }
}
