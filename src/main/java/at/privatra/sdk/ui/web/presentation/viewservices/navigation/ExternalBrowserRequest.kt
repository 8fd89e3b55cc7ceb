/*
 * Request to open the given url in an external browser.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

internal class ExternalBrowserRequest(val url: String): NavigationRequest()
