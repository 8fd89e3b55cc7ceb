/*
 * Hosts a web page in a SafeWebView so that a third-party ticket page can hand pass data back to
 * the wallet. onCreate reads the ticket id and pass type from the intent. Only when extras exist
 * does it build a main-thread handler, a ThirdWebViewUiOperator, and a CommonWebView whose
 * callback registers five JavaScript bridges. When the page uploads data, getModifyData stores it,
 * shows a loading dialog and asks the operator to check for a local ticket. Messages posted to the
 * handler, including the reply to a network check started from onRefresh, are routed by
 * dispatchMessage according to their what code.
 */
package com.huawei.wallet.pass.ticket.web;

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
import com.huawei.wallet.pass.ticket.constants.TicketHiAnalytical;
import com.huawei.wallet.pass.ticket.hialatics.TicketHiAnalyticsManager;
import com.huawei.wallet.pass.ticket.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.model.pass.JumpUtil;

public class ThirdWebViewActivity extends BaseActivity implements ThirdTicketServiceInterface.ThirdTicketServiceCallback {
    private static final String logTag = ThirdWebViewActivity.class.getSimpleName();

    /**
     * Intent extra keys for the ticket id and the pass type identifier, read in parseIntentExtras.
     */
    public static final String TICKET_ID = "ticketid";

    public static final String PASS_TYPE_IDENTIFIER = "PassTypeIdentifier";

    private SafeWebView webView;

    private BuildConfig buildConfig;

    private CommonWebView commonWebView;

    private ViewGroup container;

    private Handler handler;

    private String ticketId;
    // 非空说明已经获取数据
    private String modifyData;

    private String passTypeIdentifier;

    private ThirdWebViewUiOperator uiOperator;

    // 检测是否有网络展示网络异常页面
    private boolean canGetNetUrl = true;

    // 是否开始请求网络地址
    private boolean isGetNetUrl = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thid_webview);

        LogC.i(logTag, "onCreate", false);

        // When the intent or its extras are missing, initWebView is skipped and handler,
        // uiOperator and commonWebView stay null, which is why onDestroy checks uiOperator.
        if (parseIntentExtras()) {
            initWebView();
        }
    }

    private boolean parseIntentExtras() {
        if (getIntent() == null) {
            return false;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        // The build config comes from the intent, then has sharing turned off and JavaScript
        // turned on; the bridges registered in getBuildConfig need JavaScript to be on.
        buildConfig = BuildConfig.builder(intent);
        buildConfig.setNeedShare(false);
        buildConfig.setNeedJs(true);
        if (intent.getExtras() == null) {
            return false;
        }
        ticketId = intent.getExtras().getString(TICKET_ID);
        passTypeIdentifier = intent.getExtras().getString(PASS_TYPE_IDENTIFIER);
        return true;
    }

    private void initWebView() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message on this handler goes to dispatchMessage on the main thread.
                ThirdWebViewActivity.this.dispatchMessage(msg);
            }
        };

        // The operator receives this handler, so anything it posts is routed through
        // dispatchMessage.
        uiOperator = new ThirdWebViewUiOperator(ThirdWebViewActivity.this, handler, ticketId, passTypeIdentifier);
        container = (ViewGroup) this.findViewById(R.id.lt_container);
        webView = (SafeWebView) findViewById(R.id.uri_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Forced dark rendering is turned off on Android 10 and newer, and text zoom is fixed
            // at 100 percent so the page ignores the system font scale.
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        webView.getSettings().setTextZoom(100);
        // CommonWebView receives WebViewRealize as its callback along with the shared buildConfig.
        commonWebView = new CommonWebView(this, container, webView, null, new WebViewRealize(), buildConfig);
        commonWebView.init();
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            // 4097 closes the dialog and reports success. When the object is a
            // DeveloperTicketBean, it also opens that ticket's detail screen and finishes this
            // activity; any other object leaves the page open.
            case 4097:
                cancelProgress();
                TicketHiAnalyticsManager.getInstance(mContext).reportAdd("add_pass_success");
                if (msg.obj instanceof DeveloperTicketBean) {
                    JumpUtil.jumpTicketDetail(ThirdWebViewActivity.this, (DeveloperTicketBean) msg.obj);
                    finish();
                }

                break;
            // 4112 shows the progress bar and starts the network check, which replies to this same
            // handler with 4113.
            case 4112:
                commonWebView.syncShowProgressBar();
                // 检测是否有网络
                WalletCheckUrlManager.checkUrl(mContext, buildConfig.getUrl(), handler, 4113);
                break;
            case 4113:
                commonWebView.sysncHideProgressBar();
                // A Boolean true turns canGetNetUrl false, so onRefresh returns false from then
                // on, and asks the web view to choose between its error page and the content. A
                // false or non-Boolean reply only hides the progress bar.
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    boolean flag = (boolean) msg.obj;
                    if (flag) {
                        canGetNetUrl = false;
                        commonWebView.sysncJudgeShowNetErrorOrUrlContent();
                    }
                }
                break;
            case 4098:
                cancelProgress();
                TicketHiAnalyticsManager.getInstance(mContext).reportAdd("add_pass_fail");
                LogC.i(logTag, "get passData fail", false);
                break;
            // 4102 adds the stored page data through the operator and leaves the loading dialog
            // open.
            case 4102:
                TicketHiAnalyticsManager.getInstance(mContext).reportAdd("add_pass");
                LogC.i(logTag, "new add passData", false);
                uiOperator.addPassToLocal(modifyData);
                break;
            // 4101 closes the dialog and shows a toast without adding anything.
            case 4101:
                cancelProgress();
                LogC.i(logTag, "have get passData ", false);
                Toast.makeText(this, getString(R.string.nfc_bind_bus_card_status_added), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page's own history. The activity only handles the key when there is
        // no history left.
        if (null != webView && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getModifyData(String modifyData) {
        // The data has to be stored before checkLocalTicket runs, because a later 4102 message
        // reads it from this field.
        this.modifyData = modifyData;
        TicketHiAnalytical.report("get h5 data success");
        showProgress(getString(R.string.wallet_main_loading));
        uiOperator.checkLocalTicket();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiOperator != null) {
            uiOperator.onDestroy();
        }
    }

    public class WebViewRealize extends AWebViewRootViewCallBack {

        @Override
        public BuildConfig getBuildConfig(WebView webView) {
            /*
             * BaseJs addJavascriptInterface
             */
            ThirdTicketServiceInterface thirdJsInterface = new ThirdTicketServiceInterface(ThirdWebViewActivity.this, webView,
                    ThirdWebViewActivity.this);
            // Each WebView passed here gets four wallet bridges plus the ticket bridge, each under
            // its own getJSInterfaceName, before the shared buildConfig is returned.
            WalletAccountInfoJsInterface walletAccountInfoJsInterface = new WalletAccountInfoJsInterface(ThirdWebViewActivity.this,
                    webView);
            WalletTokenInfoJsInterface walletTokenInfoJsInterface = new WalletTokenInfoJsInterface(ThirdWebViewActivity.this, webView);
            WalletDeviceInfoJsInterface walletDeviceInfoJsInterface = new WalletDeviceInfoJsInterface(ThirdWebViewActivity.this,
                    webView);
            WalletBasicInfoJSInterface walletBasicInfoJSInterface = new WalletBasicInfoJSInterface(ThirdWebViewActivity.this, webView);
            webView.addJavascriptInterface(walletAccountInfoJsInterface, walletAccountInfoJsInterface.getJSInterfaceName());
            webView.addJavascriptInterface(walletTokenInfoJsInterface, walletTokenInfoJsInterface.getJSInterfaceName());
            webView.addJavascriptInterface(walletDeviceInfoJsInterface, walletDeviceInfoJsInterface.getJSInterfaceName());
            webView.addJavascriptInterface(walletBasicInfoJSInterface, walletBasicInfoJSInterface.getJSInterfaceName());
            webView.addJavascriptInterface(thirdJsInterface, thirdJsInterface.getJSInterfaceName());
            return buildConfig;
        }

        @Override
        public boolean onPageStarted(WebView webView, String url, Bitmap favicon) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrl(WebView webView, String url) {
            return super.shouldOverrideUrl(webView, url);
        }

        @Override
        public boolean onUrlLoading(String urlStr) {
            return super.onUrlLoading(urlStr);
        }

        /**
         * isGetNetUrl makes the 4112 network check start only on the first refresh. Later
         * refreshes just return canGetNetUrl.
         */
        @Override
        public boolean onRefresh() {
            // 通过检测是否能加载出URL判断是是否有网络
            if (webView != null && !isGetNetUrl) {
                isGetNetUrl = true;
                // 向前台派发检测检测是否有网络地址
                handler.sendEmptyMessage(4112);
            }
            // canGetNetUrl starts true and only turns false after a 4113 reply of true.
            return canGetNetUrl;
        }

        @Override
        public boolean onPageFinished(WebView webView, String url) {
            return false;
        }

    }
}
