/*
 * Carries a page title that the view model forwards from either web view event stream.
 */
package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class BCUiWebViewEventOnTitleUpdated(
    val title: String
) : BCUiWebViewEvent(BCUiWebEventType.ALL)
