/*
 * Navigation request to show a URL in a VAS web view, with optional overlay options.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

internal class VasWebViewNavigationRequest(
    val url: String,
    val overlayWebViewOptions: String? = null
) : NavigationRequest()
