/*
 * Shows a web view in a fragment, configured through an injected view model, a navigation service
 * and a repository that supplies the current card id. createInstance stores optional overlay
 * options as a string argument. Once the view exists, bindData copies those options into the view
 * model, sets the user agent, callback and location updates, reloads the last URL and forwards
 * each card id to the web view. Subscriptions tied to the view go into viewDisposables and end in
 * onDestroyView, while the navigation subscription lasts from onCreate to onDestroy.
 */
package at.privatra.sdk.ui.web.features.vas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.privatra.sdk.ui.web.business.token.WebRepository
import at.privatra.sdk.ui.web.databinding.BcuiwebFragmentVasWebviewBinding
import at.privatra.sdk.ui.web.injection.KoinComponent
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.NavigationService
import at.privatra.sdk.ui.web.utils.rx.subscribeMain
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class VasWebViewFragmentImpl : VasWebViewFragment(), KoinComponent {

    companion object {
        private const val overlayWebViewOptionsKey = "EXTRA_OVERLAY_WEB_VIEW_OPTIONS"

        private fun restoreOverlayOptions(bundle: Bundle, model: VasWebViewViewModel) {
            // A bundle without the key sets the options to null.
            model.overlayWebViewOptions = bundle.getString(overlayWebViewOptionsKey)
        }

        fun createInstance(overlayWebViewOptions: String?): VasWebViewFragment {
            val args = Bundle(1).apply {
                putString(overlayWebViewOptionsKey, overlayWebViewOptions)
            }
            return VasWebViewFragmentImpl().apply { arguments = args }
        }
    }

    private val viewModel by viewModel<VasWebViewViewModel>()

    private val navigationService: NavigationService by inject {
        parametersOf(this)
    }

    private val webRepository: WebRepository by inject()

    private lateinit var disposables: CompositeDisposable
    /**
     * This container is cleared rather than disposed, so it can take new subscriptions when the
     * view is created again.
     */
    private val viewDisposables = CompositeDisposable()
    private lateinit var binding: BcuiwebFragmentVasWebviewBinding

    /**
     * This field outlives the view, so bindData can load the last requested URL into a newly
     * created web view.
     */
    private var currentUrl: String? = null

    private fun bindData() {
        arguments?.let { restoreOverlayOptions(it, viewModel) }
        binding.webView.setUserAgent(viewModel.userAgent)
        binding.webView.callback = viewModel.webViewCallback
        viewModel.location.subscribeMain {
            binding.webView.setLocation(it)
        }.let { viewDisposables.add(it) }

        viewModel.overlayWebViewOptions?.let(binding.webView::setOverlayWebViewOptions)

        currentUrl?.let { load(it) }
        viewDisposables.add(webRepository.currentCardId.subscribeMain {
            setCurrentCardId(it)
        })
    }

    override fun load(url: String) {
        // The URL is stored before loading. If load runs before onCreateView, the uninitialized
        // binding throws, the catch below swallows it, and bindData loads the URL later.
        currentUrl = url
        try {
            binding.webView.load(url)
        } catch (e : Exception) {
            // errors from the web view are ignored
        }
    }

    override fun navigateBack(): Boolean =
        binding.webView.navigateBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onDestroy disposes this container, and a disposed container cannot be reused, so each
        // onCreate makes a new one.
        disposables = CompositeDisposable()
        navigationService.subscribeViewRequest(viewModel.navigationRequest)
        // Adding the navigation service here lets onDestroy release it together with the
        // container.
        disposables.add(navigationService)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BcuiwebFragmentVasWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindData()
    }

    override fun setCurrentCardId(cardId: String) {
        try {
            binding.webView.setCurrentCardId(cardId)
        } catch (e : Exception) {
            // errors from the web view are ignored
        }
    }

}
