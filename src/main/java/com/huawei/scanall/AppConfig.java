/*
 * Holds process-wide static settings for a scanning feature and launches its screen. init stores
 * the Application, initializes the SDK, loads scan_all_service.properties and refreshes the
 * ScanController if it is ready with a state other than 0. setCallbacks and setWhitelists pass
 * their values straight to EventNotifier and ScanController. startScan stores mode, policy and the
 * two switches in static fields, then starts ScanallActivity. getApplication and getPropertyValue
 * fetch the Application from SystemUtils when init was skipped, but getPackageName and
 * getVersionName throw instead.
 */
package com.huawei.scanall;

import scan.base.core.DefaultAppInfo;
import scanall.sdk.internal.init.SdkInitializer;
import scanall.sdk.internal.scan.EventNotifier;
import scanall.sdk.internal.scan.ScanController;
import scanall.sdk.internal.util.PropertiesReader;
import scan.base.core.util.SystemUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.activity.ScanallActivity;
import com.huawei.scanall.interfaces.IScanInterface;
import com.huawei.scanall.model.GlobalInfo;
import com.huawei.scanall.model.IntentInfo;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    public static final int EVENT_NETWORK_NOT_CONNECTED = 11;
    public static final int EVENT_NETWORK_SERVER_NO_RESPONSE = 12;
    public static final int EVENT_SCANALL_EXIT = 1;
    public static final int EVENT_SCANALL_OPENED = 2;
    /**
     * Filter level constants; FILTER_LEVEL_COUNT is 2, one more than the highest level defined
     * here.
     */
    public static final int FILTER_LEVEL_CODE_VALUE = 0;
    public static final int FILTER_LEVEL_COUNT = 2;
    public static final int FILTER_LEVEL_RULE_CLOUND = 1;
    public static final String MESSAGE_SCANALL_EXIT = "Scanall exit";
    /**
     * Values for policy, which starts as POLICY_LOCAL (0) and is returned by getRulePolicy.
     */
    public static final int POLICY_CLOUD = 1;
    public static final int POLICY_LOCAL = 0;
    public static final String PROPERTY_NAME = "scan_all_service.properties";
    public static final String SUPPORT_LOCK_SCREEN = "SUPPORT_LOCK_SCREEN";
    public static final String SUPPORT_MULTI_CODE = "SUPPORT_MULTI_CODE";
    /**
     * Values for mode; SV_MODE_CODE_AND_OBJECT is 3, the bitwise OR of SV_MODE_CODE_ONLY (1) and
     * SV_MODE_OBJECT_ONLY (2).
     */
    public static final int SV_MODE_CODE_AND_OBJECT = 3;
    public static final int SV_MODE_CODE_ONLY = 1;
    public static final int SV_MODE_OBJECT_ONLY = 2;
    /**
     * Every field below is public and static, so any class can change it without using the
     * setters.
     */
    public static String appId = null;
    public static GlobalInfo globalInfo = null;
    public static HmsScan hmsScan = null;
    public static List<IntentInfo> intentList = new ArrayList();
    public static Application mApplication = null;
    /**
     * In this class, mode, openSwitch and policy are written only by startScan; before that, mode
     * and openSwitch are 0 and false.
     */
    public static int mode;
    public static boolean openSwitch;
    public static int policy = 0;
    public static PropertiesReader propertiesUtil = null;
    public static boolean supportScreen = false;

    public static GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    public static void setGlobalInfo(GlobalInfo globalInfo) {
        AppConfig.globalInfo = globalInfo;
    }

    public static boolean getSupportScreen() {
        return supportScreen;
    }

    public static void setSupportScreen(boolean supportScreen) {
        AppConfig.supportScreen = supportScreen;
    }

    public static void init(Application application) {
        mApplication = application;
        SdkInitializer.initialize();
        // The properties are reloaded on each init call, replacing any reader that
        // getPropertyValue created earlier.
        propertiesUtil = new PropertiesReader();
        propertiesUtil.load(mApplication.getApplicationContext(), PROPERTY_NAME);
        ScanController scanController = ScanController.getInstance();
        // A refresh happens only when the controller is already ready and its state is not 0, so a
        // first init on a controller that is not ready does not refresh it.
        if (scanController.isReady() && scanController.getState() != 0) {
            scanController.refresh();
        }
    }

    public static Application getApplication() {
        // Falls back to SystemUtils when init was never called and caches the result; if that also
        // gives null, null is returned and the lookup runs again on the next call.
        if (mApplication == null) {
            mApplication = SystemUtils.getApplication();
        }
        return mApplication;
    }

    public static void setCallbacks(IScanInterface.IEventNotifyCallback iEventNotifyCallback, IScanInterface.IHmsScanCallback iHmsScanCallback) {
        // The event callback is a static field on EventNotifier, so each call replaces the
        // previous callback for all users.
        EventNotifier.eventNotifyCallback = iEventNotifyCallback;
        ScanController.getInstance().setHmsScanCallback(iHmsScanCallback);
    }

    public static void setWhitelists(List<String> list, int filterLevel) {
        // filterLevel is passed on as given and is not checked against the FILTER_LEVEL constants.
        ScanController.getInstance().setWhitelists(list, filterLevel);
    }

    public static int getSvMode() {
        return mode;
    }

    public static int getRulePolicy() {
        return policy;
    }

    public static boolean getOpenSwitch() {
        return openSwitch;
    }

    public static String getPackageName() {
        // Unlike getApplication, this has no SystemUtils fallback, so it throws until init has
        // stored the Application; a null package name is replaced by the default one.
        Application application = mApplication;
        if (application != null) {
            String applicationId = application.getPackageName();
            if (applicationId == null) {
                return DefaultAppInfo.getDefaultPackageName();
            }
            return applicationId;
        }
        throw new NullPointerException("mApplication = null, please call AppConfig$setApplication");
    }

    public static String getVersionName() {
        Application application = mApplication;
        if (application != null) {
            String versionName = "";
            try {
                // Any failure in the package lookup returns an empty string instead of
                // propagating.
                return application.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return versionName;
            }
        } else {
            throw new NullPointerException("mApplication = null, please call AppConfig$setApplication");
        }
    }

    public static void setHmsScan(HmsScan hmsScan) {
        AppConfig.hmsScan = hmsScan;
    }

    public static HmsScan getHmsScan() {
        return hmsScan;
    }

    public static List<IntentInfo> getIntentList() {
        return intentList;
    }

    public static void setIntentList(List<IntentInfo> list) {
        // Replaces the list reference itself, so getIntentList then returns the caller's list
        // object.
        intentList = list;
    }

    public static void setHostAppId(String appId) {
        AppConfig.appId = appId;
    }

    public static String getAppId() {
        String hostAppId = appId;
        // A null or empty host ID both fall back to the default, so after setHostAppId("") this
        // returns DefaultAppInfo.getDefaultAppId().
        return (hostAppId == null || hostAppId.isEmpty()) ? DefaultAppInfo.getDefaultAppId() : appId;
    }

    public static void startScan(Activity activity, boolean supportScreen, boolean openSwitch, int mode, int policy) {
        // The settings are stored before the activity starts, so they are already in place when
        // ScanallActivity is created.
        AppConfig.mode = mode;
        AppConfig.policy = policy;
        AppConfig.openSwitch = openSwitch;
        AppConfig.supportScreen = supportScreen;
        Intent intent = new Intent(activity, ScanallActivity.class);
        intent.putExtra(SUPPORT_LOCK_SCREEN, supportScreen);
        // This method always passes false for multi-code support.
        intent.putExtra(SUPPORT_MULTI_CODE, false);
        activity.startActivity(intent);
        // The slide animation replaces the default transition only when SystemUtils reports that
        // it is supported.
        if (SystemUtils.isSlideTransitionSupported()) {
            activity.overridePendingTransition(R.anim.slid_right_in, R.anim.slid_left_out);
        }
    }

    public static String getPropertyValue(String key) {
        // Uses the cached reader if there is one; otherwise it builds one from mApplication, or
        // from SystemUtils when mApplication is null, and caches both the Application and the
        // reader.
        PropertiesReader propertiesReader = propertiesUtil;
        if (propertiesReader != null) {
            return propertiesReader.getValue(key);
        }
        if (mApplication != null) {
            propertiesUtil = new PropertiesReader();
            propertiesUtil.load(mApplication.getApplicationContext(), PROPERTY_NAME);
        } else {
            mApplication = SystemUtils.getApplication();
            Application application = mApplication;
            if (application != null) {
                propertiesUtil = new PropertiesReader();
                propertiesUtil.load(application.getApplicationContext(), PROPERTY_NAME);
            }
        }
        return propertiesUtil.getValue(key);
    }
}
