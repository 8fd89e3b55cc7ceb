/*
 * INTERNAL event carrying paymentParams. The overlayWebView flag is private and is exposed
 * read-only as isOverlayWebView.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class VasWebViewEventOnPayment(val paymentParams: String, private val overlayWebView: Boolean) :
    VasWebViewEvent(eventType = BCUiWebEventType.INTERNAL) {
    val isOverlayWebView get() = overlayWebView
}
