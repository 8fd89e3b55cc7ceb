/*
 * Singleton request to dismiss a bottom sheet, carrying no data.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

object DismissBottomSheet : NavigationRequest()
