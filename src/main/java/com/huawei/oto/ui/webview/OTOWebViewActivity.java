/*
 * Hosts a web page in a WebView under a custom action bar, with a permit page for untrusted urls
 * and an error page for failed loads. onCreate reads the launch extras into a WebViewConfig, wires
 * the bar buttons and a WebViewHolder, adds a JavaScript bridge named "hwOTO" when the factory
 * returns one, and loads the start url. The static helpers take the activity as their argument and
 * share its config. config.pageState decides the screen: 1 is the error page, 2 is the permit
 * page, and other values mean the web page. The url that led to either page is kept in
 * config.pendingUrl. Each method that uses CookieHelper or CookieSyncManager first calls
 * CookieSyncInitializer.init().
 */
package com.huawei.oto.ui.webview;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.api.OTOAPI;
import com.huawei.oto.api.OTOAPIWebviewFactory;
import com.huawei.oto.logic.cookie.CookieHelper;
import com.huawei.oto.logic.cookie.CookieSyncInitializer;
import com.huawei.oto.model.WebViewConfig;
import com.huawei.oto.system.context.AppContextManager;
import com.huawei.oto.ui.OTOBaseActivity;
import com.huawei.oto.ui.widget.ToastUtils;
import com.huawei.oto.util.StringUtil;
import com.huawei.oto.util.log.HwLog;

public class OTOWebViewActivity extends OTOBaseActivity
{
    /**
     * Settings built from the launch extras; stays null when onCreate rejects the intent and is
     * set back to null in onDestroy.
     */
    WebViewConfig config = null;
    /**
     * Null until the error layout is first inflated, so null also means the layout does not exist
     * yet.
     */
    ViewStub errorStub = null;
    /**
     * Null until the permit layout is first inflated; showPermitLayout uses that to inflate it
     * only once.
     */
    ViewStub permitStub = null;
    WebViewHolder webViewHolder = null;
    ImageView cancelButton = null;
    ImageView menuButton = null;
    boolean pageFlag = false;
    
    /**
     * Set true by clearCookies and set back to false by resetCookiesCleared.
     */
    boolean cookiesCleared = false;
    
    /* package */Button refreshButton = null;
    
    /**
     * Message handler that holds this activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new MessageHandler(this);
    
    /**
     * One listener instance shared by the error image and the error reason text.
     */
    View.OnClickListener errorClickListener = new ErrorClickListener(this);
    
    /**
     * Shows the layout asking the user to allow a url that is not trusted.
     */
    static void showPermitLayout(OTOWebViewActivity activity, String url)
    {
        // Needs both the holder and config; after onDestroy both are null, and the call only logs.
        if (activity.webViewHolder != null && activity.config != null)
        {
            // The first call inflates the stub and wires the continue button; later calls only
            // make the existing layout visible.
            if (activity.permitStub == null)
            {
                activity.permitStub = (ViewStub)activity.findViewById(R.id.viewstub_webview_permit);
                activity.permitStub.inflate();
                activity.permitStub.setVisibility(View.VISIBLE);
                ((Button)activity.findViewById(R.id.oto_webview_continue_btn))
                    .setOnClickListener(new ContinueClickListener(activity));
            }
            else
            {
                activity.permitStub.setVisibility(View.VISIBLE);
            }
            // Keeps the blocked url so it is still known after the web view has been hidden.
            activity.config.pendingUrl = url;
            // 2: permit page is shown
            activity.config.pageState = 2;
            // Hides the web view and any error page so that only the permit page shows, then stops
            // the untrusted load.
            activity.webViewHolder.setVisibility(View.GONE);
            if (activity.errorStub != null)
            {
                activity.errorStub.setVisibility(View.GONE);
            }
            activity.webViewHolder.mWebView.stopLoading();
            ((TextView)activity.findViewById(R.id.oto_permit_url_txt)).setText(url);
        }
        else
        {
            HwLog.debug("HwOTO", "showPermitLayout but mWebView or mOTOWebviewShow is null", false);
        }
    }
    
    /**
     * Shows the error layout unless the permit page is shown; error type 1 means no network.
     */
    static void showErrorLayout(OTOWebViewActivity activity, String url, int errorType)
    {
        if (activity.webViewHolder != null && activity.config != null)
        {
            // While the permit page is up, load errors are ignored, so the permit page keeps
            // precedence over the error page.
            if (2 != activity.config.pageState)
            {
                activity.webViewHolder.mWebView.stopLoading();
                // The error layout is inflated and its listeners attached only once; after that it
                // is only shown again.
                if (activity.errorStub == null)
                {
                    activity.errorStub = (ViewStub)activity.findViewById(R.id.viewstub_webview_error);
                    activity.errorStub.inflate();
                    ((ImageView)activity.findViewById(R.id.oto_error_image))
                        .setOnClickListener(activity.errorClickListener);
                    ((TextView)activity.findViewById(R.id.oto_error_reason))
                        .setOnClickListener(activity.errorClickListener);
                    activity.refreshButton = (Button)activity.findViewById(R.id.oto_webview_refresh_btn);
                    activity.refreshButton.setOnClickListener(new RefreshClickListener(activity));
                }
                activity.errorStub.setVisibility(View.VISIBLE);
                activity.webViewHolder.setVisibility(View.GONE);
                // Records the failed url, as showPermitLayout does, before switching the state to
                // the error page.
                activity.config.pendingUrl = url;
                // 1: error page is shown
                activity.config.pageState = 1;
                TextView reasonView = (TextView)activity.findViewById(R.id.oto_error_reason);
                // For example, errorType 1 shows the no-network text with the refresh button
                // visible; any other value, such as 2, shows the generic error text and hides
                // refresh.
                switch (errorType)
                {
                    case 1:
                        reasonView.setText(R.string.oto_common_no_network_error);
                        if (activity.refreshButton != null)
                        {
                            activity.refreshButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        reasonView.setText(R.string.oto_common_other_network_error);
                        if (activity.refreshButton != null)
                        {
                            activity.refreshButton.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
        else
        {
            HwLog.debug("HwOTO", "showErrorLayout but mWebView or mOTOWebviewShow is null", false);
        }
    }
    
    /**
     * Removes every cookie in the cookie manager, not just those of the start url, and syncs. It
     * then reloads config.url, the start url rather than the current page, and shows a toast.
     */
    static void clearCookies(OTOWebViewActivity activity)
    {
        CookieSyncInitializer.init();
        CookieHelper.getInstance().cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        activity.cookiesCleared = true;
        activity.webViewHolder.loadUrl(activity.config.url);
        ToastUtils.show(activity, activity.getString(R.string.oto_webview_clear_success));
    }
    
    static void shareCurrentPage(OTOWebViewActivity activity)
    {
        CookieSyncInitializer.init();
        String url = activity.webViewHolder.mWebView.getUrl();
        WebViewConfig webViewConfig = activity.config;
        String shareSubject = webViewConfig.shareSubject;
        // For example, shareText "Deal" and page url "u" give "Deal u ".
        String shareText = webViewConfig.shareText + " " + url + " ";
        if (activity == null)
        {
            HwLog.warn("HwOTO", "shareTextMessage but context is null", false);
        }
        else if (StringUtil.isEmpty(shareText))
        {
            HwLog.warn("HwOTO", "shareTextMessage but shareText is empty, return", false);
        }
        else
        {
            HwLog.info("HwOTO",
                "shareTextMessage shareSubject = " + shareSubject + " shareText = " + shareText,
                false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (!StringUtil.isEmpty(shareSubject))
            {
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                // The subject is put before the text with no separator, so subject "S" gives
                // "SDeal u " before the share tail is appended.
                shareText = shareSubject + shareText;
            }
            intent.putExtra(Intent.EXTRA_TEXT,
                shareText + activity.getString(R.string.oto_share_tail));
            // Wraps the send intent in a chooser so the user picks the target app.
            Intent chooser =
                Intent.createChooser(intent, activity.getString(R.string.oto_share_choose_title));
            if (activity instanceof Activity)
            {
                HwLog.debug("HwOTO", "context instanceof Activity", false);
            }
            else
            {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When no installed app accepts the chooser, the failure is only logged.
            try
            {
                activity.startActivity(chooser);
            }
            catch (ActivityNotFoundException e)
            {
                HwLog.warn("HwOTO", "shareTextMessage but no activity to share", false);
            }
        }
    }
    
    /**
     * Decides from the current page whether the cancel and menu buttons are shown.
     */
    static void updateActionBarButtons(OTOWebViewActivity activity)
    {
        CookieSyncInitializer.init();
        String url = activity.webViewHolder.mWebView.getUrl();
        WebViewConfig webViewConfig = activity.config;
        boolean canShare;
        // The error and permit pages always get a cancel button and no menu items; menu items are
        // only offered on the web page itself.
        if (2 != webViewConfig.pageState && 1 != webViewConfig.pageState)
        {
            String[] hideMenuUrls = webViewConfig.hideMenuUrls;
            boolean hideMenu = false;
            // The match is a substring test: with hideMenuUrls {"pay"}, a current url of
            // ".../pay/order" hides the cancel button and both menu items.
            if (url != null && hideMenuUrls != null)
            {
                for (String hideMenuUrl : hideMenuUrls)
                {
                    if (url.contains(hideMenuUrl))
                    {
                        hideMenu = true;
                        break;
                    }
                }
            }
            if (hideMenu)
            {
                webViewConfig.showCancel = false;
                webViewConfig.canClearCookie = false;
                canShare = false;
            }
            else
            {
                webViewConfig.showCancel = true;
                CookieHelper cookieHelper = CookieHelper.getInstance();
                String loadUrl = webViewConfig.url;
                String cookie;
                if (StringUtil.isEmpty(loadUrl))
                {
                    HwLog.warn("HwOTO", "getCookie but url is empty", false);
                    cookie = null;
                }
                else
                {
                    // Cookies are read for the start url config.url, not for the page currently
                    // shown.
                    cookie = cookieHelper.cookieManager.getCookie(loadUrl);
                }
                String loginTag = webViewConfig.loginTag;
                boolean loggedIn;
                // Without a loginTag, the user counts as logged in only when the start url
                // contains a fixed host substring and the cookie contains "isid=". With a
                // loginTag, the cookie just has to contain that tag.
                if (cookie != null && loadUrl != null)
                {
                    if (StringUtil.isEmpty(loginTag))
                    {
                        loggedIn = loadUrl.contains("meituan") && cookie.contains("isid=");
                    }
                    else
                    {
                        loggedIn = cookie.contains(loginTag);
                    }
                }
                else
                {
                    loggedIn = false;
                }
                webViewConfig.canClearCookie = loggedIn;
                // Sharing is offered only when a share text was passed in the extras.
                canShare = !StringUtil.isEmpty(webViewConfig.shareText);
            }
        }
        else
        {
            webViewConfig.showCancel = true;
            webViewConfig.canClearCookie = false;
            canShare = false;
        }
        webViewConfig.canShare = canShare;
        if (activity.config.showCancel)
        {
            activity.cancelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.cancelButton.setVisibility(View.GONE);
        }
        // The menu button is shown when at least one of its two items, share or clear cookies, is
        // available.
        if (activity.config.canShare || activity.config.canClearCookie)
        {
            activity.menuButton.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.menuButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Clears the cookiesCleared flag; the result is always false.
     */
    static boolean resetCookiesCleared(OTOWebViewActivity activity)
    {
        activity.cookiesCleared = false;
        return false;
    }
    
    /**
     * Accepts the bundle only if it has a non-empty "url"; a missing bundle, a missing key and an
     * empty value all give false.
     */
    @Override
    protected final boolean initBundleData(Bundle bundle)
    {
        if (bundle == null || !bundle.containsKey("url")
            || StringUtil.isEmpty(bundle.getString("url")))
        {
            return false;
        }
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // All setup below runs only when checkCurrentIntent() returns true; otherwise config, the
        // buttons and the holder stay null.
        if (checkCurrentIntent())
        {
            CookieSyncInitializer.init();
            Bundle extras = getIntent().getExtras();
            WebViewConfig webViewConfig = new WebViewConfig();
            // Without extras, config keeps the WebViewConfig defaults, including a null url.
            if (extras != null)
            {
                webViewConfig.url = extras.getString("url");
                webViewConfig.serviceName = extras.getString("serviceName");
                webViewConfig.loginTag = extras.getString("loginTag");
                webViewConfig.partnerCode = extras.getString("partnerCode");
                String hideMenuUrl = extras.getString("hideMenuUrl");
                if (!StringUtil.isEmpty(hideMenuUrl))
                {
                    // The extra is a ";"-separated list, so "pay;login" becomes {"pay", "login"}.
                    webViewConfig.hideMenuUrls = hideMenuUrl.split(";");
                }
                String trustedUrl = extras.getString("trustedUrl");
                if (!StringUtil.isEmpty(trustedUrl))
                {
                    // Passing any non-empty trusted list turns off trustAll, so only the listed
                    // urls count as trusted.
                    webViewConfig.trustAll = false;
                    webViewConfig.trustedUrls = trustedUrl.split(";");
                }
                webViewConfig.shareSubject = extras.getString("shareSubject");
                webViewConfig.shareText = extras.getString("shareText");
                if (extras.containsKey("showMenu"))
                {
                    // Only the exact string "false" turns the menu off; "False" or any other value
                    // turns it on, and a missing key keeps the default.
                    webViewConfig.showMenu = !"false".equals(extras.getString("showMenu"));
                }
                // Menu labels come from the application context's resources.
                webViewConfig.menuClearText =
                    AppContextManager.getInstance().context
                        .getString(R.string.oto_webview_menu_clear);
                webViewConfig.menuShareText =
                    AppContextManager.getInstance().context
                        .getString(R.string.oto_webview_menu_share);
            }
            config = webViewConfig;
            setContentViewForMode(R.layout.oto_webview, R.layout.net_oto_webview);
            // The custom action bar view is installed only when the activity is not using a custom
            // theme and an action bar exists.
            if (!customTheme)
            {
                ActionBar actionBar = getActionBar();
                if (actionBar != null)
                {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setDisplayShowCustomEnabled(true);
                    actionBar.setCustomView(R.layout.oto_webview_top_layout);
                }
                else
                {
                    HwLog.warn("HwOTO", "initOTOWebviewActionBar but actionbar is null", false);
                }
            }
            
            ((TextView)findViewById(R.id.oto_webview_actionbar_title)).setText(config.serviceName);
            cancelButton = (ImageView)findViewById(R.id.oto_webview_actionbar_cancle);
            cancelButton.setOnClickListener(new CancelClickListener(this));
            menuButton = (ImageView)findViewById(R.id.oto_webview_actionbar_menu);
            menuButton.setOnClickListener(new MenuClickListener(this));
            
            // The progress bar and callback are attached before the first loadUrl, so the first
            // load already reports to them.
            webViewHolder = new WebViewHolder((WebView)findViewById(R.id.webview));
            webViewHolder.mProgressBar = (ProgressBar)findViewById(R.id.webviewProgressbar);
            webViewHolder.callback = new WebViewCallback(this);
            
            CookieSyncInitializer.init();
            Handler holderHandler = webViewHolder.handler;
            // The JavaScript bridge depends on partnerCode and gets the holder's handler. When the
            // factory returns null, the page gets no "hwOTO" object.
            OTOAPI otoAPI =
                OTOAPIWebviewFactory.createAPI(config.partnerCode, this, holderHandler);
            if (otoAPI != null)
            {
                webViewHolder.mWebView.addJavascriptInterface(otoAPI, "hwOTO");
            }
            webViewHolder.loadUrl(config.url);
            HwLog.info("HwOTO", "loadurl url = " + config.url, true);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        if (webViewHolder != null)
        {
            // The WebView is detached from its layout before destroy(). The callback and
            // references are then cleared so that nothing refers back to this activity afterwards.
            RelativeLayout webviewLayout = (RelativeLayout)findViewById(R.id.oto_webview_layout);
            webviewLayout.removeView(webViewHolder.mWebView);
            WebViewHolder holder = webViewHolder;
            holder.callback = null;
            holder.mWebView.destroy();
            holder.mWebView = null;
            webViewHolder = null;
        }
        config = null;
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back on the permit page closes the activity instead of returning to the page that
            // was blocked.
            if (2 == config.pageState)
            {
                finish();
                return true;
            }
            if (webViewHolder != null)
            {
                WebViewHolder holder = webViewHolder;
                boolean wentBack;
                // Otherwise Back goes back in the WebView history when it can. With no history
                // left, the key falls through to the default handling.
                if (holder.mWebView.canGoBack())
                {
                    holder.mWebView.goBack();
                    wentBack = true;
                }
                else
                {
                    wentBack = false;
                }
                if (wentBack)
                {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onPause()
    {
        CookieSyncInitializer.init();
        CookieHelper.getInstance();
        // Cookie syncing is stopped while the activity is paused, and onResume starts it again.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        CookieSyncInitializer.init();
        CookieHelper.getInstance();
        // Restarts the cookie syncing that onPause stopped.
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }
}
