/*
 * Abstract fragment for the VAS screen: subclasses supply setCurrentCardId, load and the
 * WebNavigable members, and createInstance hands construction to VasWebViewFragmentImpl. Each
 * overridden lifecycle hook calls super first and then reports the same event to HiAnalytics
 * FragmentInstrumentation, so analytics see the state the framework has already applied.
 */
package at.privatra.sdk.ui.web.features.vas

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import at.privatra.sdk.ui.web.features.common.webview.WebNavigable

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented

abstract class VasWebViewFragment : Fragment(), WebNavigable {
    abstract fun setCurrentCardId(cardId: String)
    abstract fun load(url: String)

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

    companion object {
        /**
         * overlayWebViewOptions may be null. It is passed unchanged to
         * VasWebViewFragmentImpl.createInstance, whose instance is returned as this abstract type.
         */
        fun createInstance(overlayWebViewOptions: String?): VasWebViewFragment {
            return VasWebViewFragmentImpl.createInstance(overlayWebViewOptions)
        }
    }
}
