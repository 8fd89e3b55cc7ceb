/*
 * Shows the store page in a WebView after checking that the init params name a known account.
 * onCreate checks the intent, wipes cookies and builds the WebView. It then calls
 * getRightAccountSt, which either calls loginForInnerSDK or posts message 1 to the handler. On
 * message 1, loadPetalPage posts the service token and the encoded store URL to a configured auth
 * URL and arms a 15 s timeout. The timeout is cancelled the first time progress reaches 100. A
 * timeout or a load error swaps the WebView for an error layout whose tag drives the back key.
 * onDestroy removes the timeout, clears cookies and destroys the WebView.
 */
package com.huawei.wallet.ui.petal;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.pay.core.account.AccountManager;
import com.huawei.pay.logic.config.PayConfigStore;
import com.huawei.pay.data.prefs.PayPrefs;
import com.huawei.pay.utils.DensityUtils;
import com.huawei.pay.utils.PayLog;
import com.huawei.wallet.R;
import com.huawei.wallet.ui.BaseActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Hosts the store page in a WebView. The activity finishes at once unless its init params carry an
 * user id for an account that AccountManager can find.
 */
public class PetalStoreActivity extends BaseActivity {
    /**
     * Timeout message code. The handler, onProgressChanged and onDestroy use the literal 10000, so
     * it must stay equal to this value.
     */
    private static final int HANDLER_HIDE_PROCESS = 10000;
    /**
     * Load timeout in milliseconds. loadPetalPage passes the literal 15000, so the error layout
     * appears 15 s after the post if progress never reaches 100.
     */
    private static final int MAX_WAIT_TIME = 15000;
    /**
     * Handler codes: 1 leads to loadPetalPage and 2 to loginForInnerSDK, matching the literal
     * cases in handleMessage.
     */
    private static final int ST_OK = 1;
    private static final int ST_WRONG = 2;
    /**
     * Inflated lazily by showErrorLayout. Its tag is Integer 0 while the error layout shows and 8
     * after a refresh hides it, and onKeyDown reads that tag.
     */
    ViewStub errorViewStub;
    ProgressBar mProgressBar;
    WebView mWebView;
    /**
     * Holds the WebView's URL at the last load error. The refresh button reloads it, or reposts
     * the form when it is null or contains the auth URL.
     */
    String mCurrentUrlString = null;
    String mHomePageURLString = null;
    /**
     * getPostData sets this while building the argument to postUrl, so both host fields are set
     * before the first navigation reaches shouldOverrideUrlLoading.
     */
    String mStoreURLString = null;
    /**
     * Only ever set to true, at the first progress of 100, so after one successful load a pending
     * timeout is ignored.
     */
    boolean mWebviewLoadSuccess = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so page loads and error UI triggered by messages run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    PetalStoreActivity.this.loadPetalPage();
                    return;
                case 2:
                    PetalStoreActivity.this.loginForInnerSDK();
                    return;
                case 10000:
                    // Page did not finish loading in time
                    PayLog.debug("HwWallet", "receive HANDLER_HIDE_PROCESS ", false);
                    // Progress already reached 100, so the timeout does nothing. Otherwise the
                    // spinner is hidden and the error layout replaces the WebView.
                    if (!mWebviewLoadSuccess) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        showErrorLayout();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the check fails, no layout is inflated and mWebView stays null, so clearWebView in
        // onDestroy skips it.
        if (isIntentDataOk()) {
            setAcceptCookie();
            showHead(R.string.petal_store);
            initView();
            return;
        }
        finish();
    }

    /**
     * Starts cookie sync and removes every cookie in the app's shared CookieManager before the
     * first load, so the page starts without an earlier session.
     */
    private void setAcceptCookie() {
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeAllCookie();
    }

    @Override
    public void onDestroy() {
        // Drops a pending timeout so the handler does not act after the activity is torn down.
        this.mHandler.removeMessages(10000);
        clearCookie();
        clearWebView();
        super.onDestroy();
    }

    /**
     * CookieSyncManager.getInstance needs createInstance to have run first. sync pushes the
     * removal to storage.
     */
    private void clearCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Runs three checks in order: an intent exists, userId is not null or empty, and
     * AccountManager finds an account for it. getRightAccountSt and getPostData later dereference
     * that account without checking again.
     */
    private boolean isIntentDataOk() {
        if (getIntent() == null) {
            return false;
        }
        if (TextUtils.isEmpty(this.mInitParams.userId)) {
            return false;
        }
        if (AccountManager.getAccount(this.mInitParams.userId) == null) {
            return false;
        }
        return true;
    }

    /**
     * A null or empty service token goes to loginForInnerSDK. Otherwise ST_OK is queued, so
     * loadPetalPage runs on a later loop pass, after initView returns.
     */
    private void getRightAccountSt() {
        if (TextUtils.isEmpty(AccountManager.getAccount(this.mInitParams.userId).getServiceToken())) {
            loginForInnerSDK();
        } else {
            this.mHandler.sendEmptyMessage(ST_OK);
        }
    }

    final void loginForInnerSDK() {
    }

    /**
     * Stops loading and detaches child views before destroy. The field is nulled so the null
     * checks in onKeyDown and the refresh click see the WebView as gone.
     */
    private void clearWebView() {
        if (this.mWebView != null) {
            this.mWebView.stopLoading();
            this.mWebView.removeAllViews();
            this.mWebView.freeMemory();
            this.mWebView.destroy();
            this.mWebView = null;
        }
    }

    private void initView() {
        setContentView(R.layout.petal_store_ui);
        this.mWebView = (WebView) findViewById(R.id.petal_store_webview);
        this.mProgressBar = (ProgressBar) findViewById(R.id.petal_store_progressbarBtn);
        this.mWebView.setVerticalScrollBarEnabled(false);
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page script reaches the bridge as window.fansJSInterface. It needs the JavaScript
        // setting two lines above.
        this.mWebView.addJavascriptInterface(new FansJavaScriptInterface(this, this.mWebView), "fansJSInterface");
        this.mWebView.canGoBack();
        this.mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.mWebView.getSettings().setSupportZoom(true);
        this.mWebView.getSettings().setUseWideViewPort(true);
        this.mWebView.getSettings().setLoadWithOverviewMode(true);
        this.mWebView.getSettings().setBuiltInZoomControls(true);
        this.mWebView.getSettings().setDisplayZoomControls(false);
        // Replaces the whole user-agent string, so the server sees only this value instead of the
        // browser default.
        this.mWebView.getSettings().setUserAgentString("wallet");
        this.mWebView.clearCache(true);
        // Images stay blocked until progress reaches 100, so text renders first. Mode 2 on the
        // next line is WebSettings.LOAD_NO_CACHE, so each load goes to the network.
        this.mWebView.getSettings().setBlockNetworkImage(true);
        this.mWebView.getSettings().setCacheMode(2);
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                PayLog.verbose("HwWallet", "newProgress " + i);
                // On the first 100 the load counts as a success and the timeout message is
                // removed. Every 100 unblocks images and hides the spinner, while any lower value
                // on a later navigation, for example 40, blocks images again and shows the
                // spinner.
                if (100 == i) {
                    if (!mWebviewLoadSuccess) {
                        PayLog.info("HwWallet", "loadsuccess, remove HANDLER_HIDE_PROCESS message", false);
                        mWebviewLoadSuccess = true;
                        mHandler.removeMessages(10000);
                    }
                    webView.getSettings().setBlockNetworkImage(false);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                webView.getSettings().setBlockNetworkImage(true);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                PayLog.info("hwpaysdk", "shouldOverrideUrlLoading: " + str, true);
                // Links and redirects on the auth or store page's host load here; any other page
                // opens outside, so it never reaches fansJSInterface.
                String host = Uri.parse(str).getHost();
                // Hosts must match exactly. For example, m.forum.shop.example against
                // forum.shop.example counts as another site and opens outside.
                if (TextUtils.equals(host, Uri.parse(mHomePageURLString).getHost())
                        || TextUtils.equals(host, Uri.parse(mStoreURLString).getHost())) {
                    return false;
                }
                // Returning true tells the WebView not to load the URL itself.
                SafeStartActivityUtil.startActivity(PetalStoreActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                return true;
            }

            @Override
            public void onFormResubmission(WebView webView, Message message, Message message2) {
                // message2 is the resend message. Sending it makes the WebView repost the form
                // without asking, and only a null one falls back to the default handling.
                if (message2 != null) {
                    message2.sendToTarget();
                }
                PayLog.info("hwpaysdk", "onFormResubmission: " + message2, false);
                if (message2 == null) {
                    super.onFormResubmission(webView, message, message2);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                PayLog.info("hwpaysdk", "onReceivedSslError: " + sslError, false);
                // Cancelling refuses the page on any certificate error, so the load fails instead
                // of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                PayLog.info("HwWallet", "onReceivedError： " + str, false);
                super.onReceivedError(webView, i, str, str2);
                showErrorLayout();
                // The URL is read before the following loadUrl call replaces the WebView's page.
                PetalStoreActivity.this.mCurrentUrlString = webView.getUrl();
                webView.loadUrl("");
                // This id lives in the error layout that showErrorLayout has just inflated, so the
                // lookup depends on that call coming first.
                TextView textView = (TextView) PetalStoreActivity.this.findViewById(R.id.oto_error_reason);
                // With a connected network the failure is reported as the server being
                // unavailable; with no network the offline text is shown.
                if (NetWorkUtil.isActiveNetworkConnected(PetalStoreActivity.this)) {
                    textView.setText(R.string.hwpay_net_server_unavailable);
                } else {
                    textView.setText(R.string.hwpay_net_unavailable_desc);
                }
            }
        });
        getRightAccountSt();
    }

    /**
     * The auth URL is resolved first, then getPostData runs as an argument and records the store
     * URL. The timeout is armed only here, so loads started by the refresh button have no timeout.
     */
    final void loadPetalPage() {
        if (this.mWebView != null) {
            this.mHomePageURLString = getInitURL();
            this.mWebView.postUrl(this.mHomePageURLString, getPostData());
            this.mHandler.sendEmptyMessageDelayed(10000, 15000);
            return;
        }
        PayLog.info("HwWallet", "loadPetalPage", false);
    }

    /**
     * Chooses the key by UI language. A non-empty config value is copied into PayPrefs and the
     * value is then read back from PayPrefs, so a stored value survives when config returns
     * nothing. For example, language en_us with empty config and nothing stored falls back to the
     * built-in auth URL.
     */
    private String getInitURL() {
        String str;
        if ("zh_cn".equalsIgnoreCase(DensityUtils.getLanguage(this))) {
            str = "PetalAuUrl_cn";
        } else {
            str = "PetalAuUrl_en";
        }
        String configValue = PayConfigStore.getConfig(str);
        if (!TextUtils.isEmpty(configValue)) {
            PayPrefs.getPayPreferences(this).put(str, configValue);
        }
        String value = PayPrefs.getPayPreferences(this).getValue(str, null);
        if (TextUtils.isEmpty(value)) {
            value = "https://forum.shop.example/auth.php";
        }
        PayLog.info("HwWallet", "petal_auth_url:" + value, true);
        return value;
    }

    // Form body for the auth page: the account's service token and the encoded store URL
    final byte[] getPostData() {
        String str;
        if ("zh_cn".equalsIgnoreCase(DensityUtils.getLanguage(this))) {
            str = "PetalStoreUrl_cn";
        } else {
            str = "PetalStoreUrl_en";
        }
        // Uses the same config-then-PayPrefs lookup as getInitURL, here for the store URL.
        String configValue = PayConfigStore.getConfig(str);
        if (!TextUtils.isEmpty(configValue)) {
            PayPrefs.getPayPreferences(this).put(str, configValue);
        }
        String value = PayPrefs.getPayPreferences(this).getValue(str, null);
        if (TextUtils.isEmpty(value)) {
            value = "http://forum.shop.example/plugin.php?id=auction";
        }
        PayLog.info("HwWallet", "petal_store_url:" + value, true);
        this.mStoreURLString = value;
        try {
            // The token's UTF-8 bytes are Base64-encoded with Base64.DEFAULT, which breaks lines
            // and ends with a newline. The store URL is URL-encoded, so ':' becomes %3A and '?'
            // becomes %3F.
            return ("servicetoken=" + Base64.encodeToString(AccountManager.getAccount(this.mInitParams.userId).getServiceToken().getBytes("UTF-8"), Base64.DEFAULT) + "&url=" + URLEncoder.encode(value, "UTF-8")).getBytes();
        } catch (UnsupportedEncodingException e) {
            PayLog.error("HwWallet", "HwWallet", e, true);
            return null;
        }
    }

    /**
     * Inflates the stub once. Afterwards setVisibility on the ViewStub is passed on to the
     * inflated layout, which is why showErrorLayout and the refresh click keep using the stub.
     */
    private void initErrorLayout() {
        this.errorViewStub = (ViewStub) findViewById(R.id.viewstub_webview_error);
        this.errorViewStub.inflate();
        // The tag values mirror visibility: 0 equals View.VISIBLE and 8 equals View.GONE.
        this.errorViewStub.setTag(Integer.valueOf(0));
        ((Button) findViewById(R.id.oto_webview_refresh_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the click does nothing and the error layout stays shown.
                if (!DensityUtils.isNetworkAvailable(PetalStoreActivity.this)) {
                    PayLog.info("HwWallet", "refresh, network is not avaliable", false);
                    return;
                }
                if (PetalStoreActivity.this.mWebView != null) {
                    PayLog.info("HwWallet", "onClick mCurrentUrlString:" + PetalStoreActivity.this.mCurrentUrlString, true);
                    // A null URL or one containing the auth URL means the auth step failed, so the
                    // token form is posted again. Any other page is reloaded by URL, for example
                    // the store page after an error there.
                    if (PetalStoreActivity.this.mCurrentUrlString == null || PetalStoreActivity.this.mCurrentUrlString.contains(PetalStoreActivity.this.mHomePageURLString)) {
                        PetalStoreActivity.this.mWebView.postUrl(PetalStoreActivity.this.mHomePageURLString, PetalStoreActivity.this.getPostData());
                    } else {
                        PetalStoreActivity.this.mWebView.loadUrl(PetalStoreActivity.this.mCurrentUrlString);
                    }
                    PetalStoreActivity.this.mWebView.setVisibility(View.VISIBLE);
                }
                if (PetalStoreActivity.this.errorViewStub != null) {
                    PetalStoreActivity.this.errorViewStub.setVisibility(View.GONE);
                    PetalStoreActivity.this.errorViewStub.setTag(Integer.valueOf(8));
                }
            }
        });
    }

    /**
     * Called from the timeout and from onReceivedError. It stops loading, inflates the stub on
     * first use, shows it tagged 0 and hides the WebView.
     */
    final void showErrorLayout() {
        if (this.mWebView != null) {
            this.mWebView.stopLoading();
        }
        if (this.errorViewStub == null) {
            initErrorLayout();
        }
        if (this.errorViewStub != null) {
            this.errorViewStub.setVisibility(View.VISIBLE);
            this.errorViewStub.setTag(Integer.valueOf(0));
            this.mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK.
        if (i == 4 && this.mWebView != null) {
            Object obj = null;
            if (this.errorViewStub != null) {
                obj = this.errorViewStub.getTag();
            }
            PayLog.debug("HwWallet", "errorViewStub = " + obj, false);
            // The cast holds because the stub's tag is only ever set to an Integer. While the
            // error layout shows, back calls finish and then falls through to super. Otherwise,
            // WebView history is walked back and the event is consumed.
            if (this.errorViewStub != null && ((Integer) this.errorViewStub.getTag()).intValue() == 0) {
                finish();
            } else if (this.mWebView.canGoBack()) {
                PayLog.info("HwWallet", "go back", false);
                this.mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }
}
