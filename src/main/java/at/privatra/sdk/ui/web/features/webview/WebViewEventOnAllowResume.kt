package at.privatra.sdk.ui.web.features.webview

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

/**
 * Allows resuming scanning after closing the webview.
 */
internal class WebViewEventOnAllowResume(
    public val isResumeAllowed: Boolean
) : WebViewEvent(BCUiWebEventType.INTERNAL)
