/*
 * Intercepts WebView navigation: when a URL's host equals the host stored under url_deeplink_host
 * in the card config asset, the WebView does not load it. Instead the URL is launched as an
 * ACTION_VIEW intent, with this instance's bankId added as a query parameter if the URL lacks one.
 * Any other URL, or any failure to read the config or parse the URL, returns false so the WebView
 * loads it normally.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.inter.IUrlIntercept;
import com.huawei.wallet.business.huaweicard.base.util.AssetsReadUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.net.URI;
import java.net.URISyntaxException;

public class HwcCommonUrlIntercept implements IUrlIntercept {
    public static final String DEEPLINK_HOST_KEY = "url_deeplink_host";

    public static final String LOG_TAG = HwcCommonUrlIntercept.class.getSimpleName();

    public final String bankId;

    public HwcCommonUrlIntercept(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Example: with bankId "B1", a URL ending "?x=1" is launched as "?x=1&bankId=B1". If reading
     * the query throws, the error is logged and the unchanged URI is still launched.
     */
    public final void handleWalletDeeplink(@NonNull Context context, @NonNull Uri uri) {
        Uri.Builder buildUpon = uri.buildUpon();
        try {
            LogHuaweiCard.debug(LOG_TAG, "getQueryParameter", false);
            if (TextUtils.isEmpty(uri.getQueryParameter("bankId"))) {
                buildUpon.appendQueryParameter("bankId", this.bankId);
            }
        } catch (Exception unused) {
            LogHuaweiCard.error(LOG_TAG, "handleWalletDeeplink Exception", false);
        }
        SafeStartActivityUtil.startContextActivity(context, new Intent("android.intent.action.VIEW", buildUpon.build()));
        LogHuaweiCard.debug(LOG_TAG, "invoke new deeplink...|uri: " + buildUpon, false);
    }

    @Override // com.huawei.wallet.base.module.webview.inter.IUrlIntercept
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Context context = webView.getContext();
        if (context == null) {
            LogHuaweiCard.error(LOG_TAG, "context in the webView is null...", false);
            return false;
        }
        // An empty or missing config value disables interception entirely.
        String readHcConfigProp = AssetsReadUtil.readHcConfigProp(context, DEEPLINK_HOST_KEY);
        if (TextUtils.isEmpty(readHcConfigProp)) {
            LogHuaweiCard.error(LOG_TAG, "can't read whitelist config...", false);
            return false;
        }
        try {
            // A URL without a host yields null here, which never equals the non-empty config
            // value.
            if (TextUtils.equals(new URI(str).getHost(), readHcConfigProp)) {
                LogHuaweiCard.info(LOG_TAG, "receive deeplink of wallet...", false);
                handleWalletDeeplink(context, Uri.parse(str));
                return true;
            }
        } catch (URISyntaxException | NullPointerException unused) {
            LogHuaweiCard.error(LOG_TAG, "parse url failed...", false);
        }
        return false;
    }
}
