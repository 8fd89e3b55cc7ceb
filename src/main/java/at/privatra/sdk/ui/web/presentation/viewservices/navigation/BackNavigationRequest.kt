/*
 * Back navigation request; allowBackFromPin stays false unless the caller sets it.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

class BackNavigationRequest(val allowBackFromPin: Boolean = false) : NavigationRequest()
