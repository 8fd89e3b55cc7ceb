package at.privatra.sdk.ui.web.features.webview

import androidx.fragment.app.Fragment

import at.privatra.sdk.ui.web.features.common.webview.WebNavigable

/**
 * Entry point for showing the webview interface.
 *
 * For webpage load, please use [load]
 */
public abstract class WebViewFragment : Fragment(), WebNavigable {


    /**
     * The factory returns the abstract type, so callers never depend on the implementation class.
     */
    public companion object {

        /**
         * Creates [WebViewFragment] implementation instance
         */
        public fun createInstance(): WebViewFragment {
            return WebViewFragmentImpl.createInstance()
        }
    }

    /**
     * This is true unless the caller changes it.
     */
    public var isProgressBarEnabled: Boolean = true

    /**
     * Loads requested url into webview.
     *
     * @param url
     * Url for the page which should be opened in the fragment.
     */
    public abstract fun load(url: String)
}
