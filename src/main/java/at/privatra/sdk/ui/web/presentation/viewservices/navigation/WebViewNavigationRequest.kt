/*
 * Navigation request to show a URL in a web view, with its progress bar switched on or off.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

internal class WebViewNavigationRequest(
    val url: String,
    val isProgressBarEnabled: Boolean
) : NavigationRequest()
