/*
 * Adapts WebView chrome events to the SDK. When a page calls window.open, the focused link is
 * loaded in this same WebView through the loadUrl function passed in at construction. Geolocation
 * prompts are answered only after the host callback grants location permission. Load progress is
 * forwarded to the callback. The callback is assigned from outside after construction, and only a
 * WebViewCallback receives permission requests and progress updates; with any other callback,
 * geolocation is denied and progress is dropped.
 */
package at.privatra.sdk.ui.web.features.common.webview

import android.os.Message
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import at.privatra.sdk.ui.web.features.webview.WebViewCallback
import at.privatra.sdk.ui.web.injection.KoinComponent
import at.privatra.sdk.ui.web.presentation.viewservices.location.LocationService
import org.koin.core.component.inject

internal class CommonWebChromeClient(private val loadUrl: (String) -> Unit) :
    WebChromeClient(), KoinComponent {

    var callback: CommonWebViewCallback? = null
    private val locationService: LocationService by inject()

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Returning true marks every console message as handled, so none is passed on to default
        // logging.
        return true
    }

    /**
     * This is called when every new "window.open(...)" call occurs.
     */
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Ask the WebView for the focused link and load its URL in this WebView
        val href = view?.handler?.obtainMessage()
        // requestFocusNodeHref fills the message's bundle with the focused link under the "url"
        // key; if no URL arrives, false reports that no new window was created.
        view?.requestFocusNodeHref(href)
        href?.data?.getString("url")?.let {
            loadUrl(it)
            return true
        }
        return false
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        val webViewCallback = this.callback
        if (
            locationService.isLocationServiceEnabled() &&
            webViewCallback is WebViewCallback
        ) {
            webViewCallback.requestLocationPermission(
                success = {
                    callback?.invoke(origin, true, false)
                },
                error = {
                    callback?.invoke(origin, false, false)
                }
            )
        } else {
            // Denied without remembering the choice (third argument false) when location services
            // are off or the callback cannot ask for permission.
            callback?.invoke(origin, false, false)
        }
    }

    /**
     * This is called when the page loading progress changes
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        when (val webViewCallback = callback) {
            is WebViewCallback -> webViewCallback.onLoadingProgressChanged(newProgress)
            else -> {
            }
        }
    }
}
