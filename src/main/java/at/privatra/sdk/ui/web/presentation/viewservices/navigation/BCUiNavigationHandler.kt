/*
 * Base fragment for navigation handlers that carries a display mode and forwards each overridden
 * lifecycle or visibility callback to HiAnalytics FragmentInstrumentation. Every override calls
 * super first and then reports the same arguments, so a subclass overriding these methods must
 * call super to keep the reporting.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented

abstract class BCUiNavigationHandler : Fragment() {
    /**
     * Defaults to CONTAINER; open so a subclass can supply its own mode.
     */
    open var mode: Mode = Mode.CONTAINER

    enum class Mode {
        CONTAINER,
        OVERLAY
    }

    @HAInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden)
    }

    @HAInstrumented
    override fun onPause() {
        super.onPause()
        FragmentInstrumentation.onPauseByFragment(this)
    }

    @HAInstrumented
    override fun onResume() {
        super.onResume()
        FragmentInstrumentation.onResumeByFragment(this)
    }

    @HAInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState)
    }

    @HAInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser)
    }
}
