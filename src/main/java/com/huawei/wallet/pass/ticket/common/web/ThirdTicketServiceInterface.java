/*
 * Exposes a JavaScript bridge named "nativeLoad" to a WebView page, with one method that returns
 * the stored user id and one that accepts uploaded pass data. Both first check the current page
 * URL with JSWhiteListUtil.hasUserIdAccess and do nothing for pages that fail it. Uploaded data is
 * wrapped in a message and posted to a main-looper Handler, so the callback's onDataReceived runs
 * on the main thread rather than on the WebView thread that invokes JavascriptInterface methods.
 */
package com.huawei.wallet.pass.ticket.common.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class ThirdTicketServiceInterface extends BaseJs {
    /**
     * The only message code the handler reacts to; any other code falls through to the default
     * branch and is ignored.
     */
    public static final int MSG_UPLOAD_DATA = 1;

    public ThirdTicketServiceCallback callback;

    public Handler handler;

    public ThirdTicketServiceInterface(Activity activity, WebView web, ThirdTicketServiceCallback callback) {
        super(activity, web);
        this.callback = callback;
        // Bound to the main looper because JavascriptInterface methods are called on a WebView
        // background thread, while the callback touches UI state.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UPLOAD_DATA: {
                        String h5Data = (String) msg.obj;
                        // The callback is a public field and may be null, so it is checked when
                        // the message is delivered, not when it is sent.
                        if (ThirdTicketServiceInterface.this.callback != null) {
                            ThirdTicketServiceInterface.this.callback.onDataReceived(h5Data);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public String getJSInterfaceName() {
        // The page reaches this object under this name, for example
        // window.nativeLoad.uploadModifyData(json).
        return "nativeLoad";
    }

    /**
     * 上传数据，数据将被校验以及创建卡片
     */
    @JavascriptInterface
    public void uploadModifyData(String passInfo) {
        // Pages whose URL fails the check get a silent no-op, and no message is posted.
        if (!JSWhiteListUtil.hasUserIdAccess(getUrl())) {
            return;
        }
        Message message = Message.obtain();
        message.what = MSG_UPLOAD_DATA;
        message.obj = passInfo;
        handler.sendMessage(message);
    }

    /**
     * 获取手机的userid
     *
     * @return userid
     */
    @JavascriptInterface
    public String openUserId() {
        if (!JSWhiteListUtil.hasUserIdAccess(getUrl())) {
            // A page that is not allowed gets null back in JavaScript instead of the user id.
            return null;
        }
        return AccountManager.getInstance().getUserIdFromPreferences(BaseCommonContext.getContext());
    }

    public interface ThirdTicketServiceCallback {
        void onDataReceived(String h5data);
    }
}
