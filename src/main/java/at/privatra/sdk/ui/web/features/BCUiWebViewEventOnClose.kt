/*
 * Stateless singleton close event for the web view, with type ALL.
 */
package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

internal object BCUiWebViewEventOnClose : BCUiWebViewEvent(BCUiWebEventType.ALL)
