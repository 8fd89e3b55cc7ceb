package at.privatra.sdk.ui.web.features.webview

import at.privatra.sdk.ui.web.business.notification.BCUiWebEvent
import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

/**
 * Internal event launched in [WebViewFragment] which is then passed to [WebView].
 * To know about event receive, please see [WebViewJSBridge].
 */
abstract class WebViewEvent(
    eventType: BCUiWebEventType
) : BCUiWebEvent(eventType) {

    /**
     * Every subclass reports the same name, "WebViewEvent". Receivers have to tell events apart by
     * their type.
     */
    override val actionName: String = WebViewEvent.actionName

    companion object {
        val actionName: String = WebViewEvent::class.java.simpleName
    }
}
