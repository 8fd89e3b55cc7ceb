/*
 * Navigation contract: subscribes to navigation view requests, executes single requests and
 * reports whether a bottom sheet is added; being a Disposable, it can be disposed.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequest

import io.reactivex.disposables.Disposable

internal interface NavigationService : Disposable {
    fun subscribeViewRequest(viewRequest: ViewRequest<NavigationRequest>)
    fun isBottomSheetAdded(): Boolean
    fun executeNavigationRequest(navRequest: NavigationRequest)
}
