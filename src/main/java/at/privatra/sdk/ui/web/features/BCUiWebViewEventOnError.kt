/*
 * Web view event that carries a BCUiWebError as its errorType, with type ALL.
 */
package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.models.BCUiWebError
import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

internal class BCUiWebViewEventOnError(val errorType: BCUiWebError) : BCUiWebViewEvent(BCUiWebEventType.ALL)
