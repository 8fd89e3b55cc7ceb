/*
 * Builds the parameter maps for check-in analytics events. getBaseParams collects time, device id,
 * model and app version code, getUidParams adds a "uid" field to that base, and ReportBuilder
 * gathers the event-specific fields in a fluent style. LinkedHashMap keeps insertion order, so the
 * keys iterate in the order they were put.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class CheckInHiAnalyticsUtilBase {
    public static LinkedHashMap<String, String> getBaseParams() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // Read fresh on every call, so the two maps built in one report call can carry different
        // times.
        linkedHashMap.put("time", "" + System.currentTimeMillis());
        linkedHashMap.put("udid", PhoneDeviceUtil.getUdid(PayCommonContext.getInstance().getApplicationContext()));
        linkedHashMap.put("model", Build.MODEL);
        linkedHashMap.put("versionCode", "" + PackageUtil.getVersionCode(PayCommonContext.getInstance().getApplicationContext()));
        return linkedHashMap;
    }

    public static LinkedHashMap<String, String> getUidParams() {
        LinkedHashMap<String, String> baseParams = getBaseParams();
        String userId = AccountManager.getInstance().getUserId();
        // Stays "default" when the account has no user id; otherwise it holds the value the SHA
        // helper returns for that id.
        String str = "default";
        if (!TextUtils.isEmpty(userId)) {
            str = SHA.ˏ(userId);
        }
        baseParams.put("uid", str);
        return baseParams;
    }

    public static ReportBuilder newReportBuilder() {
        return new ReportBuilder();
    }

    public static class ReportBuilder {
        /**
         * build returns this live map rather than a copy, so a later with call also changes a map
         * already returned, and setting the same field twice keeps the last value.
         */
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        public ReportBuilder withState(int state) {
            this.params.put("state", "" + state);
            return this;
        }

        public ReportBuilder withErrorInfo(String errorInfo) {
            this.params.put("errorInfo", errorInfo);
            return this;
        }

        public ReportBuilder withFace(String face) {
            // The string concatenation turns a null face into the text "null", whereas
            // withErrorInfo, withServiceCardId and withCurrentActivity store null as given.
            this.params.put("face", "" + face);
            return this;
        }

        public ReportBuilder withServiceCardId(String serviceCardId) {
            this.params.put("serviceCardId", serviceCardId);
            return this;
        }

        public ReportBuilder withCurrentActivity(String currentActivity) {
            this.params.put("currentActivity", currentActivity);
            return this;
        }

        public LinkedHashMap<String, String> build() {
            return this.params;
        }
    }
}
