/*
 * Links the wallet's dynamic-feature bundle interface to the analytics auto-collection SDK. Every
 * public entry point first checks BundleDFManager.isNotPrecastBuild and only logs when it is
 * false. preInitHiAnalyticsVisualSdk starts auto-collection with a config that has no collect URL
 * and tags it with the current user id. initHiAnalyticsVisualSdk later fetches the collect URL on
 * a timer thread and refreshes the running instance with it. The remaining methods add super
 * properties and mark or stop view exposure through the same SDK singleton.
 */
package com.huawei.wallet.df.business;

import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.util.HiAnalyticTools;
import com.huawei.hianalytics.visual.HAAutoConfigOptions;
import com.huawei.hianalytics.visual.HiAnalyticsAPI;
import com.huawei.hianalytics.visual.autocollect.EventType;
import com.huawei.hianalytics.visual.autocollect.exposure.ViewMark;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DFBusinessManager extends WalletProcessTrace implements IDFBusiness {
    private static final int DELAY = 0;
    private static final int PERIOD = 2000;
    /**
     * volatile makes sure other threads see a fully built instance once the double-checked lock in
     * getInstance publishes it.
     */
    private static volatile DFBusinessManager instance;
    private static final byte[] SYNC_LOCK = new byte[0];
    private static final String TAG = "DFBusinessManager";

    /**
     * Refreshes the running instance so it reports to the configured URL, and does nothing when no
     * URL is configured. The auto-collect instance is only refreshed if the SDK returns one. If it
     * returns none, the URL is silently not applied.
     */
    private void initHiAnalytics() {
        LogC.infoWithFlag(TAG, "initHiAnalytics enter.", false);
        String cloudUrl = OverSeasManager.getInstance(BaseCommonContext.getContext()).getCloudUrl("HIANALYTIC");
        if (TextUtils.isEmpty(cloudUrl)) {
            LogC.infoWithFlag(TAG, " init HiAnalyticsVisualSdk, urlBi is empty", false);
            return;
        }
        LogC.infoWithFlag(TAG, "initHiAnalyticsVisualSdk", false);
        HiAnalyticsConfig build = new HiAnalyticsConfig.Builder().setCollectURL(cloudUrl).setEnableUDID(true).setAAID("").setEnableSN(false).setAutoReportThresholdSize(10).build();
        HiAnalyticsInstance autoHiAnalyticsInstance = HiAnalyticsAPI.getInstance().getAutoHiAnalyticsInstance();
        if (autoHiAnalyticsInstance != null) {
            // The same config is applied twice, for instance type 0 and type 1, so both use the
            // new collect URL.
            autoHiAnalyticsInstance.refresh(0, build);
            autoHiAnalyticsInstance.refresh(1, build);
        }
    }

    /**
     * Starts auto-collection for app start and end, page enter and exit, clicks, notices,
     * exposures and deep links. Visual configuration is enabled. No collect URL is set at this
     * point; initHiAnalytics adds it later.
     */
    private void preInitHiAnalytics() {
        LogC.infoWithFlag(TAG, "preInitHiAnalytics enter.", false);
        HiAnalyticsConfig build = new HiAnalyticsConfig.Builder().setEnableUDID(true).setAAID("").setEnableSN(false).setAutoReportThresholdSize(10).build();
        HAAutoConfigOptions.Builder builder = new HAAutoConfigOptions.Builder();
        List<EventType> arrayList = new ArrayList<>();
        arrayList.add(EventType.APP_END);
        arrayList.add(EventType.APP_START);
        arrayList.add(EventType.PAGE_EXIT);
        arrayList.add(EventType.PAGE_ENTER);
        arrayList.add(EventType.VIEW_CLICK);
        arrayList.add(EventType.APP_NOTICE);
        arrayList.add(EventType.VIEW_EXPOSURE);
        arrayList.add(EventType.DEEP_LINK);
        // SDK logging is turned on only in debug builds.
        if (LogUtil.isDebugBuild()) {
            HiAnalyticTools.enableLog(BaseCommonContext.getContext());
        }
        builder.setAutoCollectEnabled(true).setAutoCollectEventTypes(arrayList).setVisualizedEnabled(true).setVisualConfigEnabled(true);
        HiAnalyticsAPI.getInstance().startAutoCollect(BaseCommonContext.getContext(), build, build, builder.build());
        // The user id is attached as upid for type 0, but only when the auto-collect instance
        // already exists after startAutoCollect.
        String currentUserId = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext());
        if (HiAnalyticsAPI.getInstance().getAutoHiAnalyticsInstance() != null) {
            HiAnalyticsAPI.getInstance().getAutoHiAnalyticsInstance().setUpid(0, currentUserId);
        }
    }

    /**
     * Double-checked locking on SYNC_LOCK, so only one instance is created even when several
     * threads call at once.
     */
    public static DFBusinessManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new DFBusinessManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void configCustomizeParamReport(Map<String, String> map) {
        // Checks run in order: precast build, null map, missing SDK singleton. Only when all three
        // pass are properties added.
        if (!BundleDFManager.isNotPrecastBuild(BaseCommonContext.getContext())) {
            LogC.infoWithFlag(TAG, "package is precast build.", false);
        } else if (map == null) {
            LogC.errorWithFlagRaw(TAG, "paramString is null", false);
        } else if (HiAnalyticsAPI.getInstance() == null) {
            LogC.errorWithFlagRaw(TAG, "HiAnalyticsService is null", false);
        } else {
            try {
                JSONObject jSONObject = new JSONObject();
                // Each map entry becomes a JSON field, and the whole object is registered as super
                // properties attached to collected events. A JSONException aborts the call and is
                // only logged.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    jSONObject.put(entry.getKey(), entry.getValue());
                }
                LogC.infoWithFlag(TAG, "HiAnalyticsService is init", false);
                HiAnalyticsAPI.getInstance().addSuperProperties(jSONObject);
            } catch (JSONException unused) {
                LogC.errorWithFlagRaw(TAG, "JSONObject error,maybe paramString is error", false);
            }
        }
    }

    @Override
    public void initHiAnalyticsVisualSdk() {
        if (!BundleDFManager.isNotPrecastBuild(BaseCommonContext.getContext())) {
            LogC.infoWithFlag(TAG, "package is precast build.", false);
            return;
        }
        // The timer starts at once with a 2000 ms period. The task cancels the timer on its first
        // run, so initHiAnalytics runs exactly once, on the timer's background thread rather than
        // the caller's.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DFBusinessManager.this.initHiAnalytics();
                timer.cancel();
            }
        }, 0L, 2000L);
    }

    @Override
    public void markViewExposure(View view, String str, JSONObject jSONObject, String str2, float f) {
        // Skipped when the build is precast, the view is null or the mark id is empty. Otherwise a
        // ViewMark carries the event attributes, global id and visible scale f.
        if (!BundleDFManager.isNotPrecastBuild(BaseCommonContext.getContext()) || view == null || TextUtils.isEmpty(str)) {
            LogC.infoWithFlag(TAG, "package is precast build or invalid param", false);
        } else {
            HiAnalyticsAPI.getInstance().markViewExposure(new ViewMark(view, str).setEventAttributes(jSONObject).setGlobalId(str2).setVisibleScale(f));
        }
    }

    @Override
    public void preInitHiAnalyticsVisualSdk() {
        if (!BundleDFManager.isNotPrecastBuild(BaseCommonContext.getContext())) {
            LogC.infoWithFlag(TAG, "package is precast build.", false);
        } else {
            preInitHiAnalytics();
        }
    }

    @Override
    public void stopViewExposure(View view) {
        if (!BundleDFManager.isNotPrecastBuild(BaseCommonContext.getContext())) {
            LogC.infoWithFlag(TAG, "package is precast build.", false);
        } else {
            // The view is passed through unchecked, unlike markViewExposure.
            HiAnalyticsAPI.getInstance().stopViewExposure(view);
        }
    }
}
