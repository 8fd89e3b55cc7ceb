/*
 * Hands a page, under the JavaScript name hiWalletWhiteCardAPI, an integer status chosen by
 * whoever constructs the bridge; getStatus logs it and returns it unchanged.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.commonbase.log.LogC;

public class WhiteCardAwardsJsInterface extends BaseJSInterface {
    private static final long serialVersionUID = -1888958837497690897L;
    public static final String TAG = "WhiteCardAwardsJsInterface";
    /**
     * Public and mutable, so code holding the instance can change what later getStatus calls
     * return.
     */
    public int status;

    public WhiteCardAwardsJsInterface(int statusFlag) {
        this.status = statusFlag;
    }

    @Override
    public String getJSInterfaceName() {
        return "hiWalletWhiteCardAPI";
    }

    @JavascriptInterface
    public int getStatus() {
        LogC.info(TAG, "WhiteCardAwardsJsInterface : getStatus = " + this.status);
        return status;
    }
}
