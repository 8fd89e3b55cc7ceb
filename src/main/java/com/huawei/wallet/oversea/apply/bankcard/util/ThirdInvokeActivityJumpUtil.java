/*
 * Helpers for an activity opened by another app. One ends the activity with a login result; the
 * other unpacks a string map keyed by the KEY_ constants into WalletWebViewIntentData and launches
 * the wallet web view.
 */
package com.huawei.wallet.oversea.apply.bankcard.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class ThirdInvokeActivityJumpUtil {

    public static final String KEY_FROM_3TH_APP = "from3ThApp";
    public static final String KEY_TARGET = "target";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";

    public static final String KEY_URL_ID = "urlId";
    public static final String KEY_URL_SOURCE = "urlSource";

    public static final String LOG_TAG = "ThirdInvokeActivityJumpUtil";

    /**
     * Does nothing when activity is null. Otherwise it returns result code 10001 to the caller
     * with the boolean extra LoginResult, then finishes the activity.
     */
    public static void finishWithLoginResult(boolean loginResult, Activity activity) {
        Intent resultIntent;
        if (activity != null) {
            resultIntent = new Intent();
            resultIntent.putExtra("LoginResult", loginResult);
            activity.setResult(10001, resultIntent);
            activity.finish();
        }
    }

    /**
     * A null map returns silently. The url entry must be present, because indexOf is called on it
     * directly; the other entries may be absent.
     */
    public static void goIntoBindCardAwardsWebview(Activity activity, Map<String, String> argMap) {
        if (argMap == null) {
            return;
        }
        String title = argMap.get(KEY_TITLE);
        String urlAddr = argMap.get(KEY_URL);
        String from3ThApp = argMap.get(KEY_FROM_3TH_APP);
        String input = argMap.get(KEY_URL_SOURCE);
        String urlId = argMap.get(KEY_URL_ID);
        String target = argMap.get(KEY_TARGET);
        LogC.infoWithFlag(LOG_TAG, "goIntoBindCardAwardsWebview,target=" + target, false);
        try {
            LogC.infoWithFlag(LOG_TAG, "tabFrom3ThApp = " + from3ThApp, false);
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setTitle(title);
            intentData.setUrl(urlAddr);
            intentData.setUrlSource(input);
            intentData.setUrlId(urlId);
            intentData.setTargetActivitFragment(target);
            intentData.setCanGoBack(true);
            // Back navigation returns to the wallet main activity unless the url contains
            // from=push or the from3ThApp entry is non-empty.
            boolean goBackWalletMainActivity = true;
            if (urlAddr.indexOf("from=push") != -1) {
                goBackWalletMainActivity = false;
            } else if (!TextUtils.isEmpty(from3ThApp)) {
                goBackWalletMainActivity = false;
            }
            intentData.setGoBackWalletMainActivity(goBackWalletMainActivity);
            intentData.setDicName("paywiserAwards");
            intentData.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl("5678"));
            WalletWebViewActivity.launchWalletWebView(activity, intentData);
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "ThirdInvokeActivity goInto WalletWebViewActivity failed", false);
        }
    }
}
