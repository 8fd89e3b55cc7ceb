/*
 * Exposes a JavaScript bridge, registered under the name nativeLoad, that lets a web page read the
 * signed-in user's id and upload modified ticket data. Uploads are posted to a main-thread
 * handler, which forwards them to the callback supplied by the hosting screen.
 */
package com.huawei.wallet.pass.ticket.web;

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

    private ThirdTicketServiceCallback serviceCallback;

    private Handler handler;

    public ThirdTicketServiceInterface(Activity activity, WebView webView, ThirdTicketServiceCallback serviceCallback) {
        super(activity, webView);
        this.serviceCallback = serviceCallback;

        // JavaScript interface methods run on a WebView background thread, so this main-looper
        // handler moves the uploaded data onto the UI thread before the callback receives it.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1) {
                    String modifyData = (String) msg.obj;
                    if (ThirdTicketServiceInterface.this.serviceCallback != null) {
                        ThirdTicketServiceInterface.this.serviceCallback.getModifyData(modifyData);
                    }
                }
            }
        };

    }

    @JavascriptInterface
    public String openUserId() {
        String url = getUrl();
        // Returns null instead of the uid when the current page URL fails the whitelist check.
        if (!JSWhiteListUtil.canGetUserId(url)) {
            return null;
        }
        AccountManager accountManager = AccountManager.getInstance();
        return accountManager.getUid(BaseCommonContext.getApplication());
    }

    @JavascriptInterface
    public void uploadModifyData(String modifyData) {
        Message message = Message.obtain();
        // what = 1 is the only code the handler acts on; any other code is ignored.
        message.what = 1;
        message.obj = modifyData;
        handler.sendMessage(message);
    }

    @Override
    public String getJSInterfaceName() {
        return "nativeLoad";
    }

    public interface ThirdTicketServiceCallback {
        void getModifyData(String modifyData);
    }
}
