/*
 * Exposes a JavaScript bridge to the PDF protocol page, so the page can read the protocol text and
 * return the user's confirmation. Both bridge methods first check the current page URL against the
 * whitelist entry for this bridge. Subclasses supply the protocol text and handle the parsed
 * callback.
 */
package com.huawei.wallet.base.module.webview.business.pdf;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;

public abstract class AbsWalletPdfProtocolJsInterface extends BaseJSInterface {
    public static final String TAG = "AbsPdfProtocolJs";

    private static final long serialVersionUID = -5929362328047141810L;

    /**
     * 处理回调
     *
     * @param data 回调数据
     */
    public abstract void handleCallback(WalletPdfProtocolCallback data);

    /**
     * 提供需要展示给客户的协议数据
     *
     * @return 协议
     */
    public abstract String provideProtocol();

    @Override
    public String getJSInterfaceName() {
        return "WalletPdfProtocolJsInterface";
    }

    /**
     * 获取协议
     *
     * @return 协议
     */
    @JavascriptInterface
    public String getProtocol() {
        // Pages without access get an empty string instead of the protocol.
        if (!JSWhiteListUtil.checkUrlHasAccessRight(getUrl(), "js_bridge_pdf_protocol")) {
            LogC.error(TAG, "the url isn't correct...", false);
            return "";
        }
        return provideProtocol();
    }

    /**
     * 处理回调
     *
     * @param data 回调数据
     */
    @JavascriptInterface
    public void onConfirm(String data) {
        if (!JSWhiteListUtil.checkUrlHasAccessRight(getUrl(), "js_bridge_pdf_protocol")) {
            LogC.error(TAG, "the url isn't correct...", false);
            return;
        }
        // Gson gives null for null or empty input, and a malformed string also ends in
        // handleCallback(null), so implementations must accept null.
        try {
            handleCallback(new Gson().fromJson(data, WalletPdfProtocolCallback.class));
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "parse data of callback failed...", false);
            handleCallback(null);
        }
    }
}
