/*
 * Page kind with no parameters, declared as a single object.
 */
package at.privatra.sdk.ui.web.business.models

object BCUiWebPageTypeVas : BCUiWebPageType()
