/*
 * INTERNAL event carrying a single non-null title string.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class VasWebViewEventOnTitleUpdated(val title: String) :
    VasWebViewEvent(eventType = BCUiWebEventType.INTERNAL)
