/*
 * Request carrying a mailto url for the navigation service.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

internal class MailtoRequest(val url: String) : NavigationRequest()
