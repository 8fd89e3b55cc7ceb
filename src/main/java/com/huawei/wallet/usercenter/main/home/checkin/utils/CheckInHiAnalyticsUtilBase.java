/*
 * Builds the key/value maps used by check-in analytics. The base map holds a timestamp, the device
 * udid, the model and the app version code, and can be extended with a SHA-256 hash of the account
 * id. A fluent builder collects the fields specific to each event. Callers merge the builder's map
 * onto a base map, and every base call creates a new map stamped with the current time.
 */
package com.huawei.wallet.usercenter.main.home.checkin.utils;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class CheckInHiAnalyticsUtilBase {
    /**
     * LinkedHashMap keeps the insertion order time, udid, model, versionCode. time is epoch
     * milliseconds written as decimal text, and versionCode is turned into text by concatenation.
     */
    public static LinkedHashMap<String, String> getBaseReportNoUid() {
        LinkedHashMap<String, String> inToReport = new LinkedHashMap<>();
        inToReport.put("time", "" + System.currentTimeMillis());
        inToReport.put("udid", PhoneDeviceUtil.getUDID812(PayCommonContext.getInstance().getApplicationContext()));
        inToReport.put("model", Build.MODEL);
        inToReport.put("versionCode", PackageUtil.getVersionCode(PayCommonContext.getInstance().getApplicationContext()) + "");
        return inToReport;
    }

    public static LinkedHashMap<String, String> getBaseReport() {
        LinkedHashMap<String, String> inToReport = getBaseReportNoUid();
        String uid = AccountManager.getInstance().getAccountId();
        // A null or empty account id becomes the literal "default". Otherwise only the SHA-256
        // hash of the id is stored; the raw id is not put in the map.
        inToReport.put("uid", TextUtils.isEmpty(uid) ? "default" : SHA.sha256Encrypt(uid));
        return inToReport;
    }

    /**
     * Each setter writes one fixed key and returns this for chaining, so calling the same setter
     * twice keeps the last value. The map is package-visible.
     */
    public static class ReportBuilder {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();

        public ReportBuilder() {
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setEventId(String eventId) {
            this.values.put("eventId", eventId);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setActionId(String actionId) {
            this.values.put("actionId", actionId);
            return this;
        }

        /**
         * The int is stored as its decimal text, e.g. 3 becomes "3".
         */
        public CheckInHiAnalyticsUtilBase.ReportBuilder setState(int state) {
            this.values.put("state", "" + state);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setErrorInfo(String errorInfo) {
            this.values.put("errorInfo", errorInfo);
            return this;
        }

        /**
         * Concatenating with "" turns a null face into the text "null". The other String setters
         * store null as given.
         */
        public CheckInHiAnalyticsUtilBase.ReportBuilder setCurrentFace(String currentFace) {
            this.values.put("face", "" + currentFace);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setServiceCardId(String serviceCardId) {
            this.values.put("serviceCardId", serviceCardId);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setCurrentActivity(String currentActivity) {
            this.values.put("currentActivity", currentActivity);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setPlayMode(String playMode) {
            this.values.put("playMode", playMode);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setStartPlayDateTime(String startPlayDateTime) {
            this.values.put("startPlayDateTime", startPlayDateTime);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setPlayTime(String playTime) {
            this.values.put("playTime", playTime);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setPlayRepeatCount(String playRepeatCount) {
            this.values.put("playRepeatCount", playRepeatCount);
            return this;
        }

        public CheckInHiAnalyticsUtilBase.ReportBuilder setPlayFlag(String playFlag) {
            this.values.put("playFlag", playFlag);
            return this;
        }

        /**
         * Returns the live map rather than a copy, so setter calls made afterwards also change a
         * map already obtained.
         */
        public LinkedHashMap<String, String> build() {
            return this.values;
        }
    }

    /**
     * Each call returns a new, empty builder.
     */
    public static CheckInHiAnalyticsUtilBase.ReportBuilder getBuilder() {
        return new CheckInHiAnalyticsUtilBase.ReportBuilder();
    }
}
