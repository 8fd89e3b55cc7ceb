/*
 * Stateless event that the view model posts when a Vas page asks for the scanner.
 */
package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

object BCUiWebViewEventOnScanner: BCUiWebViewEvent(BCUiWebEventType.ALL)
