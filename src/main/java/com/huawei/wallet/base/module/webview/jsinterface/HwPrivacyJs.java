/*
 * Gives a privacy web page, through JavaScript bridge methods, read access to device facts and
 * settings, and lets it open privacy-related screens. Reads use Build, ROM helpers and stored
 * preferences and need no Activity. Methods that check packages or start screens go through the
 * Activity passed to the constructor. Those methods return early or return false when that
 * Activity is null. Screen launches catch ActivityNotFoundException, so a missing target is logged
 * instead of thrown back to the page.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.route.newmessage.NewMessageManagerApi;
import com.huawei.wallet.route.newmessage.NewMessageRouter;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.StartActivityUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

public class HwPrivacyJs {
    public static final String logTag = "HwPrivacyJs";
    public static final int minApiLevel = 21;
    public Activity activity;

    public HwPrivacyJs(Activity activity) {
        this.activity = activity;
    }

    /**
     * The same explicit component intent is used both to test, in needDisplay, whether the screen
     * exists and to open it in agreementCheckMore, so the two stay in step.
     */
    public static Intent getDataPrivacyIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.dataprivacycenter.MainActivity");
        return intent;
    }

    @JavascriptInterface
    public String getClientType() {
        String sdkName = Build.BRAND;
        LogC.info(logTag, "getClientType : " + sdkName);
        // An empty or null brand yields "" rather than null, so the page always gets a string.
        if (TextUtils.isEmpty(sdkName)) {
            return "";
        }
        // Locale.ENGLISH keeps lowercasing independent of the device language, so a brand
        // containing "I" never turns into a dotless "ı" under a Turkish locale.
        return sdkName.toLowerCase(Locale.ENGLISH);
    }

    @JavascriptInterface
    public boolean isInstalledApp() {
        if (this.activity == null) {
            LogC.printError(logTag, "isInstalledApp(): mContext is null.", false);
            return false;
        } else if (RomVersionUtil.isBelowEmui10()) {
            LogC.printInfo(logTag, "current versioin is less than emui10.0, and not show more item", false);
            return false;
        } else {
            boolean isInstallApp = JumpClickManager.isAppInstalled(this.activity, "com.huawei.systemmanager");
            LogC.printInfo(logTag, "isInstalledApp():isInstallApp = " + isInstallApp, false);
            return isInstallApp;
        }
    }

    @JavascriptInterface
    public boolean needDisplay() {
        boolean isDataPrivacyExist = StartActivityUtil.hasActivityForIntent(getDataPrivacyIntent());
        int emuiAPILevel = Build.VERSION.SDK_INT;
        boolean isRom = RomUtil.isChinaRom();
        LogC.info(logTag, "emui = " + emuiAPILevel + " isChinaRom = " + isRom + "  isDataPrivacyExist " + isDataPrivacyExist);
        // All three conditions must hold to return true; for example SDK_INT 28 returns false even
        // on a China ROM where the privacy screen resolves, while SDK_INT 29 with both other
        // checks true returns true.
        if (emuiAPILevel <= 28 || !isRom || !isDataPrivacyExist) {
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public String getBackgroundMode() {
        String darkMode;
        // Returns the fixed words "black" or "white", which is what the page compares against, not
        // a boolean.
        if (BaseActionBarUtil.isDarkMode(BaseCommonContext.getContext())) {
            darkMode = "black";
        } else {
            darkMode = "white";
        }
        return darkMode;
    }

    @JavascriptInterface
    public void agreementCheckMore() {
        Activity currentActivity = this.activity;
        if (currentActivity == null) {
            LogC.e(logTag, "agreementCheckMore context is null");
            return;
        }
        try {
            SafeStartActivityUtil.startActivity(currentActivity, getDataPrivacyIntent());
        } catch (ActivityNotFoundException e) {
            LogC.e(logTag, "agreementCheckMore error");
        }
    }

    @JavascriptInterface
    public void jumpToHistoryMessageByH5() {
        // The router is given the Activity even when it is null; only a null API result is
        // guarded, and then just an error is logged.
        NewMessageManagerApi newMessageManagerApi = NewMessageRouter.getNewMessageManagerApi(this.activity);
        if (newMessageManagerApi != null) {
            LogC.info(logTag, "jumpToHistoryMessageByH5(): call jumpToHmsMessage()");
            newMessageManagerApi.showNewMessages(this.activity);
            return;
        }
        LogC.e(logTag, "jumpToHistoryMessageByH5(): newMessageManagerApi is null");
    }

    @JavascriptInterface
    public boolean checkPersonalRecommendationSwitch() {
        // A missing preference counts as on, because the default passed here is true.
        boolean isStatus = UserCenterPreferences.getInstance(this.activity).getBoolean("personalRecommendationSwitch", true);
        LogC.info(logTag, "checkPersonalRecommendationSwitch(): isStatus = " + isStatus);
        return isStatus;
    }

    @JavascriptInterface
    public void jumpToAdHere() {
        if (this.activity == null) {
            LogC.printError(logTag, "jumpToAdHere mContext is null.", false);
            return;
        }
        try {
            LogC.printInfo(logTag, "jumpToAdHere begin to start 3th app.", false);
            SafeIntent intent = new SafeIntent(new Intent());
            // The target is chosen in order: the privacy URI scheme on devices that support it,
            // else the OAID settings action in the first package if installed, else the same
            // action in the fallback package.
            if (PhoneDeviceUtil.isPpsPrivacyDevice()) {
                intent.setData(Uri.parse("hwppsprivacy://com.huawei.wallet"));
            } else if (PackageUtil.isPackageInstalled(this.activity, "com.huawei.hms")) {
                intent.setPackage("com.huawei.hms");
                intent.setAction("com.huawei.hms.action.OAID_SETTING");
            } else {
                intent.setPackage("com.huawei.hwid");
                intent.setAction("com.huawei.hms.action.OAID_SETTING");
            }
            SafeStartActivityUtil.startActivity(this.activity, intent);
        } catch (ActivityNotFoundException e) {
            LogC.printError(logTag, "start activity exception ：com.huawei.hms.action.OAID_SETTING", false);
        }
    }

    @JavascriptInterface
    public void jumpToAdPrivacy() {
        if (this.activity == null) {
            LogC.printError(logTag, "jumpToAdPrivacy mContext is null.", false);
            return;
        }
        try {
            LogC.printInfo(logTag, "jumpToAdPrivacy begin to start 3th app.", false);
            SafeIntent intent = new SafeIntent(new Intent());
            // As in jumpToAdHere, devices that support the privacy URI scheme take the detail URI
            // and nothing else is set on the intent.
            if (PhoneDeviceUtil.isPpsPrivacyDevice()) {
                intent.setData(Uri.parse("hwppsprivacydetail://com.huawei.wallet"));
            } else {
                // FLAG_ACTIVITY_NEW_TASK is added only on this path, so the privacy screen of the
                // chosen package opens in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (PackageUtil.isPackageInstalled(this.activity, "com.huawei.hms")) {
                    intent.setPackage("com.huawei.hms");
                } else {
                    intent.setPackage("com.huawei.hwid");
                }
                intent.setData(Uri.parse("hwpps://privacy"));
            }
            SafeStartActivityUtil.startActivity(this.activity, intent);
        } catch (ActivityNotFoundException e) {
            LogC.printError(logTag, "start activity exception ：com.huawei.hms.action.OAID_SETTING", false);
        }
    }
}
