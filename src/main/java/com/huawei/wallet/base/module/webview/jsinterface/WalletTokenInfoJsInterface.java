/*
 * Exposes account-login state and access tokens to the page in a WebView under the JavaScript name
 * walletTokenInfoJsInterface. Every token call and the refresh call first check the current page
 * URL with JSWhiteListUtil.hasGetAccessTokenAccess. A rejected page gets a fixed error string
 * instead of a token, or gets no refresh. When PhoneDeviceUtil.isOtherPhone() is true, the token
 * methods return the token from the cached AccountInfo, and only fall through to the token
 * managers when no AccountInfo is cached.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.pay.logic.account.FinancialAccessTokenManager;
import com.huawei.pay.logic.account.H5AccessTokenManager;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountServiceTokenRefreshOperator;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class WalletTokenInfoJsInterface extends BaseJSInterface {
    public static final String TAG = "WalletTokenInfoJsInterface";

    public WalletTokenInfoJsInterface() {
    }

    public WalletTokenInfoJsInterface(Activity context, WebView webView) {
        super(context, webView);
    }

    @Override
    public String getJSInterfaceName() {
        return "walletTokenInfoJsInterface";
    }

    @JavascriptInterface
    public boolean hasLoginHWAccount() {
        LogC.info(TAG, "hasLoginHWAccount");
        // The answer comes straight from AccountManager for the attached activity, and is returned
        // as a plain boolean to the page.
        return AccountManager.getInstance().isAccountLogin(getAttachedActivity());
    }

    @JavascriptInterface
    public void refreshAT() {
        // Nothing is returned to the page either way; a refused page only produces a log line, and
        // an accepted one starts the refresh through AccountServiceTokenRefreshOperator.
        if (!JSWhiteListUtil.hasGetAccessTokenAccess(getUrl())) {
            LogC.print(TAG, "not in the whitelist, can not GetServiceToken return", false);
        } else {
            AccountServiceTokenRefreshOperator.refresh(getAttachedActivity(), true);
        }
    }

    @JavascriptInterface
    public String getSecurityAccessToken() {
        // A JavaScript caller that passes no argument takes the non-forced path, exactly as if it
        // had called the boolean form with false.
        return getSecurityAccessToken(false);
    }

    @JavascriptInterface
    public String getSecurityAccessToken(boolean paramBoolean) {
        LogC.info(TAG, "getSecurityAccessToken ;thread name=" + Thread.currentThread().getName() + " isForce is " + paramBoolean);
        // Rejection returns a readable message rather than null, so a page can only tell this
        // string apart from a token by its content.
        if (!JSWhiteListUtil.hasGetAccessTokenAccess(getUrl())) {
            LogC.print(TAG, "not in the whitelist, can not GetServiceToken return", false);
            return "invalid access, plean add this url to js access whitelist";
        }
        // On this device branch the cached AccountInfo token wins; a null AccountInfo does not
        // return null but falls through to the manager below.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.print(TAG, "getSecurityAccessToken lite hms", false);
            AccountInfo localAccountInfo = AccountManager.getInstance().getAccountInfo2();
            if (localAccountInfo != null) {
                return localAccountInfo.getAccessToken();
            }
        }
        // paramBoolean is passed on as the force flag (logged as isForce); what forcing does is
        // decided inside H5AccessTokenManager.
        return H5AccessTokenManager.getInstance(getAttachedActivity()).getAccessToken2(getAttachedActivity(), paramBoolean);
    }

    @JavascriptInterface
    public String getSecurityAccessTokenWithRealNameScope(boolean paramBoolean) {
        LogC.info(TAG, "getSecurityAccessTokenWithRealNameScope ;thread name=" + Thread.currentThread().getName() + " isForce is " + paramBoolean);
        if (!JSWhiteListUtil.hasGetAccessTokenAccess(getUrl())) {
            LogC.print(TAG, "not in the whitelist, can not GetServiceToken return", false);
            return "invalid access, plean add this url to js access whitelist";
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.print(TAG, "getSecurityAccessToken lite hms", false);
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
            if (accountInfo != null) {
                return accountInfo.getAccessToken();
            }
        }
        // Differs from getSecurityAccessToken only in this final source:
        // FinancialAccessTokenManager is asked for a token for the current page URL, which is
        // passed along with the force flag.
        return FinancialAccessTokenManager.getInstance3(getAttachedActivity()).getAccessTokenForUrl(getUrl(), paramBoolean);
    }
}
