/*
 * Hosts a web view and keeps it in step with the fragment lifecycle. onCreate wires the injected
 * navigation service to the view model's navigation requests until onDestroy. onCreateView
 * inflates the binding, and onViewCreated then runs bindData. bindData subscribes to loading
 * events for the progress bar, until onDestroyView. It also gives the web view its user agent and
 * callback, and replays the last requested url, so a url set before or across view recreation is
 * still shown.
 */
package at.privatra.sdk.ui.web.features.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.privatra.sdk.ui.web.business.notification.NotificationRepository
import at.privatra.sdk.ui.web.databinding.BcuiwebFragmentWebviewBinding
import at.privatra.sdk.ui.web.injection.KoinComponent
import at.privatra.sdk.ui.web.presentation.extensions.setBooleanVisibility
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.NavigationService
import at.privatra.sdk.ui.web.utils.rx.subscribeMain
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class WebViewFragmentImpl : WebViewFragment(), KoinComponent {


    companion object {
        fun createInstance(): WebViewFragment {
            return WebViewFragmentImpl()
        }
    }


    /**
     * Set only in onCreateView. Reading it earlier throws, and load relies on that throw being
     * caught.
     */
    private lateinit var binding: BcuiwebFragmentWebviewBinding

    private val viewModel: WebViewViewModel by viewModel()

    private val navigationService by inject<NavigationService> { parametersOf(this) }

    /**
     * Recreated in each onCreate and disposed in onDestroy, so it lives as long as the fragment
     * instance.
     */
    private lateinit var disposables: CompositeDisposable

    /**
     * Created once and only cleared, not disposed, so the same container accepts new subscriptions
     * each time the view is recreated.
     */
    private val viewDisposables = CompositeDisposable()

    private val notificationRepository: NotificationRepository by inject()

    private var currentUrl: String? = null

    private fun bindData() {
        val consumer: (WebViewEvent) -> Unit = { event ->

            if (event is WebViewEventOnLoading) {
                // The progress bar may always be hidden, but is shown only when enabled. Example:
                // with the bar disabled, isLoading true changes nothing, while isLoading false
                // hides it.
                if (isProgressBarEnabled || !event.isLoading) {
                    binding.progress.setBooleanVisibility(event.isLoading)
                }
            } else if (event is WebViewEventOnLoadingProgressChanged) {
                if (isProgressBarEnabled)
                    binding.progress.progress = event.progress
            }
        }
        viewDisposables.add(
            notificationRepository.webViewEvent
                .subscribeMain(consumer)
        )

        binding.webView.setUserAgent(viewModel.userAgent)
        binding.webView.callback = viewModel.webViewCallback

        // Load the url if it was previously set
        currentUrl?.let {
            this.load(it)
        }
    }

    override fun navigateBack(): Boolean {
        return binding.webView.navigateBack()
    }

    override fun load(url: String) {
        // Stored before loading, so it survives a failed load or a later view recreation.
        currentUrl = url
        try {
            binding.webView.load(url)
        } catch (ignored: Exception) {
            // Failures while loading are ignored; the url is kept for a later bind
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
        navigationService.subscribeViewRequest(viewModel.navigationRequest)
        // Tying the navigation service to this container ends its subscription in onDestroy.
        disposables.add(navigationService)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BcuiwebFragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
    }

    override fun onDestroyView() {
        // Clearing before super stops loading events from touching a binding whose view is being
        // torn down.
        viewDisposables.clear()
        super.onDestroyView()
    }
}
