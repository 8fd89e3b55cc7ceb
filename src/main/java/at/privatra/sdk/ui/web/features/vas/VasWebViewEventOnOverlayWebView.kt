/*
 * INTERNAL event bundling url, optional title and options, and heightInPercent. Unlike the
 * callback's onOverlayWebView, it has no miniAppId.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class VasWebViewEventOnOverlayWebView(
    val url: String,
    val title: String?,
    val heightInPercent: Int,
    val options: String?
) :
    VasWebViewEvent(eventType = BCUiWebEventType.INTERNAL)
