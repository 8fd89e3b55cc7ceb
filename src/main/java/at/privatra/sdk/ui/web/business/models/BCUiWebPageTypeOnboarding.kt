/*
 * Page kind with no parameters, visible only inside this module, unlike the other object page
 * kinds.
 */
package at.privatra.sdk.ui.web.business.models

internal object BCUiWebPageTypeOnboarding : BCUiWebPageType()
