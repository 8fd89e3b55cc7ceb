/*
 * Returns the device UDID only to pages whose URL passes JSWhiteListUtil.hasUdidAccess. Other
 * pages get a fixed message string in its place.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class WalletDeviceInfoJsInterface extends BaseJSInterface {

    private static final long serialVersionUID = 8461712058646894308L;

    public WalletDeviceInfoJsInterface(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public WalletDeviceInfoJsInterface() {
    }

    @Override
    public String getJSInterfaceName() {
        return "walletDeviceInfoJsInterface";
    }

    @JavascriptInterface
    public String getUDID() {
        if (JSWhiteListUtil.hasUdidAccess(getUrl())) {
            return PhoneDeviceUtil.getUdid(BaseCommonContext.getContext());
        }
        // A denied call still returns a normal non-empty string, not null or an exception, so
        // callers must recognise this exact text.
        return "invalid access, plean add this url to js access whitelist";
    }

}
