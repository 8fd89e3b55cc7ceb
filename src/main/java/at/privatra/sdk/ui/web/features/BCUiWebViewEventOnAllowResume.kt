/*
 * Web view event that says whether resuming is allowed, with type ALL.
 */
package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

internal class  BCUiWebViewEventOnAllowResume(val isResumeAllowed : Boolean) : BCUiWebViewEvent(BCUiWebEventType.ALL)
