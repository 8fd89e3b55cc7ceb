package at.privatra.sdk.ui.web.features.webview

import at.privatra.sdk.ui.web.business.models.BCUiWebError
import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

/**
 * Notifying that web view encountered some error and can't continue.
 */
internal class WebViewEventOnError(
    public val errorType: BCUiWebError
) : WebViewEvent(BCUiWebEventType.INTERNAL)
