/*
 * Request to navigate back to a destination identified by name.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

class BackToNavigationRequest(val name: String) : NavigationRequest()
