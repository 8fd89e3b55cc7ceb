/*
 * Page kind that carries one BCOverlayButton as its parameter.
 */
package at.privatra.sdk.ui.web.business.models

import at.privatra.sdk.token.hms.BCOverlayButton

class BCUiWebPageTypeCardOverlay(val cardOverlayButton: BCOverlayButton) : BCUiWebPageType()
