/*
 * Base class for web view events; every subclass reports this base class's simple name as its
 * actionName rather than its own name.
 */
package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.notification.BCUiWebEvent
import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

abstract class BCUiWebViewEvent(bcUiWebEventType: BCUiWebEventType) : BCUiWebEvent(bcUiWebEventType) {

    companion object {
        val actionName = BCUiWebViewEvent::class.java.simpleName
    }

    override val actionName: String
        get() = BCUiWebViewEvent.actionName
}
