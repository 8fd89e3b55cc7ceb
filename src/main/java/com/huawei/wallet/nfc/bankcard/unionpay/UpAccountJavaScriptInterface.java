/*
 * Exposes to a web page a JavaScript-callable method that returns an open ID. The value is read
 * from a shared store in UnionAccountInfoUtil. When that store is empty, the value is fetched
 * through getCloudFlashPayOpenInfo and saved back, so later calls on any instance reuse it.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;

public class UpAccountJavaScriptInterface extends BaseJSInterface {
    /**
     * Last open ID this instance returned; it starts as an empty string, which is what the page
     * gets if nothing was ever found.
     */
    String openId = "";

    @Override //Nullable
    public String getJSInterfaceName() {
        return null;
    }

    /**
     * JavaScript回调函数 获取银联openID
     */
    @JavascriptInterface
    public String getOpenId() {
        LogC.i("UpAccountJavaScriptInterface", "getOpenID", false);
        // Without an attached activity no lookup is tried and the value held from earlier calls is
        // returned.
        if (getAttachedActivity() == null) {
            LogC.e("UpAccountJavaScriptInterface", "getOpenID mActivity is null", false);
            return this.openId;
        }
        String openID = UnionAccountInfoUtil.getOpenID();
        if (TextUtils.isEmpty(openID)) {
            // The call runs synchronously, so the JavaScript caller waits until it returns.
            GetCloudFlashPayOpenInfoResponse response = UnionAccountInfoUtil.getCloudFlashPayOpenInfo(getAttachedActivity(), false, "");
            // Only return code 0 counts as success; on a null response or any other code the field
            // keeps its earlier value.
            if (response != null && response.returnCode == 0) {
                this.openId = response.getCoopInsUid();
                UnionAccountInfoUtil.setOpenID(this.openId);
                LogC.i("UpAccountJavaScriptInterface", "get openID success: " + response.returnCode,
                        false);
            }
        } else {
            this.openId = UnionAccountInfoUtil.getOpenID();
        }
        return this.openId;
    }
}
