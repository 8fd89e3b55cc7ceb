/*
 * INTERNAL event carrying a url, with loadExternal defaulting to false when omitted.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class VasWebViewEventOnLoad(val url: String, val loadExternal: Boolean = false) :
    VasWebViewEvent(eventType = BCUiWebEventType.INTERNAL)
