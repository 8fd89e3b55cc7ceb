/*
 * Singleton event of INTERNAL type with no data, so one instance serves every use.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

object VasWebViewEventOnOnboarding : VasWebViewEvent(eventType = BCUiWebEventType.INTERNAL)
