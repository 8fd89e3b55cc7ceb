/*
 * Turns a service card's redirect fields into navigation: the first common field must have key
 * "redirectUrl[0]", its value is the target, and the second field's value, if any, becomes the
 * title. handleServiceCardObject takes the ServiceCardJsonObject model and handleServiceCardBean
 * the ServiceCardJsonBean model, and both feed jumpToWebOrActivity. That method opens http(s) URLs
 * in the wallet web view and treats any other value as a package/class pair for jumpToActivity.
 * Each launch is recorded with "nfc_tag" as its entry source.
 */
package com.huawei.wallet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Patterns;

import com.huawei.nfc.ServiceCardJsonBean;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.system.HomePageStartManager;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class NFCDirectUtil {
    public static final String TAG = "NFCDirectUtil";

    /**
     * Expects a non-null object. Cards without fields or without common fields are logged and
     * ignored, and a first key other than "redirectUrl[0]" is ignored without a log.
     */
    public static void handleServiceCardObject(ServiceCardJsonObject serviceCardJsonObject, Activity activity) {
        String openModule = "";
        Fields fields = serviceCardJsonObject.getFields();
        if (fields == null) {
            LogC.infoWithFlag(TAG, "find servicecard fields is null", false);
            return;
        }
        List<CommonFields> commonFieldsList = fields.getCommonFields();
        if (commonFieldsList == null || commonFieldsList.size() == 0) {
            LogC.infoWithFlag(TAG, "find servicecard fields commonFields null or size is zero", false);
            return;
        }
        // Only the first field's key is checked: [redirectUrl[0]=target, x=Title] gives openUrl
        // "target" and openModule "Title", while a single field leaves openModule empty.
        if (commonFieldsList.get(0).getKey().equals("redirectUrl[0]")) {
            String openUrl = commonFieldsList.get(0).getValue();
            if (commonFieldsList.size() > 1) {
                openModule = commonFieldsList.get(1).getValue();
            }
            jumpToWebOrActivity(openUrl, openModule, activity);
        }
    }

    /**
     * Same rule as handleServiceCardObject on the stored model, plus a null check because callers
     * pass beans whose JSON may have failed to parse.
     */
    public static void handleServiceCardBean(ServiceCardJsonBean serviceCardJsonBean, Activity activity) {
        String openModule = "";
        if (serviceCardJsonBean == null) {
            LogC.infoWithFlag(TAG, "find servicecard serviceCardJsonBean is null", false);
            return;
        }
        PassDataField fields = serviceCardJsonBean.getFields();
        if (fields == null) {
            LogC.infoWithFlag(TAG, "find servicecard fields is null", false);
            return;
        }
        List<PassDataFieldInfo> commonFieldsList = fields.getCommonFields();
        if (commonFieldsList == null || commonFieldsList.size() == 0) {
            LogC.infoWithFlag(TAG, "find servicecard fields commonFields null or size is zero", false);
            return;
        }
        if (commonFieldsList.get(0).getKey().equals("redirectUrl[0]")) {
            String openUrl = commonFieldsList.get(0).getValue();
            if (commonFieldsList.size() > 1) {
                openModule = commonFieldsList.get(1).getValue();
            }
            jumpToWebOrActivity(openUrl, openModule, activity);
        }
    }

    /**
     * Both the platform web-URL pattern and an "http" prefix are required, so a host name written
     * without a scheme is not treated as web and goes to jumpToActivity.
     */
    public static boolean isWebUrl(String urlString) {
        boolean result = false;
        if (Patterns.WEB_URL.matcher(urlString).matches() && (urlString.startsWith("http") || urlString.startsWith("https"))) {
            result = true;
        }
        return result;
    }

    // Web URLs open in the wallet web view; anything else is treated as "package/activity".
    public static void jumpToWebOrActivity(String openUrl, String openModule, Activity activity) {
        if (isWebUrl(openUrl)) {
            LogC.infoWithFlag(TAG, "jump to webview", false);
            WalletPublicEntranceCommonUtil.handEntryWithRecord(NFCDirectActivity.class.getName(), WalletWebViewActivity.class.getName(), "nfc_tag", WalletReportUtil.getActivityExternalPackageName(activity), true);
            WalletWebViewIntentData webViewParams = new WalletWebViewIntentData();
            webViewParams.setUrl(openUrl);
            // openModule becomes the page title; it is empty when the card had only one common
            // field.
            webViewParams.setTitle(openModule);
            webViewParams.setCanGoBack(true);
            webViewParams.setShareEnable(false);
            webViewParams.setDicName("HiWallet_NfcDirect");
            // A running home page gets the plain launch; otherwise the web view is started with
            // extra intent flags.
            if (HomePageStartManager.isHomePageRunning()) {
                WalletWebViewActivity.launchWalletWebView(activity, webViewParams);
                return;
            }
            LogC.infoWithFlag(TAG, "dealRedirectUrl isHomePageRunning false", false);
            WalletWebViewActivity.startWalletWebViewWithFlags(activity, webViewParams, 268468224);
            return;
        }
        jumpToActivity(openUrl, activity);
    }

    public static void jumpToActivity(String openUrl, Activity activity) {
        LogC.infoWithFlag(TAG, "jump to activity", false);
        try {
            // Only the first two slash-separated parts are used: "a.b/a.b.Start/x" starts class
            // a.b.Start in package a.b, and a value with no slash is logged and starts nothing.
            String[] urlArgs = openUrl.split("/");
            if (1 < urlArgs.length) {
                Intent thirdIntent = new Intent();
                thirdIntent.setComponent(new ComponentName(urlArgs[0], urlArgs[1]));
                if (!HomePageStartManager.isHomePageRunning()) {
                    LogC.infoWithFlag(TAG, "jumpToThirdActivity isHomePageRunning false", false);
                    // Same extra flags as the web branch, added only when the home page is not
                    // running.
                    thirdIntent.addFlags(268468224);
                }
                SafeStartActivityUtil.startActivityPlain(activity, thirdIntent);
                // Recorded only after startActivityPlain returns, so a launch that throws
                // ActivityNotFoundException is not recorded.
                WalletPublicEntranceCommonUtil.handEntryWithRecord(NFCDirectActivity.class.getName(), urlArgs[1], "nfc_tag", WalletReportUtil.getActivityExternalPackageName(activity), true);
                return;
            }
            LogC.errorWithFlagRaw(TAG, "jumpToThirdActivity urlArgs length is wrong", false);
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "jumpToThirdActivity ActivityNotFoundException", false);
        }
    }
}
