/*
 * Web page for the quick card bind flow that sends one kind of wallet deep link back into the app
 * and reports how long the page stayed open. onCreate reads the business info from the launch
 * intent and installs a URL interceptor on the parent's intentData. The interceptor opens links
 * with the wallet scheme, the app's host and the token2 path inside this package, with the
 * business info attached. onDestroy sends the duration report and then removes the interceptor.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.net.URI;
import java.util.LinkedHashMap;

public class QuickBindCardWebViewActivity extends WalletWebViewActivity {

    public static final String TAG = "QuickBindCardWebViewAct";
    public QuickBindBusinessInfo businessInfo;

    /**
     * The duration is the current time minus the parent's create time; subtractExact throws on
     * overflow instead of wrapping around. Nothing is reported when businessInfo is null.
     */
    private void reportPageDuration() {
        if (businessInfo == null) {
            return;
        }
        long duration = Math.subtractExact(System.currentTimeMillis(), getCreateTime());
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("duration", duration + "");
        maps.put("bankName", businessInfo.getIssuerInfo().getBankName());
        maps.put("cardAttr", businessInfo.getIssuerInfo().getCardAttr());
        BankCardPackageReportUtil.reportCardBiWithParams("quick_bind_card_web", CardBiInfo.getCardBiInfo(getIntent()),
            maps);
    }

    /**
     * Returns true only when it has handled the URL by starting an activity; false lets the web
     * view load the URL normally. A URL that java.net.URI cannot parse is not intercepted.
     */
    public final boolean shouldOverrideWalletUrl(WebView view, String url) {
        if (url.startsWith("wallet")) {
            Uri uri = Uri.parse(url);
            String host;
            try {
                host = URI.create(uri.toString()).getHost();
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "wallet url could not be parsed");
                return false;
            }
            if (TextUtils.equals(uri.getScheme(), "wallet") && TextUtils.equals(
                host, "com.huawei.wallet") && TextUtils.equals(
                uri.getPath(), "/financeclient/token2")) {
                Intent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, uri));
                // Limiting the intent to this package keeps the deep link inside the app.
                intent.setPackage(getPackageName());
                intent.putExtra("QuickBindBusinessInfo", businessInfo);
                SafeStartActivityUtil.safeStartActivity(this, intent);
                LogC.info(TAG, "shouldOverrideUrlLoading to Token2H5CallBackActivity");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        businessInfo = new SafeIntent(getIntent()).getParcelableExtra("QuickBindBusinessInfo");
        if (businessInfo == null) {
            LogC.error(TAG, "businessInfo is null");
            finish();
        }

        // The interceptor can only be installed on intentData provided by the parent class.
        if (intentData == null) {
            LogC.error(TAG, "intentData is null");
            finish();
            return;
        }

        intentData.setUrlInterceptInterface(
            (urlInterceptWebView, url) -> shouldOverrideWalletUrl(urlInterceptWebView, url));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent before businessInfo is cleared, because the report reads its issuer info.
        reportPageDuration();
        businessInfo = null;
        if (intentData != null) {
            intentData.setUrlInterceptInterface(null);
            intentData = null;
        }
    }
}
