/*
 * Lets a whitelisted page read the user's phone number through discountTrafficJSInterface.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class DiscountTrafficJSInterface extends BaseJSInterface {
    public static final String TAG = "DiscountTrafficJSInterface";

    public DiscountTrafficJSInterface() {

    }

    public DiscountTrafficJSInterface(Activity activity, WebView mWebView) {
        super(activity, mWebView);
    }

    @Override
    public String getJSInterfaceName() {
        return "discountTrafficJSInterface";
    }

    @JavascriptInterface
    public String getPhoneNumber() {
        LogC.info(TAG, "getPhoneNumber begin.", false);
        String phoneNumber = "";
        Activity mActivity = getAttachedActivity();
        // The SIM fallback below needs the activity, so without one an empty string is returned.
        if (mActivity == null) {
            LogC.error(TAG, "getPhoneNumber mActivity is null", false);
            return phoneNumber;
        }
        String pageUrl = JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView());
        // Only pages granted phone access by the whitelist get a number.
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(pageUrl)) {
            LogC.error(TAG, "getPhoneNumber no right to get phoneNumber", false);
            return phoneNumber;
        }
        phoneNumber = RiskControlUtil.getRegisteredPhoneNum();
        // A missing or masked registered number, one containing '*', falls back to the SIM number.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.contains("*")) {
            phoneNumber = RiskControlUtil.getSimPhoneNum(mActivity);
        }
        // If the SIM number is also empty or masked, the page gets an empty string rather than a
        // partial number.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.contains("*")) {
            phoneNumber = "";
        }
        LogC.info(TAG, "getPhoneNumber end.", false);
        return phoneNumber;
    }
}
