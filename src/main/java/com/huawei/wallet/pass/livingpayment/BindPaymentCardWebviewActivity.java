/*
 * Hosts the web page that binds a living-payment card and bridges it to native code. onCreate
 * reads the card group, type, phone number and city from the launch extras, enables storage and
 * geolocation in the inherited WebView, and registers a JavaScript object under the name fp.
 * WebView calls bridge methods off the UI thread, so the binding path reports its outcome as
 * message codes 1 to 4 to a handler created in onCreate. The handler updates the progress dialog
 * and toasts, and finishes the page on success. Calls that return the phone number or a login
 * credential, or that bind or add a card, first check the page's current URL against a JavaScript
 * whitelist.
 */
package com.huawei.wallet.pass.livingpayment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.whitecard.base.ResultCallBack;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;

import java.lang.ref.WeakReference;

/**
 * 公共服务绑定卡webview界面
 */
public class BindPaymentCardWebviewActivity extends MemberShipWebViewActivity {
    private static final String TAG = "BindPaymentCardWebviewActivity";

    /**
     * Sent when binding starts, to show the progress dialog; codes 2, 3 and 4 below mean the card
     * already exists, binding succeeded and binding failed.
     */
    private static final int msgConstant1 = 1;

    private static final int msgConstant2 = 2;

    private static final int msgConstant3 = 3;

    private static final int msgConstant4 = 4;

    private PaymentHanlder paymentHandler;

    private String paymentType;

    private String phoneNumber;

    private String paymentGroup;

    private String locationCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent has no extras, the four fields stay null and the bridge getters return
        // null to the page.
        Bundle bundle = (new SafeIntent(getIntent())).getExtras();
        if (bundle != null) {
            // The empty-string default applies only when a key is absent.
            this.paymentGroup = bundle.getString("group_name", "");
            this.paymentType = bundle.getString("card_type", "");
            this.phoneNumber = bundle.getString("phone_number", "");
            this.locationCity = bundle.getString("location_city", "");
        }
        // Created here on the main thread, so its messages are handled on the main looper and may
        // touch the UI.
        this.paymentHandler = new PaymentHanlder(this);
        setupWebView();
    }

    private void setupWebView() {
        WebView webview = getView();
        if (webview != null) {
            WebSettings settings = webview.getSettings();
            settings.setDatabaseEnabled(true);
            settings.setGeolocationEnabled(true);
            // Mode 0 is Context.MODE_PRIVATE, so the geolocation database lives in the app's
            // private directory.
            settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", 0).getPath());
            settings.setDomStorageEnabled(true);
            webview.setWebChromeClient(new PaymentWebChromeClient());
        }
        // Page scripts reach the methods annotated with JavascriptInterface through the global
        // object fp.
        registerJavaScriptInterface(new PaymentJavaScriptInterface(this), "fp");
    }

    public String getPaymentGroup() {
        return this.paymentGroup;
    }

    static final class PaymentHanlder extends Handler {
        /**
         * A weak reference stops queued messages from keeping the activity in memory after it is
         * destroyed.
         */
        private WeakReference<BindPaymentCardWebviewActivity> activityRef;

        public PaymentHanlder(BindPaymentCardWebviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final BindPaymentCardWebviewActivity activity = this.activityRef.get();
            // Once the activity is gone, the remaining queued messages are dropped so none of them
            // runs against it.
            if (activity == null) {
                Handler handler = msg.getTarget();
                handler.removeCallbacksAndMessages(null);
                return;
            }
            LogC.i(TAG, "get the msg:" + msg.what, false);
            if (msg.what == msgConstant1) {
                activity.showProgress(activity.getResources().getString(R.string.ps_payment_binding_card));
            } else if (msg.what == msgConstant2) {
                activity.showToast(R.string.ps_payment_card_exist);
                activity.cancelProgress();
            } else if (msg.what == msgConstant3) {
                activity.showToast(R.string.ps_payment_bind_card_success);
                activity.cancelProgress();
                // Only success closes the page; the duplicate and failure cases hide the progress
                // dialog and leave the page open.
                activity.finish();
            } else if (msg.what == msgConstant4) {
                activity.showToast(R.string.ps_payment_bind_card_failed);
                activity.cancelProgress();
            }
        }
    }

    static class PaymentJavaScriptInterface {
        private BindPaymentCardWebviewActivity activity;

        PaymentJavaScriptInterface(BindPaymentCardWebviewActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public String getLocationCity() {
            LogC.i(TAG + "_TAG", "getLocationCity", false);
            return this.activity.locationCity;
        }

        @JavascriptInterface
        public String getTelephone() {
            // Returns a fixed error text instead of the number when the current page URL is not
            // whitelisted.
            String url = JSWhiteListUtil.getWebViewCurrentUrl(this.activity.getView());
            if (!JSWhiteListUtil.canGetSecurityPhone(url)) {
                return "invalid access, plean add this url to js access whitelist";
            }
            LogC.i(TAG + "_TAG", "getTelephone", false);
            return this.activity.phoneNumber;
        }

        @JavascriptInterface
        public String getPaymentType() {
            LogC.i(TAG + "_TAG", "getPaymentType", false);
            return this.activity.paymentType;
        }

        @JavascriptInterface
        public void setPaymentInfo(String info) {
            // A page that is not whitelisted gets no response at all, neither progress nor an
            // error toast.
            String url = JSWhiteListUtil.getWebViewCurrentUrl(this.activity.getView());
            if (!JSWhiteListUtil.canGetSecurityPhone(url)) {
                return;
            }
            LogC.i(TAG + "_TAG", "setPaymentInfo info: " + info, true);
            // Progress is posted before parsing so it covers the duplicate check and the
            // asynchronous add; each later outcome message cancels it.
            this.activity.paymentHandler.sendEmptyMessage(msgConstant1);
            Gson gson = new Gson();
            final LivingPaymentCardEntity entity = gson.fromJson(info, LivingPaymentCardEntity.class);
            // The group comes from the launch extras and overrides whatever the page sent.
            entity.setPaymentGroup(activity.getPaymentGroup());
            // A card whose payment code is already known stops here; message 2 hides the progress
            // and shows the card-exists toast.
            if (PaymentCardUtil.isDuplicateCard(entity.getPaymentCode())) {
                this.activity.paymentHandler.sendEmptyMessage(msgConstant2);
                return;
            }
            WhiteCardOperateLogic.getInstance(activity)
                    .addPaymentCardPass("hwpass.com.huawei.wallet.paymentcard", entity, new ResultCallBack() {
                        @Override
                        public void onResult(int errCode, Object obj) {
                            // Error code 0 means success: the success message finishes the
                            // activity, and the card is backed up on a pool thread so the callback
                            // does not wait for it; any other code is reported as failure.
                            if (errCode == 0) {
                                LogC.e(TAG + "_TAG", "successd to addPaymentCardPass", false);
                                activity.paymentHandler.sendEmptyMessage(msgConstant3);
                                ThreadPoolManager.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        PaymentCardUtil.backupSpTrusteeshipPass(entity, activity);
                                    }
                                });
                            } else {
                                LogC.e(TAG + "_TAG", "Failed to addPaymentCardPass", false);
                                activity.paymentHandler.sendEmptyMessage(msgConstant4);
                            }
                        }
                    });
        }

        @JavascriptInterface
        public String getLoginCredential() {
            String url = JSWhiteListUtil.getWebViewCurrentUrl(this.activity.getView());
            if (!JSWhiteListUtil.canGetSecurityPhone(url)) {
                return "invalid access, plean add this url to js access whitelist";
            }
            LogC.i(TAG + "_TAG", "getLoginCredential", false);
            return PaymentCardUtil.getLocalLoginCredential();
        }

        @JavascriptInterface
        public String addPass(String servicesToken, String cardUid) {
            String url = JSWhiteListUtil.getWebViewCurrentUrl(this.activity.getView());
            if (!JSWhiteListUtil.canGetSecurityPhone(url)) {
                return "invalid access, plean add this url to js access whitelist";
            }
            LogC.i(TAG + "_TAG", "addPass", false);
            // Runs synchronously on the bridge thread, so the page waits for the add result.
            PassResponseInfo rspInfo = (new IPassManagerImpl()).addPass(servicesToken, cardUid, "H5");
            // Both branches return the response serialized as JSON; only a return code of 0 also
            // starts the login credential upload in the background.
            if (rspInfo.getPassReturnCode() != 0) {
                return (new Gson()).toJson(rspInfo);
            }
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PaymentCardUtil.uploadLoginCredentialPass(activity);
                }
            });
            return (new Gson()).toJson(rspInfo);
        }

        @JavascriptInterface
        public void closeWebview() {
            if (this.activity != null) {
                LogC.i(TAG + "_TAG", "js : closeWebview", false);
                this.activity.finish();
            }
        }
    }

    static class PaymentWebChromeClient extends WebChromeClient {
        private PaymentWebChromeClient() {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The origin's whitelist status decides the grant, which is passed with retain false,
            // so WebView does not remember it and prompts again on the next request.
            LogC.d(TAG + "_TAG", "onGeolocationPermissionsShowPrompt", false);
            // The whitelist read must not run on the main thread
            ThreadPoolManager.getInstance().execute(() ->
                    callback.invoke(origin, JSWhiteListUtil.canGetLocationInfo(origin), false));
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            // Forwards the page's console output, with its line and source, to the app log before
            // the default handling.
            LogC.d(TAG, "onConsoleMessage" + cm.message()
                    + " -- From line " + cm.lineNumber()
                    + " of " + cm.sourceId(), true);
            return super.onConsoleMessage(cm);
        }
    }
}
