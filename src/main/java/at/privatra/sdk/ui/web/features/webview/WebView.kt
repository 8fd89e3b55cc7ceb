/*
 * Wraps the shared web view base so that a JavaScript bridge named "privatra" and one client are
 * attached at construction, and one callback assignment fans out to the base, the client and the
 * bridge. The client calls back into this view to load, clear history, go back, set visibility and
 * report titles.
 */
package at.privatra.sdk.ui.web.features.webview

import android.content.Context
import android.util.AttributeSet

import at.privatra.sdk.ui.web.features.common.webview.CommonWebView
import at.privatra.sdk.ui.web.features.common.webview.CommonWebViewCallback

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation

/**
 * Common webView implementation with js bridges.
 */
internal class WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonWebView(context, attrs, defStyleAttr) {
    private val jsBridge: WebViewJSBridge = WebViewJSBridge(
        clearHistory = { clearHistory() }
    )

    /**
     * Visibility changes are posted to the view's message queue, and a null title reaches the
     * callback as an empty string.
     */
    var webViewClient: WebViewClient = WebViewClient(
        context = context,
        clearHistory = { clearHistory() },
        loadUrl = { url ->
            loadUrl(url)
            WebViewInstrumentation.loadUrl(this, url)
        },
        goBack = { goBack() },
        setVisibility = { post { visibility = it } },
        onTitleUpdated = { this.callback?.onTitleUpdated(it ?: "") }
    )

    init {
        //JS interface for internal webview communication
        addJavascriptInterface(jsBridge, "privatra")
        // The "privatra" interface is registered first, so it exists before any page loads through
        // this client.
        setWebViewClient(webViewClient)
    }

    override var callback: CommonWebViewCallback? = null
        set(value) {
            field = value
            super.callback = value
            webViewClient.callback = value
            // Only a callback that is also a WebViewCallback reaches the bridge; any other value
            // leaves the bridge with null.
            jsBridge.callback = callback as? WebViewCallback
        }
}
