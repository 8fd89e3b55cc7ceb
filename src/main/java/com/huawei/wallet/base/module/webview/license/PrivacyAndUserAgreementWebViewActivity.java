/*
 * Shows a privacy or user-agreement page in a web view. Static starters check the URL and
 * connectivity, then pack the URL, title, flags, page style and a local-file flag into the Intent.
 * onCreate binds the web view and its JavaScript bridges in initView and paints a theme
 * background. initData then reads the extras, adjusts the URL or colors for the theme and loads
 * the page. Back presses walk the web history before closing the activity, and HwPPSPrivacy
 * answers theme queries from page script.
 */
package com.huawei.wallet.base.module.webview.license;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.NavigationBarUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.jsinterface.HwPrivacyJs;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class PrivacyAndUserAgreementWebViewActivity extends BaseActivity {
    /**
     * The extra keys below are the same strings the starters and initData use as literals, so
     * changing a value here means changing those literals too.
     */
    public static final String EXTRA_IS_LOCAL_H5 = "isLocalH5";

    public static final String EXTRA_TITLE = "TITLE";

    public static final String EXTRA_TOAST = "TOAST";

    public static final String EXTRA_URL = "URL";

    public static final String EXTRA_WEB_PAGE_STYLE = "webPageStyle";

    public static final String TAG = "PrivacyAndUserAgreementWebViewActivity";

    /**
     * Bound in initView; applyThemeBackground, initData and onBackPressed all use it, so initView
     * must run first.
     */
    public SafeWebView webView;

    public static void startWebViewActivityWithStyle(Context context, String str, String str2, int i, boolean z, int i2) {
        LogC.info(TAG, "startWebViewActivity with style started");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext()) && !str.startsWith("file:///android_asset/") && !str.startsWith("file:///")) {
            ToastManager.showToast(BaseCommonContext.getContext(), R.string.nfc_bindcard_error_no_network_failed);
            return;
        }
        Intent intent = new Intent(context, PrivacyAndUserAgreementWebViewActivity.class);
        intent.putExtra("URL", str);
        intent.putExtra("TITLE", str2);
        intent.putExtra("webPageStyle", i2);
        if (i != 0) {
            intent.setFlags(i);
        }
        if (z) {
            intent.putExtra("isLocalH5", true);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Matches the view background to dark or light mode before any page loads; initData may
     * overwrite it for the configured H5 page.
     */
    private void applyThemeBackground() {
        if (BaseActionBarUtil.isDarkMode(this)) {
            this.webView.setBackgroundColor(-16777216);
        } else {
            this.webView.setBackgroundColor(-1);
        }
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // File access is turned on only for pages started with the local flag.
        if (safeIntent.getBooleanExtra("isLocalH5", false)) {
            this.webView.getSettings().setAllowFileAccess(true);
        }
        String stringExtra = safeIntent.getStringExtra("URL");
        String stringExtra2 = safeIntent.getStringExtra("TITLE");
        String stringExtra3 = safeIntent.getStringExtra(EXTRA_TOAST);
        // For the configured H5 page only, dark mode is passed to the page by appending
        // themeName=dark after an ampersand, while light mode gets the h5_webview_bg color instead
        // of the light background set earlier.
        if (!TextUtils.isEmpty(stringExtra) && stringExtra.equals(CfgUrlProperties.getH5PageUrl(getApplicationContext()))) {
            if (BaseActionBarUtil.isDarkMode(this)) {
                stringExtra = stringExtra + "&themeName=dark";
            } else {
                this.webView.setBackgroundColor(getResources().getColor(R.color.h5_webview_bg));
            }
        }
        SafeWebView safeWebView = this.webView;
        // The same URL goes both to the view and to the analytics instrumentation hook.
        safeWebView.loadUrl(stringExtra);
        WebViewInstrumentation.loadUrl(safeWebView, stringExtra);
        this.webView.setProgressbarProgress(0);
        // An optional TOAST extra is shown once as text.
        if (!TextUtils.isEmpty(stringExtra3)) {
            ToastManager.showToastText(this, stringExtra3);
        }
        setTitle(stringExtra2);
        // Style 1 paints the action bar, navigation bar and status bar in one theme color and
        // hides the progress bar. Any other value, including the default 0 from
        // startWithLocalFlag, keeps the default bars.
        if (safeIntent.getIntExtra("webPageStyle", 0) == 1) {
            int i = BaseActionBarUtil.isDarkMode(this) ? -16777216 : -1;
            setActionBarColor(i);
            this.webView.hideProgressBar();
            NavigationBarUtil.setNavigationBarColor3(this, i);
            getWindow().setStatusBarColor(i);
        }
    }

    private void initListener() {
    }

    private void initView() {
        // Looks up the web view and enables JavaScript, which the bridges registered below need.
        // On API 29 and above, force-dark is switched off, so the page's own theme handling
        // applies.
        WebSettings settings = (this.webView = (SafeWebView) findViewById(R.id.webView)).getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 29) {
            settings.setForceDark(0);
        }
        this.webView.setListener(new WebListener(this.webView));
        // Page script reaches these objects by the given names; HwPrivacyJs is registered as two
        // separate instances, under checkMore and agrattr.
        this.webView.addJavascriptInterface(new HwPrivacyJs(this), "checkMore");
        this.webView.addJavascriptInterface(new HwPrivacyJs(this), "agrattr");
        this.webView.addJavascriptInterface(new WalletAccountInfoJsInterface(this, this.webView), "walletAccountInfoJsInterface");
        this.webView.addJavascriptInterface(new WalletTokenInfoJsInterface(this, this.webView), "walletTokenInfoJsInterface");
        this.webView.addJavascriptInterface(new HwPPSPrivacy(), "HwPPSPrivacy");
    }

    /**
     * Shortcut with an empty title and no flags, ending in startWithLocalFlag with the local flag
     * off.
     */
    public static void start(Context context, String str) {
        start(context, str, "", 0);
    }

    /**
     * Does nothing without an action bar. Up to API 27 it colors the ActionBar; later versions try
     * the system action bar view first.
     */
    public final void setActionBarColor(int i) {
        if (this.mActionBar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT <= 27) {
            this.mActionBar.setBackgroundDrawable(new ColorDrawable(i));
            return;
        }
        // Colors the system action bar view directly when it can be found
        View findViewById = findViewById(UIUtil.getIdentifier("com.android.internal.R$id", "action_bar"));
        if (findViewById != null) {
            findViewById.setBackgroundDrawable(new ColorDrawable(i));
        } else {
            this.mActionBar.setBackgroundDrawable(new ColorDrawable(i));
        }
    }

    /**
     * Same checks and extras as startWebViewActivityWithStyle, except that no page style is
     * written, so initData falls back to style 0.
     */
    public static void startWithLocalFlag(Context context, String str, String str2, int i, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext()) && !str.startsWith("file:///android_asset/") && !str.startsWith("file:///")) {
            ToastManager.showToast(BaseCommonContext.getContext(), R.string.nfc_bindcard_error_no_network_failed);
            return;
        }
        Intent intent = new Intent(context, PrivacyAndUserAgreementWebViewActivity.class);
        intent.putExtra("URL", str);
        intent.putExtra("TITLE", str2);
        if (i != 0) {
            intent.setFlags(i);
        }
        if (z) {
            intent.putExtra("isLocalH5", true);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first and closes the activity only when no history is
        // left.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView must come before applyThemeBackground and initData because both use webView.
        setContentView(R.layout.activity_license_webview_layout);
        initView();
        this.mActionBar.setDisplayShowHomeEnabled(false);
        applyThemeBackground();
        initListener();
        initData();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The action-bar return arrow behaves exactly like the back key, including web-history
        // navigation.
        onBackPressed();
    }

    /**
     * Starts with a page style but with no flags and no local flag.
     */
    public static void launch(Context context, String url, String title, int style) {
        startWebViewActivityWithStyle(context, url, title, 0, false, style);
    }

    public static void start(Context context, String str, String str2, int i) {
        startWithLocalFlag(context, str, str2, i, false);
    }

    /**
     * Bridge exposed to page script as HwPPSPrivacy. isEMuiVersion10 always answers false, and
     * queryThemeColor picks its color string from the dark mode of the application context rather
     * than the activity.
     */
    public static class HwPPSPrivacy {
        @JavascriptInterface
        public boolean isEMuiVersion10() {
            return false;
        }

        @JavascriptInterface
        public String queryThemeColor() {
            LogC.info(PrivacyAndUserAgreementWebViewActivity.TAG, "HwPPSPrivacy set red color");
            if (!BaseActionBarUtil.isDarkMode(BaseCommonContext.getContext())) {
                return "#fff34553";
            }
            return "#FF3F97E9";
        }
    }
}
