package at.privatra.sdk.ui.web.features.webview

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

/**
 * Notifying that web view received an update for its title.
 */
internal class WebViewEventOnTitleUpdated(
    public val title: String
) : WebViewEvent(BCUiWebEventType.INTERNAL)
