/*
 * Base type for the deep-link handlers. Each subclass implements handle, checks whether the link's
 * action is its own, and returns false to decline or true once it has acted. The shared helpers
 * close open wallet web-view screens and route to a tab of the Wallet card page.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public abstract class AbsActionHandler {

    public static final String TAG = "AbsActionHandler";

    public abstract boolean handle(@NonNull final Activity activity, @NonNull final DeeplinkData deeplinkData);

    /**
     * The base body is empty. Subclasses that call this, such as the cash-back and information
     * handlers, get no effect from it unless they override it.
     */
    @Deprecated
    public void handleLegacyData(@NonNull final DeeplinkData deeplinkData) {
        //not implements
    }

    /**
     * clear webView in activity queue
     */
    public void clearWebViewActivities() {
        WalletActivityManager.finishActivitiesByClassName(
                "com.huawei.wallet.base.module.webview.WalletWebViewActivity");
        WalletActivityManager.finishActivitiesByClassName(
                "com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");
    }

    /**
     * Jump to Wallet-Huawei Card page.
     */
    public void jumpToPage(@NonNull final Activity activity, @NonNull final DeeplinkData deeplinkData) {
        SafeIntent intent = new SafeIntent(new Intent());

        intent.putExtra("bankId", deeplinkData.getBankId());
        String speCard = "LITE";
        // Example: bankId "LITE" opens the PayChange tab. Any other value, null included, opens
        // the HuaweiCard tab, because TextUtils.equals only matches the exact string.
        String pageName = TextUtils.equals(deeplinkData.getBankId(), speCard) ? "PayChange" : "HuaweiCard";
        HuaweiCardPageJumpUtil.getInstance().jumpToWalletHuaweiCardTab(activity, pageName, intent);
    }

    public static final String CLASS_NAME = AbsActionHandler.class.getName();

    public static final String FACTORY_TAG = "HcardDeeplinkHandlerFactory";
}
