/*
 * Drives a WebView's page lifecycle and reports results through constructor lambdas and an
 * optional callback. When the network is up, onPageStarted resets the error flag and latch; when
 * it is not, it reports a failed host lookup. The error hooks record failures through
 * handleErrorCode, but only for the main page. onPageFinished then waits on the latch and, for a
 * non-blank page with no recorded error, marks the first load, calls clearHistory, reports the
 * title and makes the view visible. shouldOverrideUrlLoading sends mailto and tel links to the
 * callback, opens HTTPS PDF links in an embedded viewer, and lets customUrlLoading claim any other
 * URL.
 */
package at.privatra.sdk.ui.web.features.common.webview

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import at.privatra.sdk.core.network.BCNetworkUtil
import at.privatra.sdk.ui.web.business.models.BCUiWebNetworkError
import at.privatra.sdk.ui.web.features.webview.WebViewCallback
import at.privatra.sdk.ui.web.injection.KoinComponent
import java.net.HttpURLConnection
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

open class CommonWebViewClient(
    private val context: Context,
    private val clearHistory: () -> Unit,
    private val loadUrl: (String) -> Unit,
    private val onInitialPageLoaded: (() -> Unit)? = null,
    private val goBack: () -> Unit,
    private val setVisibility: (Int) -> Unit,
    private val onTitleUpdated: ((title: String?) -> Unit)? = null,
) : WebViewClient(), KoinComponent {
    companion object {
        const val aboutBlankUrl = "about:blank"
    }

    var callback: CommonWebViewCallback? = null
    var customUrlLoading: ((url: String) -> Boolean)? = null
    /**
     * Each error hook and onPageStarted replace this latch; a count of zero lets the await in
     * onPageFinished return at once.
     */
    private var pageLatch = CountDownLatch(0)
    /**
     * handleErrorCode sets this flag, and only a connected onPageStarted clears it, so one error
     * blocks the success steps of onPageFinished for that load.
     */
    private var hasError = false
    /**
     * A main-page 404 sets this flag so the next onPageStarted skips its reset and hasError stays
     * true.
     */
    private var ignoreNextStart = false
    /**
     * compareAndSet flips this only once, so onInitialPageLoaded fires at most once per client.
     */
    var isInitialPageLoaded = AtomicBoolean(false)

    @Deprecated("")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        pageLatch = CountDownLatch(1)
        pageLatch.countDown()
    }

    @TargetApi(23)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        pageLatch = CountDownLatch(1)

        val viewUrl = view?.url?.split("?")?.get(0)
        val requestUrl = request?.url?.toString()?.split("?")?.get(0)
        if (viewUrl != null && (viewUrl.equals(aboutBlankUrl, true) || viewUrl == requestUrl)) {
            handleErrorCode(error?.errorCode)
        }
        pageLatch.countDown()
    }

    /**
     * The load is marked failed for every code, including codes with no branch below, so
     * onPageFinished skips its success steps.
     */
    fun handleErrorCode(errorCode: Int?) {
        hasError = true
        when (errorCode) {
            HttpURLConnection.HTTP_NOT_FOUND, -2 -> callback?.onError(
                BCUiWebNetworkError,
            ) // -2: host lookup failed
            -10 -> { // Unsupported scheme, go back after a short delay
                Handler(Looper.getMainLooper()).postDelayed({ goBack() }, 100)
            }
            else -> {}
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Only a finish event whose path, with the query removed, matches the view's current URL
        // and is not about:blank gets handled.
        val viewUrl = view?.url?.split("?")?.get(0)
        val requestUrl = url?.split("?")?.get(0)
        if (viewUrl != null &&
            !viewUrl.equals(aboutBlankUrl, true) &&
            viewUrl == requestUrl
        ) {
            try {
                // Blocks the calling thread until the latch reaches zero; if the thread is
                // interrupted, the method simply continues.
                pageLatch.await()
            } catch (_: InterruptedException) {
            }
            (callback as? WebViewCallback)?.onShowLoading(false)
            if (!hasError && !url.equals(aboutBlankUrl, true)) {
                if (isInitialPageLoaded.compareAndSet(false, true)) {
                    onInitialPageLoaded?.invoke()
                }
                clearHistory()
                onTitleUpdated?.invoke(view?.title)
                setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The flag is used up here, so the start right after a 404 neither resets hasError nor
        // shows loading.
        if (ignoreNextStart) {
            ignoreNextStart = false
        } else if (BCNetworkUtil.isNetworkConnected(context)) {
            pageLatch = CountDownLatch(0)
            hasError = false
            if (callback is WebViewCallback) {
                (callback as WebViewCallback).onShowLoading(true)
            }
            url?.let {
                if (it.startsWith("mailto:", true)) {
                    callback?.loadMailto(it)
                } else if (it.startsWith("tel:", true)) {
                    callback?.loadPhone(it)
                } else {}
            }
        } else {
            // With no connection, the load is reported as a failed host lookup and the latch and
            // error flag are not reset.
            handleErrorCode(-2)
        }
    }

    @TargetApi(23)
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        pageLatch = CountDownLatch(1)
        when (errorResponse?.statusCode) {
            HttpURLConnection.HTTP_NOT_FOUND -> {
                val viewUrl = view?.url
                val requestUrl = request?.url?.toString()
                // Unlike onReceivedError, this compares full URLs with the query included, so only
                // an exact main-page match counts.
                if (viewUrl == requestUrl) {
                    ignoreNextStart = true
                    handleErrorCode(errorResponse?.statusCode)
                }
            }
            else -> {}
        }
        pageLatch.countDown()
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL is reported as a network error, and returning true cancels the load.
        return if (url == null) {
            callback?.onError(BCUiWebNetworkError)
            true
        } else {
            when {
                url.startsWith("mailto:", true) -> {
                    callback?.loadMailto(url)
                    true
                }
                url.startsWith("tel:", true) -> {
                    callback?.loadPhone(url)
                    true
                }
                // Only HTTPS links ending in .pdf qualify; the URL is encoded into the viewer
                // address and loaded, and the original load is cancelled.
                url.endsWith(".pdf") and url.startsWith("https://") -> {
                    loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=${Uri.encode(url)}")
                    true
                }
                else -> if (customUrlLoading?.invoke(url) == true) true else super.shouldOverrideUrlLoading(view, url)
            }
        }
    }
}
