/*
 * Builds analytics events for the pass add flow and sends them through
 * WalletHiAnalytics.onBIEvent. Five of the reporters join their fields into one pipe-separated
 * string. That string starts with the current time in milliseconds and the account uid, which
 * falls back to "default" when empty. Each of those five returns early with only a log line when
 * context is null. onReportAddCardCardBind instead builds an ordered key-value map from
 * buildBaseParams, looks up the pass type group on a ThreadPoolManager worker and sends the map
 * from there. Nothing is kept between calls.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class PassHianalyticsUtil {
    public static final String ADD_PASS_CONFIRM_KEY = "add_pass_confirm";
    public static final String ADD_PASS_RESPONSE_KEY = "add_pass_response";
    public static final String CONFIRM_LOGIN_ADD_PASS_TO_WALLET_PV_KEY = "confirm_login_add_pass_to_wallet_PV";
    public static final String DEFAULT_ORGANIZATION_NAME = "def_organization_name";
    public static final String DEFAULT_PASS_TYPE_GROUP = "def_pass_type_group";
    public static final String DEFAULT_USER_ID = "default";
    public static final String LOGIN_ADD_PASS_TO_WALLET_PV_KEY = "login_add_pass_to_wallet_PV";
    public static final String PASS_ALL_CONFIRM_RESULT_KEY = "all_pass_confirm_result";
    public static final String PASS_TYPE_GROUP_KEY = "pass_type_group";

    /**
     * Collects the fields shared by map-based reports, in insertion order: UserId, udid,
     * deviceType, version, time. UserId comes from the account info rather than getUid(context).
     * Its key is left out entirely when that id is null, so consumers must not expect it in every
     * event.
     */
    private static LinkedHashMap<String, String> buildBaseParams(Context context) {
        LinkedHashMap<String, String> commonParams = new LinkedHashMap<>();
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (null != userId) {
            commonParams.put("UserId", userId + "");
        }
        commonParams.put("udid", PhoneDeviceUtil.getDeviceNumber(context));
        commonParams.put("deviceType", PhoneDeviceUtil.getDeviceType());
        commonParams.put("version", PackageUtil.getAppVersion(context));
        commonParams.put("time", String.valueOf(System.currentTimeMillis()));
        return commonParams;
    }

    /**
     * The payload is time|uid|organization|deviceType. For example, an empty uid and a null
     * organizationName give "<millis>|default|def_organization_name|<deviceType>".
     */
    public static void onReportAddPassConfirm(Context context, String organizationName) {
        if (context == null) {
            LogC.i("PassUtil", "onReportAddPassConfirm.context is null.", false);
            return;
        }
        StringBuilder organization = new StringBuilder();
        organization.append(System.currentTimeMillis() + "").append('|');
        String userId = AccountManager.getInstance().getUid(context);
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT_USER_ID;
        }
        organization.append(userId).append('|');
        if (TextUtils.isEmpty(organizationName)) {
            organizationName = DEFAULT_ORGANIZATION_NAME;
        }
        organization.append(organizationName).append('|').append(PhoneDeviceUtil.getDeviceType());
        WalletHiAnalytics.onBIEvent(0, ADD_PASS_CONFIRM_KEY, organization.toString());
        LogC.i("PassUtil", "onReportAddPassConfirm success.", false);
    }

    /**
     * Same layout as onReportAddPassConfirm, with the pass type identifier inserted before the
     * device type: time|uid|organization|passType|deviceType. Each empty value is replaced by its
     * def_ constant.
     */
    public static void onReportPassTypeGroup(Context context, String organizationName, String passTypeIdentifier) {
        if (context == null) {
            LogC.i("PassUtil", "onReportPassTypeGroup.context is null.", false);
            return;
        }
        StringBuilder organization = new StringBuilder();
        organization.append(System.currentTimeMillis() + "").append('|');
        String userId = AccountManager.getInstance().getUid(context);
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT_USER_ID;
        }
        organization.append(userId).append('|');
        if (TextUtils.isEmpty(organizationName)) {
            organizationName = DEFAULT_ORGANIZATION_NAME;
        }
        organization.append(organizationName).append('|');
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            passTypeIdentifier = DEFAULT_PASS_TYPE_GROUP;
        }
        organization.append(passTypeIdentifier).append('|').append(PhoneDeviceUtil.getDeviceType());
        WalletHiAnalytics.onBIEvent(0, PASS_TYPE_GROUP_KEY, organization.toString());
        LogC.i("PassUtil", "onReportPassTypeGroup success.", false);
    }

    /**
     * The payload is time|uid|deviceType followed by a fixed success text, so only the timestamp,
     * uid and device type vary between events.
     */
    public static void onReportForLoginPV(Context context) {
        if (context == null) {
            LogC.i("PassUtil", "onReportForLoginPV.context is null.", false);
            return;
        }
        StringBuilder loginPV = new StringBuilder();
        loginPV.append(System.currentTimeMillis() + "").append('|');
        String userId = AccountManager.getInstance().getUid(context);
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT_USER_ID;
        }
        loginPV.append(userId).append('|').append(PhoneDeviceUtil.getDeviceType()).append('|').append("Login Add to Huawei Wallet PV Success");
        LogC.i("PassUtil", "onReportForLoginPV success.", false);
        WalletHiAnalytics.onBIEvent(0, LOGIN_ADD_PASS_TO_WALLET_PV_KEY, loginPV.toString());
    }

    /**
     * The payload is time|uid|deviceType|passTypeIdentifier. Unlike onReportPassTypeGroup, the
     * identifier gets no default, so StringBuilder appends a null one as the text "null".
     */
    public static void onReportForConfirmLoginPV(Context context, String passTypeIdentifier) {
        if (context == null) {
            LogC.i("PassUtil", "onReportForConfirmLoginPV.context is null.", false);
            return;
        }
        StringBuilder confirmPV = new StringBuilder();
        confirmPV.append(System.currentTimeMillis() + "").append('|');
        String userId = AccountManager.getInstance().getUid(context);
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT_USER_ID;
        }
        confirmPV.append(userId).append('|').append(PhoneDeviceUtil.getDeviceType()).append('|').append(passTypeIdentifier);
        LogC.i("PassUtil", "onReportForConfirmLoginPV success.", false);
        WalletHiAnalytics.onBIEvent(0, CONFIRM_LOGIN_ADD_PASS_TO_WALLET_PV_KEY, confirmPV.toString());
    }

    /**
     * The payload is time|uid|deviceType|boolValue|organizationName. boolValue is written as its
     * decimal int, and organizationName is appended as given, with no default.
     */
    public static void onReportForAddPassResponse(Context context, int boolValue, String organizationName) {
        if (context == null) {
            LogC.i("PassUtil", "onReportForSwipeFinish.context is null.", false);
            return;
        }
        StringBuilder addPassResponse = new StringBuilder();
        addPassResponse.append(System.currentTimeMillis() + "").append('|');
        String userId = AccountManager.getInstance().getUid(context);
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT_USER_ID;
        }
        addPassResponse.append(userId).append('|').append(PhoneDeviceUtil.getDeviceType()).append('|').append(boolValue).append('|').append(organizationName);
        LogC.i("PassUtil", "onReportForAddPassResponse success.", false);
        WalletHiAnalytics.onBIEvent(0, ADD_PASS_RESPONSE_KEY, addPassResponse.toString());
    }

    /**
     * Reports a card bind result asynchronously. Nothing is sent when the application context is
     * null, when LicenseCommonUtil.isAcceptAgreement returns false, or when passType or passId is
     * empty. result may be empty and is stored as given.
     */
    public static void onReportAddCardCardBind(final String passType, String passId, String result) {
        final Context context = PayCommonContext.getInstance().getApplicationContext();
        if (context == null) {
            LogC.i("PassUtil", "onReportAddCardCardBind: context is null.", false);
        } else if (LicenseCommonUtil.isAcceptAgreement()) {
            if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
                LogC.i("PassUtil", "onReportAddCardCardBind passType or passId is empty", false);
            } else {
                final LinkedHashMap<String, String> params = buildBaseParams(context);
                params.put("passType", passType);
                params.put("passId", passId);
                params.put("result", result);
                // The pass type lookup runs on a pool thread so the caller is not blocked. params
                // and passType are final so the anonymous Runnable can capture them, and after
                // this point only that thread touches the map.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passType);
                        // With no stored info for this pass type the event is dropped, so a bind
                        // is reported only for pass types that FetchPassTypeIdManager can resolve.
                        if (passTypeIdInfo == null) {
                            LogC.d("PassUtil", "onReportAddCardCardBind passTypeIdInfo is null", false);
                            return;
                        }
                        params.put("passGroup", passTypeIdInfo.getPassTypeGroup());
                        // Uses the map overload, so the event carries the base fields plus
                        // passType, passId, result and passGroup as separate keys.
                        WalletHiAnalytics.onBIEvent(1, "all_pass_confirm_result", params);
                    }
                });
                // Logged as soon as the task is queued, before the lookup and send have run, so it
                // does not confirm that an event went out.
                LogC.i("PassUtil", "onReportAddCardCardBind success", false);
            }
        } else {
            LogC.i("PassUtil", "onReportAddCardCardBind isAcceptAgreement false", false);
        }
    }
}
