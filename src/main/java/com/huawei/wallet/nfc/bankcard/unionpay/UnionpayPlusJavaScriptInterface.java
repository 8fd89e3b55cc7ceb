/*
 * Exposes a JavaScript bridge named PmwJsBridge to a web page and routes each invoke call by its
 * feature and action strings. It handles share, picture capture, save and pick, and contact pick.
 * Share, save, choose-picture and contact requests go ahead only when the current page URL passes
 * the matching JSWhiteListUtil check, and a failed check returns without any reply to the page.
 * Picture results travel back to the page through PictureCallback, which wraps them in a Bundle
 * and hands it to CommonJsCallBack under the given callback name.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.huawei.pay.util.ShareUtil;
import com.huawei.wallet.base.callback.CommonJsCallBack;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.PictureUtil;
import com.huawei.wallet.util.ContactUtil;

public class UnionpayPlusJavaScriptInterface extends BaseJSInterface {
    public static final String logTag = "UnionpayPlusJavaScriptInterface";
    public static final String jsInterfaceName = "PmwJsBridge";

    public static final String shareFeature = "com.unionpay.pmw.feature.Share";
    public static final String pictureFeature = "com.unionpay.pmw.feature.Picture";
    public static final String contactFeature = "com.unionpay.pmw.feature.Contact";

    public static final String shareAction = "share";
    public static final String captureAction = "capture";
    public static final String saveByUrlAction = "saveByUrl";
    public static final String getPictureAction = "getPicture";
    public static final String pickAction = "pick";

    @Override
    public String getJSInterfaceName() {
        return jsInterfaceName;
    }

    /**
     * Bridges a PictureUtil result back to the page, keeping the WebView, action and JS callback
     * name from the call that started it.
     */
    public static class PictureCallback implements PictureUtil.Callback {
        public String action;

        public String callbackName;

        public WebView webView;

        public PictureCallback(WebView webView, String action, String callbackName) {
            this.action = action;
            this.callbackName = callbackName;
            this.webView = webView;
        }

        /**
         * statusCode and msg are written first, so putAll lets keys in extra replace them. For
         * example, an extra holding "msg" = "x" overrides the msg argument.
         */
        public final Bundle buildResultBundle(int statusCode, String msg, @Nullable Bundle extra) {
            Bundle bundle = new Bundle();
            bundle.putInt("statusCode", statusCode);
            bundle.putString("msg", msg);

            if (extra != null) {
                bundle.putAll(extra);
            }

            return bundle;
        }

        public final void sendResult(WebView webView, String action, String callbackName, Bundle extra) {
            new CommonJsCallBack(webView).onResult(logTag, action, callbackName, extra);
        }

        @Override
        public void onResult(int code, String msg, @Nullable Bundle extra) {
            LogC.info(logTag, action + " OnResult:" + msg);
            sendResult(webView, action, callbackName, buildResultBundle(code, msg, extra));
            // References are dropped after sending, so the callback stops holding the WebView once
            // the result is delivered.
            webView = null;
            action = null;
            callbackName = null;
        }
    }

    /**
     * Runs on the WebView's JavaScript bridge thread rather than the UI thread, as Android does
     * for JavascriptInterface methods.
     */
    @JavascriptInterface
    public void invoke(String feature, String action, String arguments, String callbackName) {
        String log = "invoke:" + action;
        LogC.infoWithFlag(logTag, log, false);

        // The three feature checks are separate ifs, but the feature strings differ, so at most
        // one branch runs per call.
        if (TextUtils.equals(shareFeature, feature) && TextUtils.equals(shareAction, action)) {
            if (!JSWhiteListUtil.hasShareAccess(getUrl())) {
                LogC.error(logTag, "share url is not in white list");
                return;
            }

            // Share results return through the page's callback name, wrapped by CommonJsCallBack.
            ShareUtil.shareImageToWechatWithCallback(log, arguments, callbackName, new CommonJsCallBack(getAttachedWebView()));
        }

        if (TextUtils.equals(pictureFeature, feature)) {
            // Only capture, saveByUrl and getPicture are handled; any other action is logged and
            // gets no reply.
            switch (action) {
                case captureAction:
                    PictureUtil.captureFromWebView(getAttachedActivity(), getAttachedWebView(), new PictureCallback(getAttachedWebView(), captureAction, callbackName));
                    break;
                case saveByUrlAction:
                    // A missing "url" argument yields "".
                    // This checks the page URL, not the image URL.
                    String url = PictureUtil.getParam(arguments, "url", "");

                    if (!JSWhiteListUtil.hasImgSaveLocalAccess(getUrl())) {
                        return;
                    }

                    PictureUtil.saveByUrl(getAttachedActivity(), url, new PictureCallback(getAttachedWebView(), saveByUrlAction, callbackName));
                    break;
                case getPictureAction:
                    if (!JSWhiteListUtil.hasChoosePicAccess(getUrl())) {
                        return;
                    }

                    PictureUtil.getPictureFromPhone(getAttachedActivity(), arguments, new PictureCallback(getAttachedWebView(), getPictureAction, callbackName));
                    break;
                default:
                    LogC.error(logTag, "other action:" + action);
                    break;
            }
        }

        if (TextUtils.equals(contactFeature, feature) && TextUtils.equals(pickAction, action)) {
            if (!JSWhiteListUtil.hasGetContactsAccess(getUrl())) {
                LogC.errorWithFlagRaw(logTag, "openContactPage, not in whitelist.", false);
                return;
            }
            // Opens the contact picker with request code 10002. No reply is sent through
            // callbackName here, so any result comes back to the activity.
            ContactUtil.newJumpToContact(getAttachedActivity(), 10002);
        }
    }
}
