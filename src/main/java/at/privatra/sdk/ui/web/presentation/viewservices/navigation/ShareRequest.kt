/*
 * Navigation request carrying text content to share through a system chooser.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

internal class ShareRequest(val content: String) : NavigationRequest()
