package at.privatra.sdk.ui.web.features.webview

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

/**
 * Closes the webview.
 */
internal object WebViewEventOnClose : WebViewEvent(BCUiWebEventType.INTERNAL)
