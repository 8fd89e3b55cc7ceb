/*
 * Sealed base for VAS events. Every subclass reports the same actionName, the simple name of
 * VasWebViewEvent, through the companion getter.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.business.notification.BCUiWebEvent
import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

sealed class VasWebViewEvent(eventType: BCUiWebEventType) : BCUiWebEvent(eventType) {
    companion object {
        val actionName: String
            get() = VasWebViewEvent::class.java.simpleName
    }

    override val actionName: String
        get() = Companion.actionName
}
