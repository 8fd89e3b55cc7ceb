/*
 * Hosts a web app inside a WebView that starts hidden, runs JavaScript with DOM storage, database,
 * cache and geolocation turned on, and exposes a script bridge named "privatra". Each constructor
 * installs its own WebChromeClient and WebViewClient, which decide per URL whether to load it
 * here, close the screen, hand it to an external app or report an error through one
 * BCUIWebViewPWACallback. The error callbacks and load() write the shared fields errorOccurred,
 * clearHistoryPending and pageLatch, and onPageFinished reads them to choose whether to clear
 * history, call onRefreshed and reveal the view. loadHome shows about:blank first and then, 200 ms
 * later, the target page, so the blank entry is dropped from history once the target finishes
 * without error.
 */
package com.huawei.wallet.bankcard.privatra.view.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewWhiteListUtil
import com.huawei.wallet.commonbase.log.LogC
import java.util.concurrent.CountDownLatch

/**
 * InternalWebView supporting PWA
 *
 * @exclude
 * @hide
 */
@SuppressLint("JavascriptInterface")
internal class BCUIWebViewPWA : WebView {

    companion object {
        /**
         * Tag passed to LogC when starting an external app fails.
         */
        private const val TAG = "BCUIWebViewPWA"
    }

    /**
     * Listener for loading, navigation and permission events; every use is null-safe, so events
     * are dropped while it is unset. Its setter rebuilds the user agent from appScheme and
     * customUserAgentAppName, because the constructors build the user agent while this field is
     * still null. Setting null rebuilds the user agent with null values.
     */
    var webViewPWAListener: BCUIWebViewPWACallback? = null
        set(value) {
            field = value
            settings.setUserAgentString(BCUIDeviceInfo.getDeviceInfo(context, value?.appScheme(),
                    value?.customUserAgentAppName()))
        }
    /**
     * Set true by handleErrorCode and reset in onPageStarted; onPageFinished reads it to skip
     * clearing history, onRefreshed and reveal for a page that failed.
     */
    internal var errorOccurred = false
    /**
     * Set by load() just before loadUrl and cleared by the next successful, non-blank
     * onPageFinished, which then calls clearHistory so back navigation starts at that page.
     */
    internal var clearHistoryPending = false
    /**
     * Count zero means await returns at once. Each error callback swaps in a latch of one and
     * counts it down before returning, and onPageStarted swaps in a fresh zero latch, so
     * onPageFinished never waits on a count left above zero.
     */
    internal var pageLatch = CountDownLatch(0)

    /**
     * Bridge object registered under the name "privatra"; each constructor creates it.
     */
    private var jsInterface: JavaScriptInterface? = null

    /**
     * Sets up the view in code; the two XML constructors below repeat the same setup and build
     * their own client objects, so a change to one constructor's clients has to be made in all
     * three.
     */
    constructor(context: Context) : super(context){
        // Kept hidden until onPageFinished posts a reveal 200 ms after a page loads without error.
        visibility = View.INVISIBLE

        // CookieManager is a process-wide singleton, so this accepts cookies for every WebView in
        // the process.
        CookieManager.getInstance().setAcceptCookie(true)

        settings.javaScriptEnabled = true

        // Together with javaScriptCanOpenWindowsAutomatically, this sends window.open and
        // target=_blank links to onCreateWindow below, which loads the link in this view or
        // externally instead of creating a second view.
        settings.setSupportMultipleWindows(true)

        settings.domStorageEnabled = true

        // App cache files go under the application's cache directory.
        settings.setAppCachePath(getContext().applicationContext.cacheDir.absolutePath)
        settings.setAppCacheEnabled(true)

        settings.databaseEnabled = true

        settings.javaScriptCanOpenWindowsAutomatically = true

        settings.setGeolocationEnabled(true)

        // Makes the WebView use a cached copy, even an expired one, before going to the network.
        enableCache()
        jsInterface = JavaScriptInterface()
        // Page scripts can call the @JavascriptInterface methods of jsInterface as
        // window.privatra.
        addJavascriptInterface(jsInterface!!, "privatra")
        // webViewPWAListener is still null here, so this user agent is built with null scheme and
        // app name until a listener is assigned.
        settings.setUserAgentString(BCUIDeviceInfo.getDeviceInfo(context, webViewPWAListener?.appScheme(),
                webViewPWAListener?.customUserAgentAppName()))
        webChromeClient = object : WebChromeClient() {
            // requestFocusNodeHref fills the message's data bundle with the focused link's "url".
            // With a URL, allowed ones load in this view and others go to loadExternal, and true
            // is returned. Without one, false means no window is created.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                val href = view?.handler?.obtainMessage()
                view?.requestFocusNodeHref(href)
                val url = href?.data?.getString("url")
                if (url != null) {
                    if (PrivaTraWebViewWhiteListUtil.isUrlAllowed(url)) loadUrl(url) else loadExternal(url)
                    return true
                }
                return false
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // Forwards the 0–100 progress to the listener unchanged.
                webViewPWAListener?.onLoadingProgressChanged(newProgress)
            }

            // If the device's location service is off, the request is refused at once. Otherwise
            // the listener asks the user, and each of its three outcomes answers the WebView with
            // retain=false, so the page is asked again next time.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                val locationServiceChecker = BCUILocationService()
                if (locationServiceChecker.isLocationServiceEnabled(getContext())) {
                    val bcuiLocationPermissionChecker = BCUILocationService()
                    bcuiLocationPermissionChecker.isLocationPermissionDeclared(getContext())
                    webViewPWAListener?.requestLocationPermission(object : BCUIPermissionResultHandler {
                        override fun granted() {
                            callback?.invoke(origin, true, false)
                        }

                        override fun notGranted() {
                            callback?.invoke(origin, false, false)
                        }

                        override fun denied() {
                            callback?.invoke(origin, false, false)
                        }
                    })
                }
                else {
                    callback?.invoke(origin, false, false)
                }
            }

            // Returning true marks console messages as handled, so the WebView does not log them
            // itself.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return true
            }
        }

        webViewClient = object : WebViewClient() {

            // Runs at the start of each page load: it resets the latch and error flag, shows
            // loading, and if the start URL is mailto: or tel: it hands that URL to the mail or
            // dial helper. handleUrlLoad's result is not used.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageLatch = CountDownLatch(0)
                errorOccurred = false
                webViewPWAListener?.showLoading(true)
                handleUrlLoad(url)

            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // This older callback acts only below API 23; from API 23 on, the request-based
                // overload below handles errors, so an error is not counted twice.
                pageLatch = CountDownLatch(1)

                if (Build.VERSION.SDK_INT < 23) {
                    handleErrorCode(errorCode)
                }
                pageLatch.countDown()
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                pageLatch = CountDownLatch(1)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val failingUrl = view?.url?.split("?")
                            ?.get(0)
                    val requestedUrl = request?.url?.toString()
                            ?.split("?")
                            ?.get(0)
                    if (failingUrl != null && (failingUrl.equals("about:blank", true) || failingUrl == requestedUrl)) {
                        handleErrorCode(error?.errorCode)
                    }
                }
                pageLatch.countDown()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val viewUrl = view?.url?.split("?")
                        ?.get(0)
                val loadedUrl = url?.split("?")
                        ?.get(0)
                // Returns when the view URL is null or about:blank in any case. For "about:blank",
                // equals gives true, so (true == false) is false and its negation is true; for
                // null, the comparison is false and is negated to true. Any other URL gives false
                // and continues.
                if (!(viewUrl?.equals("about:blank", true) == false) || viewUrl == null) {
                    return
                }
                // Only a finish for the URL the view now shows, ignoring query strings, goes on;
                // finishes for intermediate or redirected URLs stop here.
                if (viewUrl != loadedUrl) {
                    return
                }
                try {
                    // Waits only if an error callback is still holding the latch at one; an
                    // interrupt is printed and processing continues.
                    pageLatch.await()
                }
                catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // Loading is hidden before the error check, so the indicator also stops for failed
                // pages.
                webViewPWAListener?.showLoading(false)
                if (errorOccurred) {
                    return
                }
                if (url.equals("about:blank", true)) {
                    return
                }
                // After loadHome, this drops the about:blank entry so Back cannot return to the
                // blank page. A failed load returns above and leaves the flag set for the next
                // successful page.
                if (clearHistoryPending) {
                    clearHistoryPending = false
                    clearHistory()
                }
                webViewPWAListener?.onRefreshed()
                val widget = this@BCUIWebViewPWA
                // Reveal is delayed 200 ms; the view stays invisible until then.
                widget.postDelayed({
                    widget.visibility = View.VISIBLE
                }, 200)
            }

            // Order of checks matters: null, app schemes, mailto and tel, allowed https, plain
            // http, then everything else goes external. Returning true cancels the load in this
            // view, while super lets the WebView load it.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) {
                    webViewPWAListener?.showNetworkError()
                    return true
                }
                // A page link to this scheme asks the listener to close the screen.
                if (url.startsWith("privatra://closewebview")) {
                    webViewPWAListener?.finish()
                    return true
                }
                if (url.startsWith("externalbrowser-allow-resume://")) {
                    webViewPWAListener?.allowResume(true)
                    val actualUrl = url.substring("externalbrowser-allow-resume://".length, url.length)
                    loadExternal("https://$actualUrl")
                    return true
                }
                // Same rewrite as above but with allowResume(false).
                if (url.startsWith("externalbrowser://")) {
                    webViewPWAListener?.allowResume(false)
                    val actualUrl = url.substring("externalbrowser://".length, url.length)
                    loadExternal("https://$actualUrl")
                    return true
                }

                if (url.startsWith("mailto:", true)) {
                    openMailto(url)
                    return true
                }

                if (url.startsWith("tel:", true)) {
                    dialTel(url)
                    return true
                }
                // Only https URLs that are in the white list and do not contain play.google.com
                // anywhere load inside this view. The prefix check is case-sensitive.
                if (url.startsWith("https") && !url.contains("play.google.com") && PrivaTraWebViewWhiteListUtil.isUrlInWhiteList(url)) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                // Plain http is never loaded and is reported instead; http links containing
                // play.google.com skip this check and go external.
                if (url.startsWith("http:") && !url.contains("play.google.com")) {
                    webViewPWAListener?.showHttpError()
                    return true
                }
                // Reached by non-whitelisted https, play.google.com links and any other scheme.
                loadExternal(url)
                return true
            }
        }
    }

    /**
     * Constructor used when the view is inflated from XML; its setup and clients match the
     * single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        visibility = View.INVISIBLE

        CookieManager.getInstance().setAcceptCookie(true)

        settings.javaScriptEnabled = true

        settings.setSupportMultipleWindows(true)

        settings.domStorageEnabled = true

        settings.setAppCachePath(getContext().applicationContext.cacheDir.absolutePath)
        settings.setAppCacheEnabled(true)

        settings.databaseEnabled = true

        settings.javaScriptCanOpenWindowsAutomatically = true

        settings.setGeolocationEnabled(true)

        enableCache()
        jsInterface = JavaScriptInterface()
        addJavascriptInterface(jsInterface!!, "privatra")
        settings.setUserAgentString(BCUIDeviceInfo.getDeviceInfo(context, webViewPWAListener?.appScheme(),
                webViewPWAListener?.customUserAgentAppName()))
        webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                val href = view?.handler?.obtainMessage()
                view?.requestFocusNodeHref(href)
                val url = href?.data?.getString("url")
                if (url != null) {
                    if (PrivaTraWebViewWhiteListUtil.isUrlAllowed(url)) loadUrl(url) else loadExternal(url)
                    return true
                }
                return false
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                webViewPWAListener?.onLoadingProgressChanged(newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                val locationServiceChecker = BCUILocationService()
                if (locationServiceChecker.isLocationServiceEnabled(getContext())) {
                    val bcuiLocationPermissionChecker = BCUILocationService()
                    bcuiLocationPermissionChecker.isLocationPermissionDeclared(getContext())
                    webViewPWAListener?.requestLocationPermission(object : BCUIPermissionResultHandler {
                        override fun granted() {
                            callback?.invoke(origin, true, false)
                        }

                        override fun notGranted() {
                            callback?.invoke(origin, false, false)
                        }

                        override fun denied() {
                            callback?.invoke(origin, false, false)
                        }
                    })
                }
                else {
                    callback?.invoke(origin, false, false)
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return true
            }
        }

        // Same routing, error and finish rules as the first constructor's client; keep them in
        // step.
        webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageLatch = CountDownLatch(0)
                errorOccurred = false
                webViewPWAListener?.showLoading(true)
                handleUrlLoad(url)

            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                pageLatch = CountDownLatch(1)

                if (Build.VERSION.SDK_INT < 23) {
                    handleErrorCode(errorCode)
                }
                pageLatch.countDown()
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                pageLatch = CountDownLatch(1)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val failingUrl = view?.url?.split("?")
                            ?.get(0)
                    val requestedUrl = request?.url?.toString()
                            ?.split("?")
                            ?.get(0)
                    if (failingUrl != null && (failingUrl.equals("about:blank", true) || failingUrl == requestedUrl)) {
                        handleErrorCode(error?.errorCode)
                    }
                }
                pageLatch.countDown()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val viewUrl = view?.url?.split("?")
                        ?.get(0)
                val loadedUrl = url?.split("?")
                        ?.get(0)
                if (!(viewUrl?.equals("about:blank", true) == false) || viewUrl == null) {
                    return
                }
                if (viewUrl != loadedUrl) {
                    return
                }
                try {
                    pageLatch.await()
                }
                catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                webViewPWAListener?.showLoading(false)
                if (errorOccurred) {
                    return
                }
                if (url.equals("about:blank", true)) {
                    return
                }
                if (clearHistoryPending) {
                    clearHistoryPending = false
                    clearHistory()
                }
                webViewPWAListener?.onRefreshed()
                val widget = this@BCUIWebViewPWA
                widget.postDelayed({
                    widget.visibility = View.VISIBLE
                }, 200)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) {
                    webViewPWAListener?.showNetworkError()
                    return true
                }
                if (url.startsWith("privatra://closewebview")) {
                    webViewPWAListener?.finish()
                    return true
                }
                if (url.startsWith("externalbrowser-allow-resume://")) {
                    webViewPWAListener?.allowResume(true)
                    val actualUrl = url.substring("externalbrowser-allow-resume://".length, url.length)
                    loadExternal("https://$actualUrl")
                    return true
                }
                if (url.startsWith("externalbrowser://")) {
                    webViewPWAListener?.allowResume(false)
                    val actualUrl = url.substring("externalbrowser://".length, url.length)
                    loadExternal("https://$actualUrl")
                    return true
                }

                if (url.startsWith("mailto:", true)) {
                    openMailto(url)
                    return true
                }

                if (url.startsWith("tel:", true)) {
                    dialTel(url)
                    return true
                }
                if (url.startsWith("https") && !url.contains("play.google.com") && PrivaTraWebViewWhiteListUtil.isUrlInWhiteList(url)) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                if (url.startsWith("http:") && !url.contains("play.google.com")) {
                    webViewPWAListener?.showHttpError()
                    return true
                }
                loadExternal(url)
                return true
            }
        }
    }

    /**
     * Constructor for XML inflation with a default style attribute; same setup as the others.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        visibility = View.INVISIBLE

        CookieManager.getInstance().setAcceptCookie(true)

        settings.javaScriptEnabled = true

        settings.setSupportMultipleWindows(true)

        settings.domStorageEnabled = true

        settings.setAppCachePath(getContext().applicationContext.cacheDir.absolutePath)
        settings.setAppCacheEnabled(true)

        settings.databaseEnabled = true

        settings.javaScriptCanOpenWindowsAutomatically = true

        settings.setGeolocationEnabled(true)

        enableCache()
        jsInterface = JavaScriptInterface()
        addJavascriptInterface(jsInterface!!, "privatra")
        settings.setUserAgentString(BCUIDeviceInfo.getDeviceInfo(context, webViewPWAListener?.appScheme(),
                webViewPWAListener?.customUserAgentAppName()))
        webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                val href = view?.handler?.obtainMessage()
                view?.requestFocusNodeHref(href)
                val url = href?.data?.getString("url")
                if (url != null) {
                    if (PrivaTraWebViewWhiteListUtil.isUrlAllowed(url)) loadUrl(url) else loadExternal(url)
                    return true
                }
                return false
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                webViewPWAListener?.onLoadingProgressChanged(newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                val locationServiceChecker = BCUILocationService()
                if (locationServiceChecker.isLocationServiceEnabled(getContext())) {
                    val bcuiLocationPermissionChecker = BCUILocationService()
                    bcuiLocationPermissionChecker.isLocationPermissionDeclared(getContext())
                    webViewPWAListener?.requestLocationPermission(object : BCUIPermissionResultHandler {
                        override fun granted() {
                            callback?.invoke(origin, true, false)
                        }

                        override fun notGranted() {
                            callback?.invoke(origin, false, false)
                        }

                        override fun denied() {
                            callback?.invoke(origin, false, false)
                        }
                    })
                }
                else {
                    callback?.invoke(origin, false, false)
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return true
            }
        }

        // Same client logic as the first constructor; keep them in step.
        webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageLatch = CountDownLatch(0)
                errorOccurred = false
                webViewPWAListener?.showLoading(true)
                handleUrlLoad(url)

            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                pageLatch = CountDownLatch(1)

                if (Build.VERSION.SDK_INT < 23) {
                    handleErrorCode(errorCode)
                }
                pageLatch.countDown()
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                pageLatch = CountDownLatch(1)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val failingUrl = view?.url?.split("?")
                            ?.get(0)
                    val requestedUrl = request?.url?.toString()
                            ?.split("?")
                            ?.get(0)
                    if (failingUrl != null && (failingUrl.equals("about:blank", true) || failingUrl == requestedUrl)) {
                        handleErrorCode(error?.errorCode)
                    }
                }
                pageLatch.countDown()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val viewUrl = view?.url?.split("?")
                        ?.get(0)
                val loadedUrl = url?.split("?")
                        ?.get(0)
                if (!(viewUrl?.equals("about:blank", true) == false) || viewUrl == null) {
                    return
                }
                if (viewUrl != loadedUrl) {
                    return
                }
                try {
                    pageLatch.await()
                }
                catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                webViewPWAListener?.showLoading(false)
                if (errorOccurred) {
                    return
                }
                if (url.equals("about:blank", true)) {
                    return
                }
                if (clearHistoryPending) {
                    clearHistoryPending = false
                    clearHistory()
                }
                webViewPWAListener?.onRefreshed()
                val widget = this@BCUIWebViewPWA
                widget.postDelayed({
                    widget.visibility = View.VISIBLE
                }, 200)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) {
                    webViewPWAListener?.showNetworkError()
                    return true
                }
                if (url.startsWith("privatra://closewebview")) {
                    webViewPWAListener?.finish()
                    return true
                }
                if (url.startsWith("externalbrowser-allow-resume://")) {
                    webViewPWAListener?.allowResume(true)
                    val actualUrl = url.substring("externalbrowser-allow-resume://".length, url.length)
                    loadExternal("https://$actualUrl")
                    return true
                }
                if (url.startsWith("externalbrowser://")) {
                    webViewPWAListener?.allowResume(false)
                    val actualUrl = url.substring("externalbrowser://".length, url.length)
                    loadExternal("https://$actualUrl")
                    return true
                }

                if (url.startsWith("mailto:", true)) {
                    openMailto(url)
                    return true
                }

                if (url.startsWith("tel:", true)) {
                    dialTel(url)
                    return true
                }
                if (url.startsWith("https") && !url.contains("play.google.com") && PrivaTraWebViewWhiteListUtil.isUrlInWhiteList(url)) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                if (url.startsWith("http:") && !url.contains("play.google.com")) {
                    webViewPWAListener?.showHttpError()
                    return true
                }
                loadExternal(url)
                return true
            }
        }
    }

    /**
     * true selects LOAD_CACHE_ELSE_NETWORK, which uses any cached copy whatever its age; false
     * selects LOAD_DEFAULT, which follows normal HTTP cache rules. Only enableCache calls it,
     * always with true.
     */
    private fun updateCacheMode(enableCache: Boolean) {
        if (enableCache) {
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        else {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
        }
    }

    private fun enableCache() {
        updateCacheMode(true)
    }

    /**
     * Marks the current page as failed for onPageFinished. For ERROR_UNSUPPORTED_SCHEME it also
     * goes back after 100 ms, leaving the page that could not load. Handler() binds to the calling
     * thread's looper, which here is the WebView callback thread. A null code only sets the flag.
     */
    internal fun handleErrorCode(errorCode: Int?) {
        errorOccurred = true
        if (errorCode != null && errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            Handler().postDelayed({
                goBack()
            }, 100)
        }
    }

    /**
     * Returns true when it handed a mailto: or tel: URL, in any case, to an external app, and
     * false for anything else, including null.
     */
    private fun handleUrlLoad(url: String?): Boolean {
        if (url != null && url.startsWith("mailto:", true)) {
            openMailto(url)
            return true
        }

        if (url != null && url.startsWith("tel:", true)) {
            dialTel(url)
            return true
        }
        return false
    }

    /**
     * Opens the URL with ACTION_VIEW only if some app resolves it; otherwise it logs. Any
     * exception from parsing or starting is caught and logged, so callers never see a failure.
     */
    internal fun loadExternal(url: String) {
        try {
            val intent: Intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
            else {
                LogC.e(TAG, "No app found - intent can't be handled")
            }
        }
        catch (e: Exception) {
            LogC.e(TAG, "loadExternal has exception")
        }
    }

    /**
     * Does not resolve the intent first; a missing mail app shows up as ActivityNotFoundException
     * and is logged.
     */
    internal fun openMailto(url: String) {
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            try {
                context.startActivity(this)
            }
            catch (e: ActivityNotFoundException) {
                LogC.e(TAG, "No app found - intent can't be handled")
            }
        }
    }

    /**
     * Dial method
     */
    internal fun dialTel(url: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse(url)
            try {
                context.startActivity(this)
            }
            catch (e: ActivityNotFoundException) {
                LogC.e(TAG, "No app found - intent can't be handled")
            }
        }
    }

    /**
     * The blank page is ignored by onPageFinished, and the target is loaded 200 ms later through
     * load(), so its successful finish clears the blank entry from history.
     */
    fun loadHome(url: String) {
        loadUrl("about:blank")
        load(url)
    }

    /**
     * The flag is set inside the posted runnable, right before loadUrl, so the page that finishes
     * next clears history. Calling load twice queues two loads, each 200 ms after its own call.
     */
    fun load(url: String) {
        val widget = this
        widget.postDelayed({
            clearHistoryPending = true
            widget.loadUrl(url)
        }, 200)
    }

    /**
     * Goes back in the history if possible.
     * @return true if the view navigated back
     */
    fun navigateBack(): Boolean {
        if (canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    /**
     * The WebView calls these methods on a background thread, so each one posts its work to the
     * view's UI thread before it touches the view or the listener.
     */
    inner class JavaScriptInterface {

        @JavascriptInterface
        @Suppress("FunctionName")
        fun native_bc_refresh_history() {
            this@BCUIWebViewPWA.post {
                webViewPWAListener?.onRefreshed()
            }
        }

        @JavascriptInterface
        @Suppress("FunctionName")
        fun native_bc_close_webview() {
            this@BCUIWebViewPWA.post {
                webViewPWAListener?.finish()
            }
        }

        /**
         * Clears history before refreshing, so the current page becomes the first entry.
         */
        @JavascriptInterface
        @Suppress("FunctionName")
        fun native_bc_card_menu_use_close() {
            this@BCUIWebViewPWA.post {
                clearHistory()
                webViewPWAListener?.onRefreshed()
            }
        }

        @JavascriptInterface
        @Suppress("FunctionName")
        fun native_bc_open_external_allow_resume(url: String) {
            this@BCUIWebViewPWA.post {
                webViewPWAListener?.allowResume(true)
                loadExternal(url)
            }
        }

        /**
         * Like the method above but tells the listener not to allow resume.
         */
        @JavascriptInterface
        @Suppress("FunctionName")
        fun native_bc_open_external(url: String) {
            this@BCUIWebViewPWA.post {
                webViewPWAListener?.allowResume(false)
                loadExternal(url)
            }
        }

        @JavascriptInterface
        @Suppress("FunctionName")
        fun native_bc_allow_resume_onboarding() {
            this@BCUIWebViewPWA.post {
                webViewPWAListener?.allowResume(true)
            }
        }

        @JavascriptInterface
        @Suppress("FunctionName")
        fun native_bc_deny_resume_onboarding() {
            this@BCUIWebViewPWA.post {
                webViewPWAListener?.allowResume(false)
            }
        }

    }

    /**
     * Events the host screen must handle. appScheme and customUserAgentAppName default to null and
     * are read only when the listener is assigned, so changing what they return later does not
     * update the user agent.
     */
    interface BCUIWebViewPWACallback {
        fun showLoading(isLoading: Boolean)

        fun finish()

        fun onRefreshed()

        fun onLoadingProgressChanged(progress: Int)

        fun allowResume(isResumeAllowed: Boolean)

        /**
         * The implementer must call one of the handler's three methods; until it does, the page's
         * geolocation request is not answered.
         */
        fun requestLocationPermission(resultHandler: BCUIPermissionResultHandler)

        fun showHttpError()

        fun showNetworkError()

        fun appScheme(): String? = null

        fun customUserAgentAppName(): String? = null
    }
}
