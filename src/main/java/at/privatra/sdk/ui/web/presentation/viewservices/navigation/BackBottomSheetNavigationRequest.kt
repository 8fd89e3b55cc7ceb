/*
 * Singleton request to navigate back within a bottom sheet, carrying no data.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

object BackBottomSheetNavigationRequest : NavigationRequest()
