/*
 * Hosts a web app in a WebView that sits in a bottom sheet and links it to native code.
 * setupWebView must run first. It configures the settings, registers a JavaScript bridge named
 * "privatra" whose calls are posted to the UI thread and forwarded to a BCWebViewNavigationPWA
 * listener, and installs clients that send non-whitelisted links outside and track main-page load
 * errors. Native values such as the card id, loyalty id, overlay params, location and can-pay flag
 * are held in fields. Delayed runnables inject them as javascript: URLs once pageReady is set by
 * the first error-free main-page finish. Nested scrolling goes through a
 * NestedScrollingChildHelper, with filters that decide which scroll events reach the parent.
 */
package com.huawei.wallet.bankcard.privatra.view.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraReportUtil;
import com.huawei.wallet.base.module.webview.SafeWebSettings;
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class BCWidgetWebViewPWA extends WebView implements NestedScrollingChild {
    /**
     * Loaded by loadHome to reset the view, and compared case-insensitively in the error and
     * finish callbacks so that the blank page is never treated as a real page.
     */
    private static String aboutBlankUrl = "about:blank";
    private JavaScriptInterface javascriptInterface;
    private BCWebViewNavigationPWA navigation;
    private String loyaltyId;
    private String cardId;
    private boolean canPay;
    /**
     * Script text inserted unquoted as the return expression of window.get_overlay_params, so it
     * must be a valid JavaScript literal such as JSON object text; it is set to null once
     * injected.
     */
    private String pendingOverlayParams;
    /**
     * Location that waits for the page to become ready; it is set to null after injection so that
     * a stale or repeated runnable does nothing.
     */
    private Location pendingLocation;
    /**
     * Set true only in onPageFinished after the first error-free main-page finish; nothing here
     * sets it back to false after init, and every injection method checks it before calling
     * loadUrl.
     */
    private boolean pageReady;
    /**
     * Raised by handleError, cleared at each onPageStarted and read by onPageFinished to decide
     * whether the page becomes ready and visible.
     */
    private boolean loadError;
    /**
     * Set just before an intent URL loads; the next successful main-page finish clears it and
     * wipes the history so that going back cannot leave that page.
     */
    private boolean intentUrlPending;
    private NestedScrollingChildHelper scrollingChildHelper;
    /**
     * Must be set before the page calls native_bc_app_focus or native_bc_minimize_webview, because
     * both read this behavior's state.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    /**
     * Used by the JavaScript bridge to allow focus callbacks only while the sheet rests collapsed
     * or expanded.
     */
    private boolean isBottomSheetCollapsed() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED;
    }

    private boolean isBottomSheetExpanded() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * Resets the content scroll offset to the origin through the base implementation.
     */
    public void scrollToTop() {
        super.scrollTo(0, 0);
    }

    /**
     * The nested scrolling methods delegate to the helper, which tracks the parent that accepted
     * the current nested scroll.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingChildHelper.hasNestedScrollingParent();
    }

    /**
     * When offsetInWindow is missing or shorter than two entries, the event is only logged and
     * reported as handled. Otherwise it reaches the parent only when the vertical offset entry is
     * zero or negative. For example, {0, 5} returns true with no dispatch, while {0, 0} is
     * forwarded.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        if (offsetInWindow == null || offsetInWindow.length < 2) {
            PrivaTraReportUtil.reportLog("dispatchNestedScroll offsetInWindow == null || offsetInWindow.length < 2");
            return true;
        }
        if (offsetInWindow[1] <= 0)
            return scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        return true;
    }

    /**
     * Pre-scroll goes to the parent only for a non-negative dy with a vertical offset of zero or
     * less, so the parent can pre-consume only that direction. For example, dy = -10 returns true
     * without the parent seeing it.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        if (offsetInWindow == null || offsetInWindow.length < 2){
            PrivaTraReportUtil.reportLog("dispatchNestedPreScroll offsetInWindow == null || offsetInWindow.length < 2");
            return true;
        }
        if (dy >= 0 && offsetInWindow[1] <= 0)
            return scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        return true;
    }

    /**
     * Flings are passed through unfiltered, unlike the scroll dispatches above.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {

        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Every constructor ends in init so that the scrolling helper exists before any nested-scroll
     * call.
     */
    public BCWidgetWebViewPWA(Context context) {
        super(context);
        init();
    }

    public BCWidgetWebViewPWA(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BCWidgetWebViewPWA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The helper has to be created before setNestedScrollingEnabled, because the override of that
     * method delegates to it.
     */
    private void init() {
        pageReady = false;
        cardId = null;
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    /**
     * Keeps the view invisible until onPageFinished shows it 500 ms after a successful main-page
     * load. JavaScript is enabled after SafeWebSettings.toSetting runs, so that call's value for
     * it is overridden.
     */
    public void setupWebView(@NonNull BCWebViewNavigationPWA navigation) {
        setVisibility(View.INVISIBLE);
        this.navigation = navigation;
        CookieManager.getInstance().setAcceptCookie(true);
        // Multiple-window support makes target="_blank" links arrive at onCreateWindow below
        // instead of loading in place.
        getSettings().setSupportMultipleWindows(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        new SafeWebSettings().toSetting(getSettings());
        getSettings().setJavaScriptEnabled(true);
        // Cache mode becomes LOAD_CACHE_ELSE_NETWORK, so cached resources are used even when
        // stale, and the network is used only on a miss.
        enableCache();

        javascriptInterface = new JavaScriptInterface();
        // The page calls the methods of JavaScriptInterface through the global object with this
        // name.
        this.addJavascriptInterface(javascriptInterface, "privatra");
        getSettings().setUserAgentString(BCUIDeviceInfo.INSTANCE.getDeviceInfo(getContext(), null, null));
        this.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog,
                                          boolean userGesture, Message resultMsg) {
                /* Handle target="_blank" links by getting the url and opening a white-listed link in the same webview, any other outside */
                final Message msg = view.getHandler().obtainMessage();
                // requestFocusNodeHref fills the message data with the href of the focused link
                // under the key "url". Returning true claims the window request without sending
                // resultMsg, so the link opens in this view or in another app instead of a new
                // WebView. When there is no href, false declines the request.
                view.requestFocusNodeHref(msg);
                final String targetUrl = msg.getData().getString("url");
                if (targetUrl != null) {
                    if (PrivaTraWebViewWhiteListUtil.isUrlAllowed(targetUrl)) {
                        loadUrl(targetUrl);
                    } else {
                        openExternalUrl(targetUrl);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            // Returning true marks console messages as handled, so they are not passed to the
            // default console logging.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });

        this.setWebViewClient(new WebViewClientImpl() );
    }

    /**
     * true selects LOAD_CACHE_ELSE_NETWORK, and false restores LOAD_DEFAULT.
     */
    private void setCacheEnabled(Boolean enabled){
        if(enabled) {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    private void enableCache(){
        setCacheEnabled(true);
    }

    public void showNoAppDialog(Activity applicationActivity) {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(applicationActivity)
                .setTitle("R.string.noapp_heading")
                .setMessage("R.string.noapp_description")
                .show();
    }

    /* Handles UI navigation of webview */
    public interface BCWebViewNavigationPWA {
        void onStartOnboarding();
        void onFocused();
        void onRefreshed();
        void onRequestLoyaltyId();
        void onRequestLocationPermission();
        void onVibrate();
        void onPlaySound(String sound);
        void onCloseMiniApp();
        boolean onCanPay();
        void onInitiatePayment(String url, boolean startFromWidget);
        void onOpenScanner();
        void onShareString(String url);
        void onLoadInternal(String url);
        void onError(int error);
        void onPageStarted();
        void onPageFinished();
        void onOpenOverlayWebView(String url, String title, float heightInPercent, String mode);
        void onMinimizeWebview();
    }

    /**
     * Marks the load as failed so that onPageFinished neither sets pageReady nor shows the view.
     * Any error except an unsupported scheme is reported to the listener. For an unsupported
     * scheme, the view goes back after 100 ms through a Handler bound to the calling thread's
     * looper, so that thread must have a looper.
     */
    private void handleError(int error) {
        loadError = true;
        if (error != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            if (navigation != null) {
                navigation.onError(error);
            }
        } else {
            /* go back from a page with an unsupported scheme */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            }, 100);
        }
    }

    /**
     * Called from onPageStarted. mailto: URLs go to a mail app and tel: URLs to the dialer, while
     * everything else is only logged; the caller ignores the returned flag.
     */
    private boolean handleUrlLoad(WebView webView, String url) {
        if (url.startsWith("mailto:")){
            openMailto(url);
            return true;
        }
        else if (url.startsWith("tel:")){
            openDialer(url);
            return true;
        } else {
            LogC.i("BCWidgetWebViewPWA", "handleUrlLoad");
            return false;
        }
    }

    /**
     * Loads the blank page, then swaps the given url for the first entry of the back/forward list
     * when that can be read, so after an earlier history clear the start page is reloaded. If
     * reading it throws, the passed url is kept. The actual load happens 200 ms later through
     * loadIntentUrl.
     */
    public void loadHome(String url) {
        loadUrl(aboutBlankUrl);
        try {
            url = copyBackForwardList().getItemAtIndex(0).getUrl();
        } catch (Exception e) {
            LogC.i("BCWidgetWebViewPWA", "loadHome excpeion");
        }
        loadIntentUrl(url);
    }

    /**
     * intentUrlPending is set inside the runnable right before the load, so that the finish of
     * this load is the one that clears the history.
     */
    public void loadIntentUrl(final String url) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                intentUrlPending = true;
                loadUrl(url);
            }
        }, 200);
    }
    /**
     * Makes one attempt 200 ms later. If the page is not ready yet, the id stays in cardId, and
     * the first successful onPageFinished calls this again with the stored id. For example, an id
     * set before loading is injected as switch_privatra_card("id") 200 ms after that finish and
     * then cleared. A null id sends nothing.
     */
    protected void setCurrentCardId(String id) {
        cardId = id;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageReady) {
                    if (cardId != null) {
                        loadUrl("javascript:switch_privatra_card(\"" + cardId + "\");");
                        cardId = null;
                    }
                }
            }
        }, 200);
    }

    /**
     * Unlike setCurrentCardId, this retries every 200 ms until the page is ready. Each call starts
     * its own loop but they share loyaltyId, so a later call overwrites the value and only the
     * latest id is sent. Loops that then find null stop.
     */
    public void sendLoyaltyId(String loyaltyCardId) {
        loyaltyId = loyaltyCardId;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageReady) {
                    if (loyaltyId != null) {
                        loadUrl("javascript:set_loyalty_data(\"" + loyaltyId + "\");");
                        loyaltyId = null;
                    }
                } else if (loyaltyId != null) {
                    postDelayed(this, 200);
                }
            }
        }, 200);
    }

    /**
     * One shared instance re-posts itself every 200 ms until the page is ready, then injects a
     * function that returns the pending params.
     */
    private Runnable overlayParamsRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingOverlayParams != null) {
                if (pageReady) {
                    loadUrl("javascript:window.get_overlay_params = function() { return "+pendingOverlayParams+"; };");
                    pendingOverlayParams = null;
                } else {
                    postDelayed(overlayParamsRunnable, 200);
                }
            }
        }
    };

    /**
     * Each call posts the same runnable again. The first run that finds the page ready injects the
     * params and clears them, so the remaining queued runs find null and stop.
     */
    public void sendOptions(String options) {
        pendingOverlayParams = options;
        postDelayed(overlayParamsRunnable, 200);
    }

    /**
     * Same retry pattern as the overlay runnable. Latitude and longitude reach externalSetLocation
     * as quoted strings, not numbers.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingLocation != null) {
                if (pageReady) {
                    loadUrl("javascript:externalSetLocation(\""+ pendingLocation.getLatitude() + "\", \"" +
                           pendingLocation.getLongitude()+"\");");
                    pendingLocation = null;
                } else {
                    postDelayed(locationRunnable, 200);
                }
            }
        }
    };

    /**
     * A later call before injection replaces the stored location, so only the newest one is sent.
     */
    public void sendLocation(Location location) {
        pendingLocation = location;
        postDelayed(locationRunnable, 200);
    }

    /**
     * A single attempt 200 ms later, with no retry: if the page is not ready by then, the answer
     * is dropped. The value is sent as the string "true" or "false", then the field is reset to
     * false.
     */
    private void setCanPay(boolean canPay) {
        this.canPay = canPay;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageReady) {
                    loadUrl("javascript:can_pay(\"" + BCWidgetWebViewPWA.this.canPay + "\");");
                    BCWidgetWebViewPWA.this.canPay = false;
                }
            }
        }, 200);
    }

    /**
     * Returns false when there is no history, so the caller can handle back navigation itself.
     */
    public boolean navigateBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * ACTION_VIEW with the mailto URI lets the system pick a mail app; if none exists, the failure
     * is only logged.
     */
    private void openMailto(String emailId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(emailId);
        intent.setData(data);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.i("INTENT_NOT_FOUND", "No app found - intent can't be handled");
        }

    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in and never places the call.
     */
    private void openDialer(String telId) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse(telId);
        intent.setData(data);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.i("INTENT_NOT_FOUND", "No app found - intent can't be handled");
        }
    }
    /**
     * resolveActivity is checked first so that a URL no app can open is logged instead of
     * launched. Callers are non-whitelisted navigations, blank-target links and
     * native_bc_open_external.
     */
    private void openExternalUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            SafeStartActivityUtil.startActivity(getContext(), intent);
        } else {
            LogC.i("INTENT_NOT_FOUND", "No app found - intent can't be handled");
        }
    }


    /**
     * Starts with count 0 so await returns at once. Each error callback creates a latch of 1 and
     * counts it down in the same call, and onPageStarted resets it to 0, so the await in
     * onPageFinished does not wait on an unfinished latch.
     */
    private CountDownLatch pageLoadLatch = new CountDownLatch(0);
    class WebViewClientImpl extends WebViewClient {
        private WebViewClientImpl() {
        }

        /**
         * loadError must be cleared here so that a failure from an earlier load does not block
         * this one from becoming ready.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            pageLoadLatch = new CountDownLatch(0);
            loadError = false;
            if (navigation != null) {
                navigation.onPageStarted();
            }
            handleUrlLoad(view, url);
        }

        /**
         * The PDF check comes first, so even whitelisted PDF links open in an embedded web
         * document viewer inside this view. For example, ".../doc.pdf" goes to the viewer, while
         * ".../doc.pdf?x=1" does not end in .pdf and falls through to the whitelist check.
         * Non-whitelisted URLs leave the app, and allowed ones load normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".pdf")) {
                view.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
                return true;
            }
            if (!PrivaTraWebViewWhiteListUtil.isUrlAllowed(url)) {
                openExternalUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view,url);
        }

        // Error callback used below API 23
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            pageLoadLatch = new CountDownLatch(1);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                handleError(errorCode);
            }
            pageLoadLatch.countDown();
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            pageLoadLatch = new CountDownLatch(1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                String viewUrl = null;
                String requestUrl = null;
                if (view.getUrl() != null) {
                    viewUrl = view.getUrl().split("\\?")[0];
                }
                if (request.getUrl() != null) {
                    requestUrl = request.getUrl().toString().split("\\?")[0];
                }
                // check for main pwa-error
                if (viewUrl != null && (viewUrl.equalsIgnoreCase(aboutBlankUrl) || viewUrl.equals(requestUrl))) {
                    handleError(error.getErrorCode());
                }
            }
            pageLoadLatch.countDown();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String viewUrl = null;
            String requestUrl = null;
            if (view.getUrl() != null) {
                viewUrl = view.getUrl().split("\\?")[0];
            }
            if (url != null) {
                requestUrl = url.split("\\?")[0];
            }
            if (viewUrl != null && !viewUrl.equalsIgnoreCase(aboutBlankUrl) && viewUrl.equals(requestUrl)) {
                // check for main pwa-error
                try {
                    // The await follows the error callbacks so that loadError is read after any
                    // latch they created has counted down.
                    pageLoadLatch.await();
                } catch (InterruptedException e) {
                    LogC.i("BCWidgetWebViewPWA", "await InterruptedException");
                }
                if (!loadError) {
                    if (requestUrl == null || requestUrl.equalsIgnoreCase(aboutBlankUrl)) {
                        return;
                    }
                    if (!pageReady) {
                        pageReady = true;
                        setCurrentCardId(cardId);
                    }
                    if (navigation != null) {
                        navigation.onPageFinished();
                    }
                    if (intentUrlPending) {
                        intentUrlPending = false;
                        clearHistory();
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        }
    }
    /**
     * Bridge methods are called by the page on a WebView background thread, not the UI thread, so
     * each one posts its work to this view's thread before touching the listener or the view. The
     * bottom sheet checks run on the bridge thread before posting.
     */
    class JavaScriptInterface {
        private JavaScriptInterface () {

        }
        /* PWA calls functions that are defined here */
        @JavascriptInterface
        public void native_bc_app_focus() {
            if (null != navigation && (isBottomSheetExpanded() || isBottomSheetCollapsed())) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onFocused();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_refresh_history() {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onRefreshed();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_ask_geo() {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onRequestLocationPermission();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_ask_loyalty() {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onRequestLoyaltyId();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_vibrate() {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onVibrate();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_play_sound(final String sound) {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onPlaySound(sound);
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_minimize_webview() {
            // Minimizing is forwarded only while the sheet is fully expanded.
            if (null != navigation && isBottomSheetExpanded()) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onMinimizeWebview();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_close_miniapp() {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onCloseMiniApp();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_initiate_payment(final String paymentId) {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onInitiatePayment(paymentId, false);
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_start_onboarding() {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onStartOnboarding();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_open_internal(final String url) {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onLoadInternal(url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_open_external(final String url) {
            BCWidgetWebViewPWA.this.post(new Runnable() {
                @Override
                public void run() {
                    openExternalUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void native_bc_share_string(final String url) {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onShareString(url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_open_webview_overlay_with_url(final String json) {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(json);
                            String url = obj.getString("url");
                            String title = null;
                            if(obj.has("title")) {
                                title = obj.getString("title");
                            }
                            String mode = null;
                            if(obj.has("options")) {
                                mode = obj.getString("options");
                            }
                            float heightInPercent = 100.0f;
                            try {
                                heightInPercent = Float.parseFloat(obj.getString("heightInPercent"));
                            } catch (Exception e) {
                                LogC.e("BCWidgetWebViewPWA", "native_bc_open_webview_overlay_with_url parseFloat Exception");
                            }
                            navigation.onOpenOverlayWebView(url, title, heightInPercent, mode);
                        } catch (JSONException e) {
                            LogC.e("BCWidgetWebViewPWA", "native_bc_open_webview_overlay_with_url exception");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_scan_code() {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onOpenScanner();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_can_pay() {
            if (null != navigation) {
                BCWidgetWebViewPWA.this.post(new Runnable() {
                    @Override
                    public void run() {
                        BCWidgetWebViewPWA.this.setCanPay(navigation.onCanPay());
                    }
                });
            }
        }
    }
}
