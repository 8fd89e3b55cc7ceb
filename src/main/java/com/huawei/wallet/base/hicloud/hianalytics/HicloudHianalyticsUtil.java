/*
 * Builds pipe-delimited report strings for adding passes and sends each one through
 * WalletHiAnalytics.onBIEvent under a fixed key, with 0 as the first argument. Each method returns
 * after only logging when the context is null. Otherwise it starts the string with the current
 * time in milliseconds, adds the account uid, or "default" when the uid is empty, and adds the
 * device type and fields specific to that method. The methods share only the key and default
 * constants.
 */
package com.huawei.wallet.base.hicloud.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HicloudHianalyticsUtil {

    public static final String CONFIRM_LOGIN_ADD_PASS_TO_WALLET_PV_KEY = "confirm_login_add_pass_to_wallet_PV";

    public static final String LOGIN_ADD_PASS_TO_WALLET_PV_KEY = "login_add_pass_to_wallet_PV";

    public static final String ADD_PASS_CONFIRM_KEY = "add_pass_confirm";

    public static final String PASS_TYPE_GROUP_KEY = "pass_type_group";

    public static final String ADD_PASS_RESPONSE_KEY = "add_pass_response";

    /**
     * Used in place of an empty uid, so the uid field is never blank.
     */
    public static final String DEFAULT_USER_ID = "default";

    /**
     * Used in place of an empty organization name.
     */
    public static final String DEFAULT_ORGANIZATION_NAME = "def_organization_name";

    /**
     * Used in place of an empty pass type group.
     */
    public static final String DEFAULT_PASS_TYPE_GROUP = "def_pass_type_group";

    /**
     * Field order is time|uid|deviceType|code|description, so for a time of 123, an empty uid,
     * device type T, code 5 and "done" it sends "123|default|T|5|done". The description gets no
     * default, so a null one is appended as "null".
     */
    public static void onReportForAddPassResponse(Context context, int code, String description) {
        if (context == null) {
            LogC.i("PassUtil", "onReportForSwipeFinish.context is null.", false);
            return;
        }
        // Concatenating with "" makes the long timestamp the builder's initial text.
        StringBuilder builder = new StringBuilder("" + System.currentTimeMillis());
        String uid = AccountManager.getInstance().getUid(context);
        builder.append("|").append((TextUtils.isEmpty(uid) ?
                DEFAULT_USER_ID : uid)).append("|").append(
                PhoneDeviceUtil.getDeviceType()).append("|").append(code).append("|").append(description);
        LogC.i("PassUtil", "onReportForAddPassResponse success.", false);
        WalletHiAnalytics.onBIEvent(0, ADD_PASS_RESPONSE_KEY, builder.toString());
    }

    /**
     * Field order is time|uid|deviceType|detail. The detail gets no default, so a null one is
     * appended as "null".
     */
    public static void onReportForConfirmLoginPV(Context context, String detail) {
        if (context == null) {
            LogC.i("PassUtil", "onReportForConfirmLoginPV.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("" + System.currentTimeMillis());
        String uid = AccountManager.getInstance().getUid(context);
        builder.append("|").append((TextUtils.isEmpty(uid) ?
                DEFAULT_USER_ID : uid)).append("|").append(
                PhoneDeviceUtil.getDeviceType()).append("|").append(detail);
        LogC.i("PassUtil", "onReportForConfirmLoginPV success.", false);
        WalletHiAnalytics.onBIEvent(0, CONFIRM_LOGIN_ADD_PASS_TO_WALLET_PV_KEY, builder.toString());
    }

    /**
     * Same layout as the confirm-login report, with a fixed success message as the last field.
     */
    public static void onReportForLoginPV(Context context) {
        if (context == null) {
            LogC.i("PassUtil", "onReportForLoginPV.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("" + System.currentTimeMillis());
        String uid = AccountManager.getInstance().getUid(context);
        builder.append("|").append((TextUtils.isEmpty(uid) ?
                DEFAULT_USER_ID : uid)).append("|").append(
                PhoneDeviceUtil.getDeviceType()).append("|").append("Login Add to Huawei Wallet PV Success");
        LogC.i("PassUtil", "onReportForLoginPV success.", false);
        WalletHiAnalytics.onBIEvent(0, LOGIN_ADD_PASS_TO_WALLET_PV_KEY, builder.toString());
    }

    /**
     * Here the organization name and pass type group come before the device type:
     * time|uid|org|group|deviceType. An empty name and a null group give
     * "...|def_organization_name|def_pass_type_group|T".
     */
    public static void onReportPassTypeGroup(Context context, String organizationName, String passTypeGroup) {
        if (context == null) {
            LogC.i("PassUtil", "onReportPassTypeGroup.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("" + System.currentTimeMillis());
        String uid = AccountManager.getInstance().getUid(context);
        builder.append("|").append((TextUtils.isEmpty(uid) ?
                DEFAULT_USER_ID : uid)).append("|").append((TextUtils.isEmpty(organizationName) ?
                DEFAULT_ORGANIZATION_NAME : organizationName)).append("|").append((TextUtils.isEmpty(passTypeGroup) ?
                DEFAULT_PASS_TYPE_GROUP : passTypeGroup)).append("|").append(
                PhoneDeviceUtil.getDeviceType());
        LogC.i("PassUtil", "onReportPassTypeGroup success.", false);
        WalletHiAnalytics.onBIEvent(0, PASS_TYPE_GROUP_KEY, builder.toString());
    }

    /**
     * Field order is time|uid|org|deviceType, with an empty organization name replaced by
     * def_organization_name.
     */
    public static void onReportAddPassConfirm(Context context, String organizationName) {
        if (context == null) {
            LogC.i("PassUtil", "onReportAddPassConfirm.context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder("" + System.currentTimeMillis());
        String uid = AccountManager.getInstance().getUid(context);
        builder.append("|").append((TextUtils.isEmpty(uid) ?
                DEFAULT_USER_ID : uid)).append("|").append((TextUtils.isEmpty(organizationName) ?
                DEFAULT_ORGANIZATION_NAME : organizationName)).append("|").append(
                PhoneDeviceUtil.getDeviceType());
        LogC.i("PassUtil", "onReportAddPassConfirm success.", false);
        WalletHiAnalytics.onBIEvent(0, ADD_PASS_CONFIRM_KEY, builder.toString());
    }
}
