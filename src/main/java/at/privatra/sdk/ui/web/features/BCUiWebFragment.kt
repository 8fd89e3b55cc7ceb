package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.models.BCUiWebPageType
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.BCUiNavigationHandler

/**
 * Starting point for usage of the Privatra SDK UI Web module.
 * All communication with this module has to happen through this interface.
 *
 * Use this class to create a fragment using the [createInstance] factory method.
 * Note that you have to call [onBackPressed] and [onCardChanged] when these events are triggered.
 *
 */
abstract class BCUiWebFragment : BCUiNavigationHandler() {

    var isProgressBarEnabled: Boolean = true

    companion object {
        /**
         * Always returns a BCUiWebFragmentImpl. The page type travels in the fragment arguments,
         * so it survives the system recreating the fragment.
         */
        fun createInstance(pageType: BCUiWebPageType) : BCUiWebFragment {
            return BCUiWebFragmentImpl.createInstance(pageType)
        }
    }

    abstract fun onBackPressed() : Boolean

    abstract fun onCardChanged(currentCardId: String)
}
