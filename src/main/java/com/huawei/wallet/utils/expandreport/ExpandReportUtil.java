/*
 * Keeps process-wide static state for reporting: the start source, the current and previous device
 * ids, and a formal-build flag. The flag is decided once, when the class loads and the eager
 * instance runs the constructor, which reads app metadata. Each start-source update, through
 * updateStartSource or overrideStartSource, first copies deviceId into lastDeviceId. After that,
 * isDeviceChanged compares whatever refreshDeviceId later loads against that snapshot.
 * shouldReportApi decides whether an API call is reported from the build flag, a caller flag, a
 * response-time limit and a fixed list of API names.
 */
package com.huawei.wallet.utils.expandreport;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class ExpandReportUtil {
    public static final String TAG = "ExpandReportUtil";
    public static final String LAUNCHER_PACKAGE = "com.huawei.android.launcher";
    /**
     * Largest apiRespTime, inclusive, for which shouldReportApi can still return true; 1000
     * passes, 1001 is rejected.
     */
    public static final long MAX_API_RESP_TIME = 1000L;
    /**
     * Exact, case-sensitive names matched by shouldReportApi; Arrays.asList gives a fixed-size
     * list, so entries are changed here rather than added at runtime.
     */
    public static final List<String> REPORT_API_LIST = Arrays.asList(new String[]{"get.ranking.list", "client.getUserInfo", "get.dics.list", "get.dics", "query.rule.rf", "get.service.para", "api/v1/client/queryProductPlacement", "nfc.get.issuers", "post.client.commondata", "set.service.para", "nfc.get.products", "get.trans.issuer.attr", "get.recommand.issuera", "get.system.time", "query.rule.issuer"});
    /**
     * Must stay declared before instance: static initializers run in text order, so the
     * constructor's later write of true is not overwritten by this false.
     */
    public static boolean isFormalBuild = false;
    public static String startSource = null;
    /**
     * Snapshot of deviceId taken on every start-source update, and the value isDeviceChanged
     * compares against.
     */
    public static String lastDeviceId = null;
    public static String deviceId = null;
    /**
     * Created eagerly at class load, so the build flag depends on what
     * BaseCommonContext.getContext() returns the first time this class is used.
     */
    public static ExpandReportUtil instance = new ExpandReportUtil();

    /**
     * Stored start sources are these constants' toString() values, which are their names, so
     * renaming a constant changes the stored string.
     */
    public enum Source {
        START_FROM_LAUNCHER_WALLET,
        START_FROM_SHORTCUT_BANKCARD,
        START_FROM_SHORTCUT_TRAFFIC,
        START_FROM_SHORTCUT_ACCESSCARD,
        START_FROM_FIELD_ON,
        START_FROM_FP_PWD,
        START_FORM_PUSH_MESSAGE,
        START_FROM_THIRD_APP,
        START_FROM_DOUBLE_CLICK_POWER_BTN
    }

    public static ExpandReportUtil getInstance() {
        return instance;
    }

    public static void updateStartSource(Context context, boolean isLaunch) {
        // Snapshot before the source changes, so a later refreshDeviceId followed by
        // isDeviceChanged tells whether the id moved since this call.
        lastDeviceId = deviceId;
        startSource = reflectGetReferrer(context);
        // Three outcomes: a null referrer when not launching gives START_FROM_THIRD_APP; a launch,
        // or a referrer equal to either package literal checked here (one is LAUNCHER_PACKAGE's
        // value), gives START_FROM_LAUNCHER_WALLET; any other referrer is kept as the raw string.
        // A null referrer with isLaunch true takes the second branch.
        if (startSource == null && !isLaunch) {
            startSource = Source.START_FROM_THIRD_APP.toString();
        } else if (isLaunch || "com.huawei.wallet".equals(startSource) || "com.huawei.android.launcher".equals(startSource)) {
            startSource = Source.START_FROM_LAUNCHER_WALLET.toString();
        }
    }

    public static void overrideStartSource(String newStartSource) {
        lastDeviceId = deviceId;
        // Stores the argument as given, even null, which getStartSource later replaces with
        // START_FROM_LAUNCHER_WALLET.
        startSource = newStartSource;
    }

    // Reads the hidden Activity.mReferrer field through reflection.
    public static String reflectGetReferrer(Context context) {
        // Stays null if any of the three caught exceptions occurs or the field itself holds null;
        // callers treat null as no referrer.
        String str = null;
        Class<?> activityClass;
        try {
            activityClass = Class.forName("android.app.Activity");
            Field referrerField = activityClass.getDeclaredField("mReferrer");
            Field[] fields = new Field[1];
            fields[0] = referrerField;
            // The field is not public, so access is enabled before the read; without it get throws
            // IllegalAccessException, which is logged and yields null.
            AccessibleObject.setAccessible(fields, true);
            // Read from context itself, so context must be an Activity instance for the read to
            // work.
            str = (String) referrerField.get(context);
        } catch (IllegalAccessException e) {
            LogC.warn(TAG, "reflectGetReferrer failed IllegalAccessException");
        } catch (NoSuchFieldException e) {
            LogC.warn(TAG, "reflectGetReferrer failed NoSuchFieldException");
        } catch (ClassNotFoundException e) {
            LogC.warn(TAG, "reflectGetReferrer failed ClassNotFoundException");
        }
        return str;
    }

    public String getStartSource() {
        // Lazily fills a null source and writes it back, so every later read returns the same
        // default.
        if (startSource == null) {
            startSource = Source.START_FROM_LAUNCHER_WALLET.toString();
        }
        return startSource;
    }

    public ExpandReportUtil() {
        // Only a non-empty value containing the marker substring sets the flag, and nothing here
        // resets it to false.
        String buildConfig = Util.getMetaData(BaseCommonContext.getContext(), "wallet_build_config");
        if (!TextUtils.isEmpty(buildConfig) && buildConfig.contains("FormalbundleproductRelease")) {
            isFormalBuild = true;
        }
    }

    public static void refreshDeviceId() {
        // Replaces deviceId with whatever this lookup returns; lastDeviceId stays as it is until
        // the next source update.
        deviceId = PhoneDeviceUtil.getDeviceInfoByIndex(16);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isDeviceChanged() {
        // A null current id always counts as changed; with lastDeviceId "a", deviceId "a" gives
        // false, while "b" or null gives true.
        return deviceId == null || !deviceId.equals(lastDeviceId);
    }

    public static boolean shouldReportApi(String apiName, boolean stReport, long apiRespTime) {
        // Checks run in order, and the first failing one returns false: not a formal build, then
        // stReport false, then time over the limit. A listed name with time 1000 in a formal build
        // passes; with 1500 it does not.
        boolean result = false;
        if (!isFormalBuild) {
            return false;
        }
        if (!stReport) {
            return false;
        }
        if (apiRespTime > MAX_API_RESP_TIME) {
            return false;
        }
        if (REPORT_API_LIST.contains(apiName)) {
            result = true;
        }
        return result;
    }

    // Other names: start sources and report ids are kept only in formal builds.
    public static void init() { refreshDeviceId(); }
    /**
     * These four forward to overrideStartSource, so each one also snapshots lastDeviceId.
     */
    public static void setSource(String source) { overrideStartSource(source); }
    public static void setStartSource(String source) { overrideStartSource(source); }
    public static void reportSource(String source) { overrideStartSource(source); }
    public static void reportCallerPackage(String packageName) { overrideStartSource(packageName); }
    public static void setSource(Context context, boolean isLaunch) { updateStartSource(context, isLaunch); }
    public static void reportStart(Context context, boolean isLaunch) { updateStartSource(context, isLaunch); }
    /**
     * Each of these four returns the flag set in the constructor.
     */
    public boolean isEnabled() { return isFormalBuild; }
    public boolean isReportEnabled() { return isFormalBuild; }
    public boolean shouldUpdateSource() { return isFormalBuild; }
    public boolean i() { return isFormalBuild; }
    /**
     * Both return deviceId, which is null until refreshDeviceId has run.
     */
    public String getSessionId() { return getDeviceId(); }
    public String getExtraExpandInfo() { return getDeviceId(); }
    public String getExpandInfo() { return getStartSource(); }
    public String getTransactionId() { return ReportBiTransIdManager.getTransId(); }
    public String getRequestId() { return ReportBiTransIdManager.generateTransId(); }
}
