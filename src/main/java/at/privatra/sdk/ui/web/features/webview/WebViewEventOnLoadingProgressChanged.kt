package at.privatra.sdk.ui.web.features.webview

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

/**
 * Notifies that the loading progress of the webview changed.
 *
 * @param progress
 * [int] webview progress
 */
internal class WebViewEventOnLoadingProgressChanged(
    public val progress: Int
) : WebViewEvent(BCUiWebEventType.INTERNAL)
