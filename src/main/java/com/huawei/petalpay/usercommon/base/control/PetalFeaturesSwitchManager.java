/*
 * Answers whether a named feature is enabled for the running app version, using a JSON bean stored
 * in shared preferences and refreshed from the server parameter query. queryFeaturesByName first
 * reads the stored bean. If that yields a status, it answers on the caller's thread and schedules
 * a background refresh, which goes to the server only when the stored save time is more than ten
 * minutes old. With no usable cache it moves to a pool thread, lets one thread at a time load
 * through a one-permit semaphore, fetches, re-reads the cache, and reports either support or
 * queryError. Internally the status is "0" for supported, "1" for not supported, and "" for
 * unknown.
 */
package com.huawei.petalpay.usercommon.base.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.control.bean.FeatureBean;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * petal features switch manager class
 */
public class PetalFeaturesSwitchManager {
    private static final int TIME_OUT = 5;

    /**
     * Marks that no minimum version applies to the feature name, which makes
     * getUnionSupportStatusByFeatureBean return "1".
     */
    private final static long UN_SET_VERSION = -1;

    /**
     * Monitor for the double-checked creation in getInstance.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    private static final String TAG = "PetalFeaturesSwitchManager";

    /**
     * volatile lets other threads see a fully constructed instance after the unlocked null check.
     */
    private static volatile PetalFeaturesSwitchManager instance = null;

    /**
     * minimum interval in seconds before the cache is refreshed from service (10 minutes)
     */
    private static final long MIN_TIME = 10 * 60L;

    private Context mContext;

    /**
     * With one permit, only one pool thread at a time does the cache-miss check and fetch. A
     * thread that waited re-reads the cache first and usually finds it filled.
     */
    private Semaphore semaphore = new Semaphore(1);

    private PetalFeaturesSwitchManager(Context context) {
        mContext = context;
        // Only an Activity is swapped for its application context, so the singleton does not keep
        // the Activity. Any other context is stored as given.
        if (mContext instanceof Activity) {
            mContext = context.getApplicationContext();
        }
        // A null context, or an Activity without an application context, falls back to the
        // wrapper's application context.
        if (mContext == null) {
            mContext = AppContextWrapper.getApplicationContext();
        }
    }

    /**
     * get FeaturesSwitchManager instance.
     *
     * @param context the context
     * @return FeaturesSwitchManager
     */
    public static PetalFeaturesSwitchManager getInstance(Context context) {
        // The first caller's context is the one kept; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PetalFeaturesSwitchManager(context);
                }
            }
        }
        return instance;
    }

    private FeatureBean dealParamInfo(List<ParamInfo> paramInfoList) {
        FeatureBean bean = new FeatureBean();
        // A null or empty list gives null, so saveToCache writes nothing. A list with no matching
        // entry gives a default bean that still gets saved.
        if (paramInfoList == null || paramInfoList.isEmpty()) {
            LogPetalPay.error(TAG, "paramInfoList is null or empty", false);
            return null;
        }

        for (ParamInfo paramInfo : paramInfoList) {
            if (!TextUtils.equals("type_function_feature_switch", paramInfo.getParamType())) {
                continue;
            }
            LogPetalPay.info(TAG, paramInfo.getParamCode() + " : " + paramInfo.getParamDesc(), false);
            // If several entries match, the last one wins.
            if (TextUtils.equals("isSupportUnionPay",
                paramInfo.getParamCode())) {
                bean = FeatureBean.fromJson(paramInfo.getParamDesc());
            }
        }
        return bean;
    }

    /**
     * Seconds since the epoch, or 0 if nothing was ever saved. A 0 makes the age exceed ten
     * minutes, so the first refresh always fetches.
     */
    private long getSaveDate() {
        return PetalPaySharePreference.getInstance(mContext).getLong(
            "sp_feature_switch_date_key", 0L);
    }

    /**
     * Tests only whether the key exists, not whether its value is usable.
     */
    private boolean hasControlCache() {
        boolean hasValue = PetalPaySharePreference.getInstance(mContext)
            .contains("sp_feature_switch_key");
        LogPetalPay.info(TAG, "hasValue:" + hasValue);
        return hasValue;
    }

    private FeatureBean queryFromCache() {
        FeatureBean bean = new FeatureBean();
        String cache = PetalPaySharePreference.getInstance(mContext).getString(
            "sp_feature_switch_key", "");
        // An empty stored string yields a default bean, not null.
        if (!TextUtils.isEmpty(cache)) {
            bean = FeatureBean.fromJson(cache);
        } else {
            LogPetalPay.info(TAG, "queryFromCache cache is empty.");
        }
        return bean;
    }

    private void queryFeaturesFromService() {
        LogPetalPay.info(TAG, "queryFeaturesFromService start.");
        QueryCommonParamsRequest request = new QueryCommonParamsRequest();
        request.addParamBody(new ParamRequestBody("type_function_feature_switch",
            "isSupportUnionPay"));
        request.setNeedBankList(false);
        CommonServiceImp service = new CommonServiceImp(mContext);
        QueryCommonParamsResponse response = service.queryCommonParamsInfo(request);
        // A null response becomes result code "-99", so one branch handles both failures. Only
        // "000000" updates the cache.
        if (response == null) {
            response = new QueryCommonParamsResponse();
            response.setResultCode("-99");
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryFeaturesFromService success.");
            saveToCache(dealParamInfo(response.getParaList()));
        } else {
            LogPetalPay.info(TAG, "queryFeaturesFromService fail. returnCode="
                + response.getResultCode());
        }
        LogPetalPay.info(TAG, "queryFeaturesFromService end.");
    }

    private String queryFeaturesSwitch(String featureName) {
        FeatureBean featureBean = null;
        // Without the preference key the bean stays null and the caller gets "".
        if (hasControlCache()) {
            featureBean = queryFromCache();
        }
        if (featureBean == null) {
            LogPetalPay.info(TAG, "queryFeaturesSwitch|featureBean is null.", false);
            return "";
        }
        return getUnionSupportStatusByFeatureBean(featureName, featureBean);
    }

    private String getUnionSupportStatusByFeatureBean(String featureName, FeatureBean featureBean) {
        // Any value other than "0", null included, means "1". Example: the value is "0" and the
        // bind minimum is 120. App version 118 returns "1" and version 125 returns "0". A feature
        // name matching no case keeps -1 and returns "1".
        if (!TextUtils.equals("0", featureBean.getIsSupportUnionPay())) {
            LogPetalPay.info(TAG, "not support union pay.", false);
            return "1";
        } else {
            long supportMinVersion = UN_SET_VERSION;
            switch (featureName) {
                case "isSupportAssignUnionPay":
                    supportMinVersion = featureBean.getAssignUnionPayMinAppVersion();
                    break;
                case "isSupportBindUnionPay":
                    supportMinVersion = featureBean.getBindUnionPayMinAppVersion();
                    break;
            }
            if (supportMinVersion != UN_SET_VERSION) {
                int currentVersion = PetalPayPackageUtil.getVersionCode(mContext);
                LogPetalPay.info(TAG, featureName + ", support version="
                    + supportMinVersion + ", currentVersion=" + currentVersion, false);
                if (currentVersion < supportMinVersion) {
                    // 判断当前版本和json报文配置的版本大小即可，低于配置的版本返回1
                    return "1";
                } else {
                    return "0";
                }
            } else {
                LogPetalPay.info(TAG, featureName + ", no version", false);
                return "1";
            }
        }
    }

    private void saveToCache(FeatureBean bean) {
        // A null bean leaves the earlier JSON and save time in place. The old save time then lets
        // later refreshes try the server again.
        if (bean == null) {
            LogPetalPay.info(TAG, "featureBean is null.", false);
            return;
        }
        String deviceJsonStr = FeatureBean.toJson(bean);

        if (!TextUtils.isEmpty(deviceJsonStr)) {
            PetalPaySharePreference.getInstance(mContext).putString(
                "sp_feature_switch_key", deviceJsonStr);
            // Saved in seconds next to the JSON, so the refresh age is measured from the last
            // successful save.
            PetalPaySharePreference.getInstance(mContext).putLong(
                "sp_feature_switch_date_key", System.currentTimeMillis() / 1000L);
        }
    }

    private void refreshFeaturesData() {
        // Runs on a pool thread after each cache hit, so it only affects later calls.
        ThreadPoolManagerUtils.execute(() -> {
            LogPetalPay.info(TAG, "refreshFeaturesData start.");
            long saveDate = getSaveDate();
            long currentDate = System.currentTimeMillis() / 1000L;
            long limitDate = currentDate - saveDate;
            // Example: saved at 1,000 s and now 1,700 s gives 700 > 600, so it fetches. At 1,500 s
            // the difference is 500, so it skips.
            if (limitDate > MIN_TIME) {
                LogPetalPay.info(TAG, "refreshFeaturesData. need from service.");
                queryFeaturesFromService();
            } else {
                LogPetalPay.info(TAG, "refreshFeaturesData. no need");
            }
            LogPetalPay.info(TAG, "refreshFeaturesData end.");
        });
    }

    /**
     * queryFeaturesByName
     *
     * @param featureName featureName
     * @param listener    FeatureSupportListener
     */
    public void queryFeaturesByName(String featureName, @NonNull FeatureSupportListener listener) {
        // An empty name is reported as supported without any lookup.
        if (TextUtils.isEmpty(featureName)) {
            LogPetalPay.info(TAG, "featureName is empty.", false);
            if (listener != null) {
                listener.onSupport(true);
            }
            return;
        }
        // Reads preferences synchronously on the caller's thread.
        String status = queryFeaturesSwitch(featureName);
        if (!TextUtils.isEmpty(status)) {
            LogPetalPay.info(TAG, "status is " + status, false);
            // The listener gets the cached answer now; any refresh only changes what later calls
            // read.
            refreshFeaturesData();
            if (listener != null) {
                listener.onSupport(TextUtils.equals("0", status));
            }
        } else {
            LogPetalPay.info(TAG, "status is empty.", false);
            ThreadPoolManagerUtils.execute(() -> {
                String currentStatus = "";
                try {
                    semaphore.acquire();
                    // The cache is re-read after acquiring, because the previous permit holder may
                    // already have fetched and saved.
                    currentStatus = queryFeaturesSwitch(featureName);
                    if (TextUtils.isEmpty(currentStatus)) {
                        queryFeaturesFromService();
                        currentStatus = queryFeaturesSwitch(featureName);
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the status stays "", so the listener receives queryError.
                    LogPetalPay.error(TAG, "acquire error", false);
                } finally {
                    semaphore.release();
                    LogPetalPay.info(TAG, "semaphore release", false);
                }

                // The listener is called on the pool thread, after the permit has been released.
                if (listener != null) {
                    if (TextUtils.isEmpty(currentStatus)) {
                        LogPetalPay.error(TAG, "currentStatus is empty.");
                        listener.queryError();
                    } else {
                        listener.onSupport(TextUtils.equals("0", currentStatus));
                    }
                }
            });
        }
    }
}
