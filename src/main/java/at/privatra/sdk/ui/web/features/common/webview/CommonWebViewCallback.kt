package at.privatra.sdk.ui.web.features.common.webview

import at.privatra.sdk.ui.web.business.models.BCUiWebError

/**
 * Host events from both WebView clients, set through CommonWebView.callback.
 */
interface CommonWebViewCallback {

    /**
     * Handles an email link found in the webView natively
     */
    fun loadMailto(url: String)

    /**
     * Handles a phone number link found in the webView natively
     */
    fun loadPhone(url: String)

    /**
     * To open a supported external URL scheme
     */
    fun loadExternalBrowser(url: String)

    /**
     * To close the WebView
     */
    fun onClose()

    /**
     * Triggered if an error occurs in the webView
     *
     * @param errorType - One of the possible [BCUiWebError]
     */
    fun onError(errorType: BCUiWebError)

    /**
     * Receives an empty string when the page title is null.
     */
    fun onTitleUpdated(title: String)
}
