/*
 * Decides whether to offer the user a change of account service country, and launches that change.
 * requestLocationIfSupported queries the dictionary item "ServiceCountry"/"supportChange"
 * asynchronously. When the answer is the string "0", it saves a flag in the
 * "service_country_change_sp" preferences and may request location on the UI thread.
 * switchServiceCountry opens the HMS country-change page for a result, and the report helpers send
 * event names with an optional cause.
 */
package com.huawei.wallet.usercenter.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.usercenter.push.function.CommunityLocationPermissions;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.view.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RemindServiceChangeManager {
    public static final String CHINA_COUNTRY_CODE = "CN";

    public static final String CHINA_NAME = "中国";

    public static final String CHOOSE_RESULT_EVENT = "service_country_change_choose_result";

    public static final String HONG_KONG_NAME = "香港";

    public static final String LOG_TAG = "RemindServiceChangeManager";

    public static final String MACAU_NAME = "澳门";

    public static final String NOT_REMIND_FLAG_KEY = "not_remind_flag";

    public static final String PREFERENCES_NAME = "service_country_change_sp";

    public static final int REQUEST_CODE_SWITCH = 111;

    public static final String SHOW_EVENT = "service_country_change_show";

    public static final String SUPPORT_CHANGE_FLAG_KEY = "support_service_change_flag";

    public static final String SUPPORT_CHANGE_VALUE_NO = "0";

    public static final String SWITCH_FAIL_EVENT = "switch_service_country_fail";

    public static final String SWITCH_SUCCESS_EVENT = "switch_service_country_success";

    public static final String TAIWAN_NAME = "台湾";

    public static void markSupportChange(Activity activity) {
        saveSupportChangeFlag(activity);
    }

    /**
     * Prefers the country code from the current account info and falls back to
     * "service_country_code" in AccountPreferences only when the account code is empty. For
     * example, an empty account code and a saved "HK" give "HK". A null activity gives "".
     */
    public static String getServiceCountry(Activity activity) {
        if (activity != null) {
            String accountCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            String savedCountryCode = AccountPreferences.getInstance(activity).getString("service_country_code", "");
            if (TextUtils.isEmpty(accountCountryCode)) {
                return savedCountryCode;
            }
            return accountCountryCode;
        }
        return "";
    }

    public static void requestLocationIfSupported(Activity activity) {
        LogC.info(LOG_TAG, "getLocation.");
        DefaultQueryDicsRequest req = new DefaultQueryDicsRequest();
        req.setDicName("ServiceCountry");
        req.setItemName("supportChange");
        // Final copy so the anonymous callback below can use the activity after this method
        // returns.
        final Activity activity2 = activity;
        PortDicsManager.getInstance(activity).asyncQueryDics(req, new QueryDicsResponseCallback() {

            @Override // com.huawei.server.dics.response.QueryDicsResponseCallback
            public void onFail(int errorCode) {
                LogC.info(RemindServiceChangeManager.LOG_TAG, "get location failed, cause of query dics failed.");
            }

            @Override // com.huawei.server.dics.response.QueryDicsResponseCallback
            public void onSuccess(Object obj, int requestId) {
                LogC.info(RemindServiceChangeManager.LOG_TAG, "asyncQueryDics onSuccess.");
                // A non-String result is handled like null: it is logged and nothing else happens.
                if (obj == null || !(obj instanceof String)) {
                    LogC.info(RemindServiceChangeManager.LOG_TAG, "getLocation : onSuccess return null");
                } else if (!RemindServiceChangeManager.SUPPORT_CHANGE_VALUE_NO.equals((String) obj)) {
                    LogC.info(RemindServiceChangeManager.LOG_TAG, "getLocation : not support service country change.");
                } else {
                    // The flag is stored before the country and skip checks, so it is saved even
                    // when no location request follows.
                    RemindServiceChangeManager.markSupportChange(activity2);
                    if (!TextUtils.isEmpty(RemindServiceChangeManager.getServiceCountry(activity2)) && !AccountComonUtil.shouldSkipLocation()) {
                        LogC.info(RemindServiceChangeManager.LOG_TAG, "get location .");
                        final Activity activity = activity2;
                        // The permission and location request is posted to the activity's UI
                        // thread rather than run on the thread that delivers this query callback.
                        activity.runOnUiThread(new Runnable() {

                            public void run() {
                                CommunityLocationPermissions permissions = new CommunityLocationPermissions(activity);
                                // Marks the request as coming from the service-change flow, so
                                // CommunityLocationPermissions can handle it differently.
                                permissions.setFromServiceChange(true);
                                permissions.requestLocation();
                            }
                        });
                    }
                }
            }
        });
    }

    public static void switchServiceCountry(MainActivity mainActivity) {
        if (mainActivity != null) {
            // The target page receives a list containing only "CN".
            ArrayList<String> countryCodes = new ArrayList<>();
            countryCodes.add(CHINA_COUNTRY_CODE);
            LogC.info(LOG_TAG, "jumpServiceCountryChangePage.");
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("hwid://com.huawei.hwid/Private/ServiceCountryChange"));
                SafeIntent safeIntent = new SafeIntent(intent);
                // Restricts the intent to the HMS package, so only that package can handle the
                // hwid URI.
                safeIntent.setPackage(HMSPackageManager.getInstance(mainActivity).getHMSPackageName());
                safeIntent.putStringArrayListExtra("serviceCountryCodeList", countryCodes);
                // 111 equals REQUEST_CODE_SWITCH, so the result returns to MainActivity under that
                // request code.
                SafeStartActivityUtil.safeStartActivityForResult(mainActivity, safeIntent, 111);
            } catch (NullPointerException e) {
                LogC.error(LOG_TAG, "Confirm change service country fail.");
            }
        }
    }

    public static void reportOperation(String resultInfo) {
        reportResult(resultInfo, null);
    }

    /**
     * The cause is put under "result_info" only when it is non-empty; otherwise an empty map is
     * reported. reportOperation relies on this by passing null.
     */
    public static void reportResult(String resultInfo, String cause) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(cause)) {
            map.put("result_info", cause);
        }
        WalletReportUtil.reportEvent(resultInfo, map);
    }

    public static void reportHianalytics(String summary, String event) {
        BaseHianalyticsUtil.reportEventInfo(summary, 2, event);
    }

    /**
     * Writes "0" under SUPPORT_CHANGE_FLAG_KEY, and apply() persists it asynchronously; a null
     * activity writes nothing.
     */
    public static void saveSupportChangeFlag(Activity activity) {
        if (activity != null) {
            SharedPreferences.Editor edit = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            edit.putString(SUPPORT_CHANGE_FLAG_KEY, SUPPORT_CHANGE_VALUE_NO);
            edit.apply();
        }
    }

    /**
     * Uses the same preferences file as saveSupportChangeFlag, but has no null check, so the
     * activity must be non-null.
     */
    public static void setNotRemind(Activity activity, boolean isNotRemind) {
        SharedPreferences.Editor edit = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(NOT_REMIND_FLAG_KEY, isNotRemind);
        edit.apply();
    }
}
