/*
 * Reads service-card JSON strings to decide whether the first-login check may run, and captures
 * the upload config path. isCanCheckFirstLogin parses each string with Gson and skips cards that
 * lack fields or common fields. From the first card that has common fields, the "uploadConfigPath"
 * entry fills mUploadConfigPath and the "condition" entry must pass isConditionOk.
 * getUploadConfigPath returns a value only after isCanCheckFirstLogin has run.
 */
package com.huawei.wallet.usercenter.guide;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class FirstLoginServiceCardManager {
    public static final String CONDITION = "condition";
    public static final String UPLOAD_CONFIGPATH = "uploadConfigPath";
    private static final String TAG = "FirstLoginServiceCardManager";
    private Activity mActivity;
    private List<String> mServiceCardList;
    /**
     * Stays null until a non-empty "uploadConfigPath" field is seen; a later matching field in the
     * same card overwrites an earlier one.
     */
    private String mUploadConfigPath;

    public FirstLoginServiceCardManager(Activity activity, List<String> list) {
        this.mActivity = activity;
        this.mServiceCardList = list;
    }

    public boolean isCanCheckFirstLogin() {
        if (this.mActivity == null || this.mServiceCardList == null || this.mServiceCardList.isEmpty()) {
            LogC.i(TAG, "isCanCheckFirstLogin : param is null.", false);
            return false;
        }
        for (String json : this.mServiceCardList) {
            // A new Gson is created for each entry; malformed JSON makes fromJson throw rather
            // than being skipped.
            ServiceCardData serviceCardData = new Gson().fromJson(json, ServiceCardData.class);
            if (serviceCardData == null || serviceCardData.getFields() == null) {
                LogC.i(TAG, "isCanCheckFirstLogin : serviceCardData is null.", false);
                continue;
            }
            List<ServiceCardDataFieldInfo> commonFields = serviceCardData.getFields().getCommonFields();
            if (commonFields == null || commonFields.size() <= 0) {
                continue;
            }
            // Only the first card with common fields is evaluated.
            boolean canCheck = false;
            for (ServiceCardDataFieldInfo serviceCardDataFieldInfo : commonFields) {
                // Both checks run on every field, so the result comes from the last non-empty
                // "condition" in the card; with no such field, canCheck stays false.
                if (TextUtils.equals(serviceCardDataFieldInfo.getKey(), UPLOAD_CONFIGPATH) && !TextUtils.isEmpty(serviceCardDataFieldInfo.getValue())) {
                    this.mUploadConfigPath = serviceCardDataFieldInfo.getValue();
                }
                if (TextUtils.equals(serviceCardDataFieldInfo.getKey(), CONDITION) && !TextUtils.isEmpty(serviceCardDataFieldInfo.getValue())) {
                    canCheck = isConditionOk(serviceCardDataFieldInfo.getValue());
                }
            }
            // Returns here even when the result is false, so later cards in the list are never
            // examined.
            return canCheck;
        }
        return false;
    }

    // The condition must read "firstLogin=true,bindCardList=0".
    private boolean isConditionOk(String str) {
        LogC.i(TAG, "isConditionOK : condition is " + str, false);
        // Example: "firstLogin=true, bindCardList=0" splits into two parts whose trimmed values
        // match, giving true; "bindCardList=0,firstLogin=true" fails because the order matters,
        // and a third comma-separated part fails the length check.
        String[] split = str.split(",");
        if (split == null || split.length != 2) {
            return false;
        }
        String str2 = split[0];
        String str3 = split[1];
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3) || !"firstLogin=true".equals(str2.trim()) || !"bindCardList=0".equals(str3.trim())) {
            return false;
        }
        return true;
    }

    public String getUploadConfigPath() {
        return this.mUploadConfigPath;
    }
}
