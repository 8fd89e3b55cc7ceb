/*
 * Static helpers for the account-merge flow. They focus an empty input field and build a risk-info
 * object from the location, the Android ID and a fixed device type. They also compare a typed
 * mobile number with the SIM's number, check a mobile number's format, decrypt and parse stored
 * account JSON, and report how the user entered the home page. isMobileNumberIdentity calls
 * reportSimResult on each of its paths, and reportSimResult turns the permission and match flags
 * into a status string sent through MergeReportUtil.
 */
package com.huawei.wallet.business.paychange.function.merge.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

/**
 * mergeAccount Util
 */
public class MergeAccountUtil {
    public static final String TAG = "MergeAccountUtil";

    public static final String MASK = "*";

    /**
     * A number containing "*" is treated as a valid masked number only at exactly this length.
     */
    public static final int MASK_MOBILE_LENGTH = 11;

    /**
     * Device type code set on every risk-info object built by buildRiskInfo.
     */
    public static final String DEVICE_TYPE = "01";

    /**
     * setEditTextFocus
     *
     * @param editText editText
     */
    public static void setEditTextFocus(ClearEditTextWithLine editText) {
        if (editText == null) {
            return;
        }

        // Focus is requested only when the field is empty, so a field that already holds text is
        // left alone.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.requestFocus();
        }
    }

    /**
     * buildRiskInfo
     *
     * @return PayChangeRiskInfo
     */
    public static PayChangeRiskInfo buildRiskInfo(Context context, String cardType) {
        // Returns null when cardType is empty or context is null, so callers must check the
        // result; the log message mentions only the context in both cases.
        if (!TextUtils.isEmpty(cardType) && context != null) {
            String location = PayChangeCommonUtil.getLocationInfo(context);
            PayChangeRiskInfo payChangeRiskInfo = new PayChangeRiskInfo(context, "unknow", location, "1");
            payChangeRiskInfo.setCardType(cardType);
            // This can be an empty string when the context gives no content resolver.
            payChangeRiskInfo.setDeviceId(getAndroidId(context));
            payChangeRiskInfo.setDeviceType(DEVICE_TYPE);
            return payChangeRiskInfo;
        }
        LogPayChange.error(TAG, "buildRiskInfo getContext is null", false);
        return null;
    }

    /**
     * Get Android ID.
     *
     * @param context context
     * @return String Android ID. Return empty string if failed to get android ID.
     */
    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        String android_id;
        if (context == null) {
            LogPayChange.error(TAG, "Fail get android ID, no context", false);
            android_id = "";
        } else {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                LogPayChange.error(TAG, "Fail get android ID, no content resolver", false);
                android_id = "";
            } else {
                android_id = Settings.Secure.getString(contentResolver, "android_id");
            }
        }
        return android_id;
    }

    /**
     * isMobileNumberIdentity
     *
     * @return 0 is right, 1 is wrong
     */
    public static String isMobileNumberIdentity(Context context, String mobileNumber) {
        // Returns "1" on every path except one: READ_PHONE_STATE is granted, the SIM number is
        // non-empty, and it equals mobileNumber exactly. For example, SIM "13800000000" and input
        // "13800000000" give "0". A masked SIM value such as "138****0000" never equals a plain
        // input, so it yields "1".
        if (BaseLibUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            String mobile = RiskControlUtil.getPhoneNumber(context);
            // Only the length and a mask flag are logged, never the number itself.
            LogPayChange.info(TAG, "phoneNum length " + (TextUtils.isEmpty(mobile) ? 0
                : mobile.length()) + " or phoneNum is mask " + (!TextUtils.isEmpty(mobile) && mobile.contains("*")),
                false);
            if (TextUtils.isEmpty(mobile)) {
                reportSimResult(true, false, mobile);
                return "1";
            } else if (TextUtils.equals(mobileNumber, mobile)) {
                reportSimResult(true, true, mobile);
                return "0";
            } else {
                reportSimResult(true, false, mobile);
                return "1";
            }
        } else {
            reportSimResult(false, false, "");
            return "1";
        }
    }

    /**
     * verifyMobileNumberValid
     *
     * @param mobileNumber mobileNumber
     * @return boolean
     */
    public static boolean verifyMobileNumberValid(String mobileNumber) {
        // mobileNumber is mask
        if (!StringUtil.isEmpty(mobileNumber, true) && mobileNumber.contains("*") && mobileNumber
            .length() == MASK_MOBILE_LENGTH) {
            // For example, "138****1234" has 11 characters and a "*", so it passes without a
            // format check, while "138****12" fails here and is also rejected below because it
            // contains "*".
            return true;
        }
        // Plain numbers must be non-blank, contain no "*" and pass AccountUtil.isPhoneNumber.
        return !StringUtil.isEmpty(mobileNumber, true) && !mobileNumber.contains("*") && AccountUtil.isPhoneNumber(
            mobileNumber);
    }

    /**
     * getAccountInfo
     *
     * @param eidData eidData
     * @return AccountInfo
     */
    public static AccountInfo getAccountInfo(String eidData) {
        AccountInfo accountInfo = new AccountInfo();
        String data = CommonAegisAESManager.getInstance().decrypt(eidData);
        // An empty decryption result returns a default AccountInfo rather than null.
        if (StringUtil.isEmpty(data, true)) {
            return accountInfo;
        }
        try {
            accountInfo = new Gson().fromJson(data, AccountInfo.class);
        } catch (JsonSyntaxException exception) {
            // On malformed JSON, accountInfo keeps its default instance because the assignment
            // never completes.
            LogPayChange.error(TAG, "JsonSyntaxException error ", false);
        }
        return accountInfo;
    }

    /**
     * LinkedHashMap keeps the keys in insertion order for the report. A missing or empty "source"
     * extra becomes "others", which fills both source and subChannel. activityCode and mainChannel
     * are fixed, and imei comes from the application context.
     */
    public static LinkedHashMap<String, String> getReportEnterSourceMap(Intent paramIntent) {
        String mSource;
        LinkedHashMap<String, String> mReportEnterSourceMap = new LinkedHashMap<>();
        Intent mIntent = paramIntent;
        SafeIntent safeIntent = new SafeIntent(mIntent);
        mSource = safeIntent.getStringExtra("source");
        if (TextUtils.isEmpty(mSource)) {
            mSource = "others";
        }
        mReportEnterSourceMap.put("source", mSource);
        mReportEnterSourceMap.put("subChannel", mSource);
        mReportEnterSourceMap.put("activityCode", "paychangehome");
        mReportEnterSourceMap.put("mainChannel", "wallet");
        Context context = BaseCommonContext.getContext();
        mReportEnterSourceMap.put("imei", PhoneDeviceUtil.getImei(context));
        return mReportEnterSourceMap;
    }

    /**
     * reportEnterSource
     *
     * @param activity activity
     */
    public static void reportEnterSource(Activity activity) {
        // No report is sent without an activity and its launching intent.
        if (activity == null || activity.getIntent() == null) {
            LogPayChange.error(TAG, "reportEnterSource null", false);
            return;
        }
        final LinkedHashMap<String, String> mapSource = getReportEnterSourceMap(activity.getIntent());
        PayChangeBiReportUtil.reportEnterSourceBi("enter_pay_change_home", activity, mapSource);
    }

    /**
     * Maps the flags to a status. Supported and matched gives "read sim success". Supported but
     * unmatched gives "allow read sim but mask" when the number contains "*", and otherwise the
     * length, for example "length is 0" for an empty number. Not supported gives "read sim
     * refuse". Null numbers become "" so the length call cannot fail, and the other report fields
     * are always "0".
     */
    public static void reportSimResult(boolean isCarrierSupport, boolean isMatch, String mobileNumber) {
        if (TextUtils.isEmpty(mobileNumber)) {
            mobileNumber = "";
        }
        String infoStatus;
        if (isCarrierSupport && isMatch) {
            infoStatus = "read sim success";
        } else if (isCarrierSupport) {
            if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.contains("*")) {
                infoStatus = "allow read sim but mask";
            } else {
                infoStatus = "allow read sim but sim mobile length is " + mobileNumber.length();
            }
        } else {
            infoStatus = "read sim refuse";
        }
        MergeReportUtil.reportMobileCheck("0", infoStatus, "0", "0");
    }
}
