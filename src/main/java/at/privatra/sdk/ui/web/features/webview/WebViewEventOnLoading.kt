package at.privatra.sdk.ui.web.features.webview

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

/**
 * Launch if loading state changes.
 *
 * @param isLoading
 * [true] is loading
 * [false] loading finished
 */
internal class WebViewEventOnLoading(
    public val isLoading: Boolean
) : WebViewEvent(BCUiWebEventType.INTERNAL)
