/*
 * Base for bottom-sheet view events sent as BCUiWebEvent. Every subclass reports the same
 * actionName, which is this sealed class's simple name, held in the companion.
 */
package at.privatra.sdk.ui.web.features.bottomsheet

import at.privatra.sdk.ui.web.business.notification.BCUiWebEvent
import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

sealed class BCUiWebBottomSheetViewEvent(eventType: BCUiWebEventType) :
    BCUiWebEvent(eventType) {

    override val actionName: String = Companion.actionName

    companion object {
        val actionName: String =
            BCUiWebBottomSheetViewEvent::class.java.simpleName
    }
}
