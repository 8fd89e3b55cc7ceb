/*
 * Opens a web page whose address comes from per-issuer configuration. The configuration text for
 * an issuer id is fetched through IssuerInfoUtils and parsed as JSON, and its "linkUrl" field is
 * launched in the wallet web view. The four other public methods pass their arguments unchanged to
 * openLinkUrlWebView.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class BusCardForceShowUtil {

    public static final String TAG = "BusCardForceShowUtil_";

    /**
     * Empty configuration, a missing or empty linkUrl, or malformed JSON each logs and returns
     * without opening anything. paramString is used only as a suffix on the log tag when the link
     * is missing.
     */
    public static void openLinkUrlWebView(Context context, String paramString, String issueId) {
        String str = IssuerInfoUtils.getForceShowInSearchResult(context, issueId);
        if (TextUtils.isEmpty(str)) {
            LogC.info("BusCardForceShowUtil_", "openSupportedAttachmentsWeb attr is empty");
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The link must sit at the top level of the JSON object, as in {"linkUrl":"..."}. An
            // absent field reads as "".
            str = jSONObject.optString("linkUrl", "");
            if (TextUtils.isEmpty(str)) {
                LogC.info("BusCardForceShowUtil_" + paramString, "link url is null");
                return;
            }
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(str);
            // The page is launched with the can-go-back flag set.
            walletWebViewIntentData.setCanGoBack(true);
            WalletWebViewActivity.launchWalletWebView(context, walletWebViewIntentData);
        } catch (JSONException exception) {
            LogC.error("BusCardForceShowUtil_", "JSONException");
        }
    }

    public static void showSupportModels(Context context, String paramString, String issueId) {
        openLinkUrlWebView(context, paramString, issueId);
    }

    public static void showSupportedModels(Context context, String paramString, String issueId) {
        openLinkUrlWebView(context, paramString, issueId);
    }

    public static void openSupportModels(Context context, String paramString, String issueId) {
        openLinkUrlWebView(context, paramString, issueId);
    }

    public static void handleForceShow(Context context, String paramString, String issueId) {
        openLinkUrlWebView(context, paramString, issueId);
    }
}
