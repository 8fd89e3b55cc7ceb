/*
 * Builds and sends analytics events for wallet pass flows. Most report methods follow one pattern:
 * they return early on a null context and read the user id from preferences, falling back to
 * "default". They then join a millisecond timestamp, the user id, optional organization or group
 * names and the phone model with '|' separators, and hand the string to
 * WalletHiAnalytics.reportBaseEvent. The card-bind report instead builds a key-value map through
 * buildCommonParams, adds the pass group on a pool thread and sends it with reportBiEvent. Pass
 * JSON and database problems go straight to BaseHianalyticsUtil.reportLogImmediately.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class PassHianalyticsUtil {
    public static final String ADD_PASS_CONFIRM_EVENT = "add_pass_confirm";
    public static final String ADD_PASS_RESPONSE_EVENT = "add_pass_response";
    public static final String ALL_PASS_CONFIRM_RESULT_EVENT = "all_pass_confirm_result";
    public static final String CONFIRM_LOGIN_ADD_PASS_PV_EVENT = "confirm_login_add_pass_to_wallet_PV";
    public static final String DEFAULT_ORGANIZATION_NAME = "def_organization_name";
    public static final String DEFAULT_PASS_TYPE_GROUP = "def_pass_type_group";
    public static final String DEFAULT_VALUE = "default";
    public static final String LOGIN_ADD_PASS_PV_EVENT = "login_add_pass_to_wallet_PV";
    public static final String LOG_TAG = "PassUtil";
    public static final String PASS_NOT_JSON_EVENT = "pass_not_json";
    public static final String PASS_TYPE_GROUP_KEY = "pass_type_group";
    public static final String WALLET_PASS_DB_EVENT = "wallet_pass_db";

    /**
     * Returns an insertion-ordered map, so keys reach the report as UserId, udid, deviceType,
     * version, time. UserId is left out when the account has none, and time is the epoch
     * milliseconds at the moment of the call.
     */
    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (userId != null) {
            params.put("UserId", "" + userId);
        }
        params.put("udid", PhoneDeviceUtil.getUdidValue(context));
        params.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        params.put("version", PackageUtil.getVersionName(context));
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /**
     * The fixed success text is the last field, so with no stored user id the payload is shaped
     * like "<millis>|default|<model>|<success text>".
     */
    public static void reportLoginPv(final Context context) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForLoginPV.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("");
        builder.append(System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        StringBuilder append = builder.append('|');
        // Empty and null user ids both become "default", so the payload keeps the same number of
        // fields.
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }
        String logInfo = append.append(userId).append('|').append(PhoneDeviceUtil.getDefaultPhoneModel()).append('|').append("Login Add to Huawei Wallet PV Success").toString();
        LogC.infoWithFlag(LOG_TAG, "onReportForLoginPV success.", false);
        WalletHiAnalytics.reportBaseEvent(0, LOGIN_ADD_PASS_PV_EVENT, logInfo);
    }

    /**
     * Uses the same layout as reportLoginPv, with the caller's text as the last field; a null
     * infoInput is appended by StringBuilder as the text "null".
     */
    public static void reportConfirmLoginPv(final Context context, final String infoInput) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForConfirmLoginPV.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("");
        builder.append(System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        StringBuilder append = builder.append('|');
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }
        String logInfo = append.append(userId).append('|').append(PhoneDeviceUtil.getDefaultPhoneModel()).append('|').append(infoInput).toString();
        LogC.infoWithFlag(LOG_TAG, "onReportForConfirmLoginPV success.", false);
        WalletHiAnalytics.reportBaseEvent(0, CONFIRM_LOGIN_ADD_PASS_PV_EVENT, logInfo);
    }

    /**
     * The last field is the integer swipeResult; the result string is not part of the payload.
     */
    public static void reportSwipeFinish(final Context context, final int swipeResult, final String result) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForSwipeFinish.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("");
        builder.append(System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        StringBuilder append = builder.append('|');
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }
        StringBuilder swipeFinishInfo = append.append(userId).append('|').append(PhoneDeviceUtil.getDefaultPhoneModel()).append('|').append(swipeResult);
        LogC.infoWithFlag(LOG_TAG, "onReportForAddPassResponse success.", false);
        WalletHiAnalytics.reportBaseEvent(0, ADD_PASS_RESPONSE_EVENT, swipeFinishInfo.toString());
    }

    /**
     * The payload has five fields: time, user id, organization, pass type group and phone model.
     * Empty names fall back to the same literals held in DEFAULT_ORGANIZATION_NAME and
     * DEFAULT_PASS_TYPE_GROUP.
     */
    public static void reportPassTypeGroup(final Context context, String orgName, String passTypeGroup) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportPassTypeGroup.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("");
        builder.append(System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        StringBuilder append = builder.append('|');
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }
        StringBuilder append2 = append.append(userId).append('|');
        if (TextUtils.isEmpty(orgName)) {
            orgName = "def_organization_name";
        }
        StringBuilder append3 = append2.append(orgName).append('|');
        if (TextUtils.isEmpty(passTypeGroup)) {
            passTypeGroup = "def_pass_type_group";
        }
        String typeGroupInfo = append3.append(passTypeGroup).append('|').append(PhoneDeviceUtil.getDefaultPhoneModel()).toString();
        WalletHiAnalytics.reportBaseEvent(0, "pass_type_group", typeGroupInfo);
        LogC.infoWithFlag(LOG_TAG, "onReportPassTypeGroup success.", false);
    }

    /**
     * Uses the application context rather than one from the caller. It reports only when that
     * context exists, the user has accepted the agreement, and both passType and passId are
     * non-empty; passId is checked but not sent. Each rejected case just logs and returns.
     */
    public static void reportAddCardCardBind(final String passType, final String passId, final String result) {
        final Context mContext = PayCommonContext.getInstance().getContext();
        if (mContext == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportAddCardCardBind: context is null.", false);
        } else if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.infoWithFlag(LOG_TAG, "onReportAddCardCardBind isAcceptAgreement false", false);
        } else if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.infoWithFlag(LOG_TAG, "onReportAddCardCardBind passType or passId is empty", false);
        } else {
            // The map is filled on the calling thread and finished inside the runnable, which adds
            // passGroup after a pass-type lookup that runs off the calling thread.
            final LinkedHashMap<String, String> params = buildCommonParams(mContext);
            params.put("passType", passType);
            params.put("result", result);
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "onReportAddCardCardBind", new WalletRunnable() {
                @Override
                public void run() {
                    // When no stored pass-type info is found, nothing is reported, even though the
                    // calling thread has already logged success.
                    PassTableExpandDBInfo info = new FetchPassTypeIdManager(mContext).getPassTypeIdInfo(passType);
                    if (info == null) {
                        LogC.debugWithFlag(PassHianalyticsUtil.LOG_TAG, "onReportAddCardCardBind passTypeIdInfo is null", false);
                        return;
                    }
                    String passGroup = info.getPassTypeGroup();
                    params.put("passGroup", passGroup);
                    WalletHiAnalytics.reportBiEvent(1, PassHianalyticsUtil.ALL_PASS_CONFIRM_RESULT_EVENT, params);
                }
            });
            // This is logged once the task is submitted, before the report itself has run.
            LogC.infoWithFlag(LOG_TAG, "onReportAddCardCardBind success", false);
        }
    }

    /**
     * The payload is time, user id, organization (the default organization name when empty) and
     * phone model.
     */
    public static void reportAddPassConfirm(final Context context, String orgName) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportAddPassConfirm.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("");
        builder.append(System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        StringBuilder append = builder.append('|');
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }
        StringBuilder append2 = append.append(userId).append('|');
        if (TextUtils.isEmpty(orgName)) {
            orgName = "def_organization_name";
        }
        String passInfo = append2.append(orgName).append('|').append(PhoneDeviceUtil.getDefaultPhoneModel()).toString();
        WalletHiAnalytics.reportBaseEvent(0, ADD_PASS_CONFIRM_EVENT, passInfo);
        LogC.infoWithFlag(LOG_TAG, "onReportAddPassConfirm success.", false);
    }

    /**
     * Runs plain substring checks in a fixed order rather than a parse, and sends one diagnostic
     * at the first failed check, with every passed check already written into the message. For
     * example, {"a":1} sends "length:7, start end valid:true, has passTypeIdentifier:false".
     */
    public static void reportPassJsonCheck(String passData) {
        StringBuffer errorMsg = new StringBuffer();
        // Null and empty input are reported without the length prefix.
        if (passData == null) {
            BaseHianalyticsUtil.reportLogImmediately(PASS_NOT_JSON_EVENT, errorMsg.append("notNull:false").toString());
        } else if (passData.isEmpty()) {
            BaseHianalyticsUtil.reportLogImmediately(PASS_NOT_JSON_EVENT, errorMsg.append("notEmpty:false").toString());
        } else {
            errorMsg.append("length:" + passData.length() + ", ");
            if (!passData.startsWith("{") || !passData.endsWith("}")) {
                BaseHianalyticsUtil.reportLogImmediately(PASS_NOT_JSON_EVENT, errorMsg.append("start end valid:false").toString());
                return;
            }
            errorMsg.append("start end valid:true, ");
            if (!passData.contains("passTypeIdentifier")) {
                BaseHianalyticsUtil.reportLogImmediately(PASS_NOT_JSON_EVENT, errorMsg.append("has passTypeIdentifier:false").toString());
            } else {
                errorMsg.append("has passTypeIdentifier:true, ");
                if (!passData.contains("organizationPassId")) {
                    BaseHianalyticsUtil.reportLogImmediately(PASS_NOT_JSON_EVENT, errorMsg.append("has organizationPassId:false").toString());
                } else {
                    errorMsg.append("has organizationPassId:true, ");
                    if (!passData.contains("fields")) {
                        BaseHianalyticsUtil.reportLogImmediately(PASS_NOT_JSON_EVENT, errorMsg.append("has fields:false").toString());
                        return;
                    }
                    // When every substring is found, the message ends with "unknown format error"
                    // instead of naming a failed check.
                    BaseHianalyticsUtil.reportLogImmediately(PASS_NOT_JSON_EVENT, errorMsg.append("has fields:true, ").append("unknown format error").toString());
                }
            }
        }
    }

    /**
     * Forwards the caller's message unchanged under WALLET_PASS_DB_EVENT and sends it immediately.
     */
    public static void reportPassDbError(String errorMsg) {
        BaseHianalyticsUtil.reportLogImmediately(WALLET_PASS_DB_EVENT, errorMsg);
    }
}
