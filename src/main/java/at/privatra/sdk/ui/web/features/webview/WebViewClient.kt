/*
 * Decides, for each URL the web view is about to open, whether the page stays in the view or is
 * handed elsewhere, by installing a custom URL-loading rule on the shared client base. The rule
 * reports through the callback the owning view assigns, so its reports are dropped while that
 * callback is null.
 */
package at.privatra.sdk.ui.web.features.webview

import android.content.Context
import android.net.Uri

import at.privatra.sdk.ui.web.business.models.BCUiWebHttpError
import at.privatra.sdk.ui.web.features.common.webview.CommonWebViewCallback
import at.privatra.sdk.ui.web.features.common.webview.CommonWebViewClient

/**
 * Webview client to deal with webview loading and error specific situations.
 */
internal class WebViewClient(
    context: Context,
    clearHistory: () -> Unit,
    loadUrl: (String) -> Unit,
    goBack: () -> Unit,
    setVisibility: (Int) -> Unit,
    onTitleUpdated: (String?) -> Unit
) : CommonWebViewClient(
    context,
    clearHistory,
    loadUrl,
    null,
    goBack,
    setVisibility,
    onTitleUpdated
) {
    companion object {
        const val PLAY_STORE_HOST = "play.google.com"

        // Scheme prefix for resuming scanning after returning to scanner interface
        const val EXTERNAL_BROWSER_ALLOW_RESUME_SCHEME = "externalbrowser-allow-resume://"

        // Scheme prefix for disabling scanning and scanning overlay when returning to scanner interface
        const val EXTERNAL_BROWSER_SCHEME = "externalbrowser://"

        // Scheme prefix for closing the webview
        const val PRIVATRA_SCHEME = "privatra://"
    }

    init {
        // A true result marks the URL as handled by one of the branches below; only the https
        // branch returns false.
        customUrlLoading = { url ->
            when {
                url.startsWith(EXTERNAL_BROWSER_ALLOW_RESUME_SCHEME) -> {
                    (callback as? WebViewCallback)?.onAllowResume(true)
                    callback?.loadExternalBrowser(
                        "https://" + url.substring(EXTERNAL_BROWSER_ALLOW_RESUME_SCHEME.length, url.length)
                    )
                    true
                }
                // Same rewrite as above, but scanning is told not to resume.
                url.startsWith(EXTERNAL_BROWSER_SCHEME) -> {
                    (callback as? WebViewCallback)?.onAllowResume(false)
                    callback?.loadExternalBrowser(
                        "https://" + url.substring(EXTERNAL_BROWSER_SCHEME.length, url.length)
                    )
                    true
                }

                url.startsWith(PRIVATRA_SCHEME) -> {
                    callback?.onClose()
                    true
                }

                // Play Store links fail this test and the http test below, so on either scheme
                // they fall through to the external browser.
                url.startsWith("https://") && Uri.parse(url).host != PLAY_STORE_HOST -> {
                    false
                }

                // Plain http pages on other hosts are not opened at all and are reported as an
                // error.
                url.startsWith("http://") && Uri.parse(url).host != PLAY_STORE_HOST -> {
                    callback?.onError(BCUiWebHttpError)
                    true
                }

                else -> {
                    // Also catches every scheme not matched above, passing the URL unchanged.
                    callback?.loadExternalBrowser(url)
                    true
                }
            }
        }
    }
}
