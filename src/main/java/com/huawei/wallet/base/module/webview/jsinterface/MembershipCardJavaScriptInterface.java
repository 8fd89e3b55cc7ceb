/*
 * Registers a JavaScript bridge that lets a page ask the pass module about a pass type, using the
 * Context passed to the constructor to look up the pass route API.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;

public class MembershipCardJavaScriptInterface {
    public static final String logTag = "MembershipCardJavaScriptInterface";
    public Context context;

    public MembershipCardJavaScriptInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public boolean checkPassExist(String passType) {
        LogC.info(logTag, "checkPassExist passType is " + passType);
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(this.context);
        if (passCommonRouteApi != null) {
            // The value the page gets is the route API's isCardDeleted result for passType, passed
            // through unchanged.
            return passCommonRouteApi.isCardDeleted(passType);
        }
        // Without a route API the answer is false, the same value the page would see from the API,
        // so the page cannot tell the two cases apart.
        LogC.printInfo(logTag, "isWhiteCardPassExist, passCommonRouteApi is null", false);
        return false;
    }
}
