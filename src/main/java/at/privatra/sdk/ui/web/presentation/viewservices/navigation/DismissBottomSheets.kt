/*
 * Singleton request to dismiss bottom sheets, distinct from DismissBottomSheet.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

object DismissBottomSheets : NavigationRequest()
