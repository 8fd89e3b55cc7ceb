/*
 * Declares the abstract bottom-sheet dialog that shows content fragments with an optional title
 * and back navigation. createInstance returns the internal implementation built from the given
 * model.
 */
package at.privatra.sdk.ui.web.features.bottomsheet

import androidx.fragment.app.Fragment

import at.privatra.sdk.ui.web.business.models.BCUiWebBottomSheetModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BCUiWebBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        fun createInstance(model: BCUiWebBottomSheetModel): BCUiWebBottomSheetFragment {
            return BCUiWebBottomSheetFragmentImpl.createInstance(model)
        }
    }

    abstract fun showFragment(title: String?, content: Fragment)
    abstract fun popBackStack()
}
