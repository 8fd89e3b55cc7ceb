/*
 * Provides a WebView preconfigured for the SDK. The init block builds the page client, then
 * enables cookies, JavaScript, storage, multiple windows and geolocation, picks a cache mode from
 * current connectivity, attaches both clients and matches force-dark to the app theme. The view
 * starts invisible until the page client's setVisibility lambda shows it. Assigning callback
 * pushes the same object into both clients, so it needs commonWebViewClient, which init creates.
 * URLs loaded through load are delayed, carry an x-theme header and arm shouldClearHistory, so the
 * next clearHistory call clears history exactly once.
 */
package at.privatra.sdk.ui.web.features.common.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import at.privatra.sdk.core.network.BCNetworkUtil
import at.privatra.sdk.token.hms.BCTokenException
import at.privatra.sdk.token.hms.BCTokenManager
import at.privatra.sdk.ui.web.presentation.extensions.isDarkMode
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation

/**
 * Basic WebView with the common settings, clients and touch handling.
 */
@SuppressLint("RestrictedApi")
open class CommonWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    open var onInitialPageLoaded: (() -> Unit)? = null

    /**
     * Passing ::load means window.open targets take the same delayed, themed load path as direct
     * loads.
     */
    internal val chromeClient = CommonWebChromeClient(loadUrl = ::load)
    internal var shouldClearHistory = false

    lateinit var commonWebViewClient: CommonWebViewClient

    open var callback: CommonWebViewCallback? = null
        set(value) {
            // Both clients receive the same object, so page, chrome and title events all reach one
            // host.
            field = value
            chromeClient.callback = callback
            commonWebViewClient.callback = callback
        }

    init {
        commonWebViewClient = CommonWebViewClient(
            context = context,
            clearHistory = { clearHistory() },
            loadUrl = { url ->
                loadUrl(url)
                WebViewInstrumentation.loadUrl(this, url)
            },
            onInitialPageLoaded = { onInitialPageLoaded?.invoke() },
            goBack = { goBack() },
            setVisibility = { visibility ->
                post {
                    this.visibility = visibility
                }
            },
            onTitleUpdated = { title ->
                callback?.onTitleUpdated(title.orEmpty())
            }
        )
        setBackgroundColor(Color.TRANSPARENT)
        visibility = INVISIBLE
        // Web contents debugging is turned on only in the staging environment; a BCTokenException
        // from the token manager is swallowed, so the view still builds with debugging left off.
        try {
            if (BCTokenManager.Instance.get().environment == BCTokenManager.Environment.STAGING) {
                setWebContentsDebuggingEnabled(true)
            }
        } catch (e: BCTokenException) {
        }
        CookieManager.getInstance().setAcceptCookie(true)
        settings.javaScriptEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setGeolocationEnabled(true)
        updateCacheForNetwork()
        webChromeClient = chromeClient
        webViewClient = commonWebViewClient
        installTouchListener()

        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (context.isDarkMode()) {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
            } else {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
            }
        }

        // The strategy is set only in dark mode, and it limits darkening to the page's own web
        // theme.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY) && context.isDarkMode()) {
            WebSettingsCompat.setForceDarkStrategy(
                settings,
                WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
            )
        }
    }

    /**
     * Updates the cache mode depending on the current device's network.
     */
    private fun updateCacheForNetwork() {
        applyCacheMode(shouldUseCache())
    }

    /**
     * Prefers cached content when offline or on a network that BCNetworkUtil rates as bad. For
     * example, connected but bad gives LOAD_CACHE_ELSE_NETWORK, and connected and good gives
     * LOAD_DEFAULT. In the shown code it is applied only once, from init.
     */
    internal fun shouldUseCache() = when {
        !BCNetworkUtil.isNetworkConnected(context) -> true
        BCNetworkUtil.isBadNetwork(context) -> true
        else -> false
    }

    /**
     * Clearing is one-shot: it happens only after loadUrlWithTheme arms the flag, and the flag is
     * reset first, so a second call before another themed load does nothing.
     */
    override fun clearHistory() {
        if (shouldClearHistory) {
            shouldClearHistory = false
            super.clearHistory()
        }
    }

    fun isInitialPageLoaded() = commonWebViewClient.isInitialPageLoaded.get()

    /**
     * Loads a new URL in WebView after a small delay, sending the current theme as a header
     */
    fun load(url: String) {
        // The 200 ms postDelayed moves the load to a later pass of the view's message queue
        // instead of running it immediately.
        postDelayed({ loadUrlWithTheme(this, url) }, 200)
    }

    /**
     * Goes back in the WebView's navigation history if possible.
     * @return Boolean whether or not we went back in webView's navigation history
     */
    fun navigateBack(): Boolean = if (canGoBack()) {
        goBack()
        true
    } else {
        false
    }

    fun setUserAgent(userAgent: String) {
        settings.userAgentString = userAgent
    }

    private fun installTouchListener() {
        setOnTouchListener { view, event -> handleTouch(view, event) }
    }

    private fun applyCacheMode(use: Boolean) {
        if (use) {
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        } else {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
        }
    }

    companion object {
        internal fun loadUrlWithTheme(view: CommonWebView, url: String) {
            // Arms the one-shot history clear before loading; the x-theme header is "dark" or
            // "light" according to the current context's theme.
            view.shouldClearHistory = true
            view.loadUrl(
                url,
                mapOf("x-theme" to if (view.context.isDarkMode()) "dark" else "light")
            )
        }

        private fun handleTouch(view: View, event: MotionEvent): Boolean {
            // DOWN stops parents from intercepting, so scrolling containers do not take gestures
            // inside the page, and UP lets them intercept again. The event still reaches the view
            // itself, and returning true consumes it.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            view.onTouchEvent(event)
            return true
        }
    }
}
