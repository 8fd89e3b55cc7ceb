package at.privatra.sdk.ui.web.features.webview

import at.privatra.sdk.ui.web.business.models.BCUiWebError
import at.privatra.sdk.ui.web.features.common.webview.CommonWebViewCallback

/**
 * Webview callback to deal with webview loading and error specific situations.
 * @see WebViewFragment
 */
interface WebViewCallback : CommonWebViewCallback {

    /**
     * Notify UI component that WebView is loading some URL. When value is true please provide loading UI
     *
     * @param isLoading loading state flag: call to page is in progress
     */
    fun onShowLoading(isLoading: Boolean)

    /**
     * Is called when the wallet privacy page is requested.
     */
    fun onWalletPrivacy()

    /**
     * Requests location permission.
     * @param success called when the location permission was granted by the user.
     * @param error called when the location permission was not granted by the user.
     */
    fun requestLocationPermission(success: () -> Unit, error: (BCUiWebError) -> Unit)

    /**
     * Gives feedback about the loading progress of the web page.
     * @param progress loading progress value.
     */
    fun onLoadingProgressChanged(progress: Int)

    /**
     * Takes flag which says: should scanner be resumed after leaving scanner view, and opening webview.
     * @param isResumeAllowed is allowed.
     */
    fun onAllowResume(isResumeAllowed: Boolean)
}
