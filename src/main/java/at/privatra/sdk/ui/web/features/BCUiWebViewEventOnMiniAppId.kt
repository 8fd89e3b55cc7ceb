/*
 * Web view event that carries a mini app id, with type ALL.
 */
package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

internal class BCUiWebViewEventOnMiniAppId(val miniAppId: String) : BCUiWebViewEvent(BCUiWebEventType.ALL)
