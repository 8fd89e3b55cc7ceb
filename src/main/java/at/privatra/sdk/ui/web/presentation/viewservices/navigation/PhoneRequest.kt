/*
 * Navigation request carrying a URL to open in the phone dialer.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

internal class PhoneRequest(val url: String) : NavigationRequest()
