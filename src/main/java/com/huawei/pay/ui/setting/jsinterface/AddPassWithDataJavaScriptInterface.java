/*
 * JavaScript bridge for the wallet web view that passes a string from page script to the pass
 * routing API. dealWithPassData resolves that API through WalletRouter, using the shared
 * PayCommonContext, and calls its deletePass with the raw string. When the router returns null,
 * the call is only logged and nothing else happens.
 */
package com.huawei.pay.ui.setting.jsinterface;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;

public class AddPassWithDataJavaScriptInterface extends BaseJSInterface {

    /**
     * tag
     */
    public static final String TAG = "AddPassWithDataJavaScriptInterface";

    public static final String ACTION_TICKET_LIST = "com.huawei.wallet.intent.action.TICKET_LIST";
    public static final String VMALL_COUPON_PASS_TYPE = "hwpass.com.huawei.wallet.pass.coupon.vmall";

    private static final long serialVersionUID = 2837389058913267007L;


    @Override
    public String getJSInterfaceName() {
        return "temp";
    }

    @JavascriptInterface
    public void dealWithPassData(String str) {
        // Logs only whether the payload is empty, never its content.
        LogC.infoWithFlag(TAG, "dealWithPassData : data is empty " + TextUtils.isEmpty(str), false);
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(PayCommonContext.getInstance().getContext());
        if (passCommonRouteApi == null) {
            LogC.errorWithFlagRaw(TAG, "dealWithPassData passCommonRouteApi is null", false);
        } else {
            passCommonRouteApi.deletePass(str);
        }

    }

}
