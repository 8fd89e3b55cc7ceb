/*
 * Share hooks exposed to a web page: the page can ask whether sharing is enabled, hand over share
 * data and trigger sharing. The last two are forwarded to the web view callback. The enabled flag
 * starts false and changes only through setShareEnable, which is not callable from JavaScript.
 * With the one-argument constructor the callback stays null, so setShareData and doShare only log.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.webview.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * JS接口分享类
 */
public class ShareJavaScriptInterface {
    private Activity activity;

    private boolean shareEnabled = false;

    private AWebViewRootViewCallBack callBack;

    public ShareJavaScriptInterface(Activity activity) {
        this.activity = activity;
    }

    public ShareJavaScriptInterface(AWebViewRootViewCallBack webViewCallBack, Activity activity) {
        this.activity = activity;
        this.callBack = webViewCallBack;
    }

    /**
     * 设置分享是否可以用
     *
     * @param isEnable
     */
    public void setShareEnable(boolean isEnable) {
        shareEnabled = isEnable;
    }

    /**
     * 分享是否可以用
     *
     * @return
     */
    @JavascriptInterface
    public boolean isShareEnable() {
        return shareEnabled;
    }

    /**
     * js调用，提供分享数据。
     *
     * @param cardId
     * @param userId
     * @param footPrint
     */
    @JavascriptInterface
    public void setShareData(String cardId, String userId, String footPrint) {
        LogC.i("ShareJavaScriptInterface", "setShareData.", false);
        // A null activity stops the share data from reaching the callback, while doShare has no
        // such check.
        if (activity == null) {
            LogC.e("ShareJavaScriptInterface", "setShareData, mActivity is null.", false);
            return;
        }
        if (callBack != null) {
            callBack.addShareEvent(cardId, userId, footPrint);
        }
    }

    /**
     * 调用手机的分享
     */
    @JavascriptInterface
    public void doShare() {
        LogC.i("ShareJavaScriptInterface", "doShare.", false);

        if (callBack != null) {
            callBack.onShare();
        }
    }

}
