/*
 * INTERNAL-type event that carries a BCUiWebError in errorType for the receiver.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.business.models.BCUiWebError
import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class VasWebViewEventOnError(val errorType: BCUiWebError) : VasWebViewEvent(
    eventType = BCUiWebEventType.INTERNAL
)
