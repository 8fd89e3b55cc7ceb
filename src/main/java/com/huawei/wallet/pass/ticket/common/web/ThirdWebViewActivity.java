/*
 * Hosts a WebView page for adding a ticket pass. The ticket id and pass type id come from the
 * intent, and the page is built through CommonWebView with four wallet JS interfaces plus
 * ThirdTicketServiceInterface registered on it. The first onRefresh starts a URL check whose
 * result returns as message 4113. When the page uploads data, onDataReceived stores it and asks
 * ThirdWebViewUiOperator whether the pass already exists. The operator answers on messageHandler:
 * 4101 means already added, 4102 starts addPassFromH5, and that add ends in 4097 (open the ticket
 * detail and finish) or 4098 (just dismiss progress).
 */
package com.huawei.wallet.pass.ticket.common.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.huawei.pay.logic.bi.walletkit.whitelist.WalletCheckUrlManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.SafeIntent;
import com.huawei.secure.android.common.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicInfoJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletDeviceInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.base.webview.CommonWebView;
import com.huawei.wallet.base.webview.base.BuildConfig;
import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.common.constants.TicketHiAnalytical;
import com.huawei.wallet.pass.ticket.common.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.common.model.pass.JumpUtil;
import com.huawei.wallet.pass.ticket.hialatics.TicketHiAnalyticsManager;

public class ThirdWebViewActivity extends BaseActivity implements ThirdTicketServiceInterface.ThirdTicketServiceCallback {
    public static final String TAG = "ThirdWebViewActivity";

    public static final String EXTRA_PASS_TYPE_IDENTIFIER = "PassTypeIdentifier";

    public static final String EXTRA_TICKET_ID = "ticketid";

    public CommonWebView commonWebView;

    public SafeWebView webView;

    public ViewGroup containerView;

    public String ticketId;

    public BuildConfig webConfig;

    /**
     * Returned by onRefresh; it starts true and is switched to false only when the URL check in
     * case 4113 reports a rejection.
     */
    public boolean exitAllowed = true;

    public String passTypeId;

    public Handler messageHandler;

    public ThirdWebViewUiOperator uiOperator;

    /**
     * Holds the uploaded JSON between onDataReceived and message 4102, because the add only starts
     * after the existence check says the pass is not stored yet.
     */
    public String h5Data;

    /**
     * Ensures the URL check message 4112 is posted at most once per activity instance, however
     * often onRefresh is called.
     */
    public boolean addCheckSent = false;

    /**
     * Returns false when the intent or its extras are missing, and onCreate then skips initView.
     * In that case webView, uiOperator and messageHandler all stay null. webConfig is still built
     * when only the extras are missing, and either id may be null if its extra is absent.
     */
    public final boolean parseIntent() {
        if (getIntent() == null) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        webConfig = BuildConfig.fromIntent(safeIntent);
        webConfig.setShareSupported(false);
        webConfig.setRefreshable(true);
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            return false;
        }
        ticketId = bundle.getString(EXTRA_TICKET_ID);
        passTypeId = bundle.getString(EXTRA_PASS_TYPE_IDENTIFIER);
        return true;
    }

    @Override
    public void onDataReceived(String h5data) {
        this.h5Data = h5data;
        TicketHiAnalytical.logTicketEvent("get h5 data success");
        // The progress dialog stays up until the handler receives 4097, 4098 or 4101. The 4102
        // branch leaves it showing while the add runs.
        showProgress(getString(R.string.wallet_main_loading));
        uiOperator.checkPassExists();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thid_webview);
        LogC.info(TAG, "onCreate", false);
        // If parsing fails, the layout is shown but no web view setup happens.
        if (parseIntent()) {
            initView();
        }
    }

    private void initView() {
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Result of the URL check started in case 4113's partner, case 4112. A Boolean
                    // true in obj marks the URL rejected and makes later onRefresh calls return
                    // false; any other obj only ends the check.
                    case 4113: {
                        commonWebView.onUrlCheckEnd();
                        if (msg.obj != null && msg.obj instanceof Boolean && (boolean) msg.obj) {
                            exitAllowed = false;
                            commonWebView.onUrlRejected();
                        }
                        break;
                    }
                    // Posted by sendSuccessMessage with the looked-up CardBean. Only a
                    // DeveloperTicketBean opens the detail screen and closes this activity; any
                    // other object leaves the page open with progress dismissed.
                    case 4097: {
                        cancelProgress();
                        TicketHiAnalyticsManager.getInstance(mContext).reportAdd("add_pass_success");
                        if (msg.obj instanceof DeveloperTicketBean) {
                            DeveloperTicketBean ticketBean = (DeveloperTicketBean) msg.obj;
                            JumpUtil.jumpToTicketDetail(ThirdWebViewActivity.this, ticketBean);
                            finish();
                        }
                        break;
                    }
                    case 4098: {
                        cancelProgress();
                        TicketHiAnalyticsManager.getInstance(mContext).reportAdd("add_pass_fail");
                        LogC.info(TAG, "get passData fail", false);
                        break;
                    }
                    // The pass was already stored, so nothing is added and the user only sees a
                    // toast.
                    case 4101: {
                        cancelProgress();
                        LogC.info(TAG, "have get passData ", false);
                        Toast.makeText(ThirdWebViewActivity.this, getString(R.string.nfc_bind_bus_card_status_added), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The pass is not stored yet, so the stored h5Data is handed to the operator;
                    // progress remains shown until 4097 or 4098 arrives.
                    case 4102: {
                        TicketHiAnalyticsManager.getInstance(mContext).reportAdd("add_pass");
                        LogC.info(TAG, "new add passData", false);
                        uiOperator.addPassFromH5(h5Data);
                        break;
                    }
                    // Posted once from onRefresh. The handler and code 4113 are passed along so
                    // the check result comes back to case 4113 above.
                    case 4112: {
                        commonWebView.onUrlCheckStart();
                        WalletCheckUrlManager.checkUrl(mContext, webConfig.getUrl(), messageHandler, 4113);
                        break;
                    }
                }

            }
        };
        // Must be created before commonWebView.initWebView, since that registers the ticket
        // interface whose callback path calls uiOperator.
        uiOperator = new ThirdWebViewUiOperator(this, messageHandler, ticketId, passTypeId);
        containerView = (ViewGroup) findViewById(R.id.lt_container);
        webView = (SafeWebView) findViewById(R.id.uri_webview);
        // setForceDark exists only from API 29, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        // A zoom of 100 keeps the page layout independent of the system font scale.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setAllowFileAccess(false);
        commonWebView = new CommonWebView(this, containerView, webView, null, new WebViewRealize(), webConfig);
        commonWebView.initWebView();
    }

    /**
     * 底层返回操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history. Only when the page cannot go back does the key reach
        // the activity and close it.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // uiOperator is null when parseIntent failed and initView never ran.
        if (null != uiOperator) {
            uiOperator.release();
        }
    }

    /**
     * Callbacks that CommonWebView invokes. getBuildConfig is where the JS bridges are installed,
     * and onRefresh is where the one-time URL check is triggered.
     */
    public class WebViewRealize extends AWebViewRootViewCallBack {
        @Override
        public boolean shouldOverrideUrl(WebView view, String url) {
            return false;
        }

        @Override
        public boolean onPageStarted(WebView view, String url, Bitmap favicon) {
            return false;
        }

        @Override
        public boolean onPageFinished(WebView view, String url) {
            return super.onPageFinished(view, url);
        }

        @Override
        public boolean onUrlLoading(String url) {
            return super.onUrlLoading(url);
        }

        @Override
        public BuildConfig getBuildConfig(WebView webView) {
            // Passes this activity as the callback, so uploads from the page land in
            // onDataReceived.
            ThirdTicketServiceInterface ticketInterface = new ThirdTicketServiceInterface(ThirdWebViewActivity.this, webView, ThirdWebViewActivity.this);

            WalletAccountInfoJsInterface walletAccountInfoJsInterface = new WalletAccountInfoJsInterface(
                ThirdWebViewActivity.this, webView);
            WalletTokenInfoJsInterface walletTokenInfoJsInterface = new WalletTokenInfoJsInterface(
                ThirdWebViewActivity.this, webView);
            WalletDeviceInfoJsInterface walletDeviceInfoJsInterface = new WalletDeviceInfoJsInterface(
                ThirdWebViewActivity.this, webView);
            WalletBasicInfoJSInterface walletBasicInfoJSInterface = new WalletBasicInfoJSInterface(
                ThirdWebViewActivity.this, webView);

            // Each interface is registered under the name its own getJSInterfaceName returns; the
            // ticket bridge becomes "nativeLoad".
            webView.addJavascriptInterface(walletAccountInfoJsInterface, walletAccountInfoJsInterface.getJSInterfaceName());
            webView.addJavascriptInterface(walletTokenInfoJsInterface, walletTokenInfoJsInterface.getJSInterfaceName());
            webView.addJavascriptInterface(walletDeviceInfoJsInterface, walletDeviceInfoJsInterface.getJSInterfaceName());
            webView.addJavascriptInterface(walletBasicInfoJSInterface, walletBasicInfoJSInterface.getJSInterfaceName());
            webView.addJavascriptInterface(ticketInterface, ticketInterface.getJSInterfaceName());
            return webConfig;
        }

        @Override
        public boolean onRefresh() {
            // webView is null when initView never ran. Only the first call posts 4112, and the
            // returned flag stays true until case 4113 sees a rejection.
            if (webView != null && !addCheckSent) {
                addCheckSent = true;
                messageHandler.sendEmptyMessage(4112);
            }
            return exitAllowed;
        }
    }
}
