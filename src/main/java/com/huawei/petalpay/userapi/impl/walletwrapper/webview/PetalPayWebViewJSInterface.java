/*
 * JavaScript bridge through which a wallet web page asks for the user's registration and real-name
 * status. Both flags come from the constructor. isRegister always returns that fixed value, but
 * isRealName overwrites its field with a fresh authorization lookup on each call.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.webview;

import android.webkit.JavascriptInterface;

import com.huawei.petalpay.userapi.impl.ioc.PetalAccountInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;

/**
 * class of PetalPayWebViewJSInterface.
 */
public class PetalPayWebViewJSInterface extends BaseJSInterface {
    private static final String TAG = "PetalPayWebViewJSInterface";

    private boolean isRegister;
    private boolean isRealName;

    public PetalPayWebViewJSInterface(boolean isHasRegisted, boolean isRealName) {
        this.isRegister = isHasRegisted;
        this.isRealName = isRealName;
    }

    @Override
    public String getJSInterfaceName() {
        // The bridge name is the same string as the log tag, so renaming TAG also renames the
        // object that page script must call.
        return TAG;
    }

    /**
     * isRealName method
     *
     * @return boolean
     */
    @JavascriptInterface
    public boolean isRealName() {
        // 搜集钱包的实名信息
        isRealName = PetalAccountInfoUtil.refreshAuthorizeInfo(AppContextWrapper.getApplicationContext())
                .isExistIdInformation();
        LogPetalPay.info(TAG, "isRealName::" + isRealName);
        return isRealName;
    }

    /**
     * isRegister method
     *
     * @return boolean
     */
    @JavascriptInterface
    public boolean isRegister() {
        LogPetalPay.info(TAG, "isRegister::" + isRegister);
        return isRegister;
    }
}
