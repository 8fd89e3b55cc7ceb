/*
 * Singleton that turns requests into navigation. dialPhone opens the dialer prefilled with a
 * number. openH5Page launches the wallet WebView activity set up for third-party card pages, with
 * a whitelist interface, JS interfaces and a deeplink interceptor. openWebPageWithTitle launches
 * the same activity with only URL, title and back navigation. Each method logs and returns when
 * the activity is null.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IUrlIntercept;
import com.huawei.wallet.base.module.webview.whitelist.ThirdPhoneHuaWeiCardWhiteListImpl;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.webkit.HcBaseUrlInterceptor;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HcThirdPhoneRouterSvc {
    public static final String TAG = "HcThirdPhoneRouterSvc";

    /**
     * The constructor is private, so callers obtain the shared instance through getInstance.
     */
    private HcThirdPhoneRouterSvc() {
    }

    public static HcThirdPhoneRouterSvc getInstance() {
        // The nested holder builds the instance on first access; JVM class initialization keeps
        // that creation thread-safe without locking.
        return Singleton.INSTANCE;
    }

    /**
     * dial a phone call
     *
     * @param activity    [current activity...]
     * @param phoneNumber [phone number you want to call...]
     */
    public void dialPhone(Activity activity, String phoneNumber) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
        // number is appended unencoded, so 12345 becomes tel:12345.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        SafeStartActivityUtil.startActivity(activity, new SafeIntent(new Intent(Intent.ACTION_DIAL, uri)));
    }

    /**
     * jump to the H5Activity to open H5 interface
     *
     * @param activity [current activity...]
     * @param url      [url address...]
     * @param title    [title display to the user...]
     */
    public void openH5Page(Activity activity, String url, String title) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setCanGoBack(true);
        // A null or empty title lets the page's own H5 title show; otherwise the given title is
        // fixed.
        if (TextUtils.isEmpty(title)) {
            intentData.setShowH5Title(true);
        } else {
            intentData.setTitle(title);
        }
        intentData.setDicName("huaweicard_common_third_url");
        intentData.setGetWebViewUrlWhiteListInterface(new ThirdPhoneHuaWeiCardWhiteListImpl());

        intentData.addJsInterfaces(WalletWebViewActivityUtil.getJsInterfaces(""));

        // HcBaseUrlInterceptor takes over URLs whose host matches the configured deeplink host,
        // then finishes this web activity.
        IUrlIntercept urlIntercept = new HcBaseUrlInterceptor();
        intentData.setUrlInterceptInterface(urlIntercept);
        WalletWebViewActivity.start(activity, intentData);
    }

    /**
     * open a web page with specified title
     *
     * @param activity [current activity...]
     * @param title    [title display to the user...]
     * @param url      [url address...]
     */
    public void openWebPageWithTitle(Activity activity, String title, String url) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        // Unlike openH5Page, this sets no whitelist, JS interfaces, dictionary name or
        // interceptor, and sets the title even when it is empty.
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        WalletWebViewActivity.start(activity, intentData);
    }

    /**
     * Holder class; referencing INSTANCE is what triggers creation.
     */
    public static class Singleton {
        public static final HcThirdPhoneRouterSvc INSTANCE = new HcThirdPhoneRouterSvc();
    }
}
