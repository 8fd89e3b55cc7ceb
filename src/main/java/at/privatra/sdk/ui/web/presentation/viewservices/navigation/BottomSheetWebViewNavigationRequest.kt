/*
 * Request to open url in a bottom-sheet web view; both flags default to false and the options
 * default to null.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

internal class BottomSheetWebViewNavigationRequest(
    val title: String?,
    val url: String,
    val useVasWebView: Boolean = false,
    val hideTitle: Boolean = false,
    val overlayWebViewOptions: String? = null
) : NavigationRequest()
