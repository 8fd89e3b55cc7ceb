/*
 * Request to show a bottom sheet described by the given model.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

import at.privatra.sdk.ui.web.business.models.BCUiWebBottomSheetModel

internal class BottomSheetNavigationRequest(val model: BCUiWebBottomSheetModel) : NavigationRequest()
