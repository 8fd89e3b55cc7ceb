/*
 * INTERNAL event holding a single miniAppId string, fixed at construction.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class VasWebViewEventOnMiniAppId(val miniAppId: String) :
    VasWebViewEvent(eventType = BCUiWebEventType.INTERNAL)
