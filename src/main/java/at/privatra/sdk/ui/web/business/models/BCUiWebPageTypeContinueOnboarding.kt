/*
 * Page kind whose only parameter is a card reference string.
 */
package at.privatra.sdk.ui.web.business.models

class BCUiWebPageTypeContinueOnboarding(val cardReference: String) : BCUiWebPageType()
