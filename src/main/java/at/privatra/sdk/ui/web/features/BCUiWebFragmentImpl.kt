/*
 * Implements the public web fragment by forwarding host callbacks and web view events to a view
 * model and a navigation service. createInstance stores the page type in the arguments, and
 * onViewCreated subscribes to close events before passing that page type to the view model. Back
 * presses go to the navigation service, and card changes go to the view model. The navigation
 * subscription lasts from onCreate to onDestroy, and the event subscriptions last from
 * onViewCreated to onDestroyView.
 */
package at.privatra.sdk.ui.web.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import at.privatra.sdk.ui.web.R
import at.privatra.sdk.ui.web.business.models.BCUiWebPageType
import at.privatra.sdk.ui.web.business.notification.NotificationRepository
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnClose
import at.privatra.sdk.ui.web.features.webview.WebViewEventOnClose
import at.privatra.sdk.ui.web.injection.KoinComponent
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.BackNavigationRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.NavigationService
import at.privatra.sdk.ui.web.utils.rx.subscribeIO
import at.privatra.sdk.ui.web.utils.timber.TimberDebugTree

import io.reactivex.disposables.CompositeDisposable

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import timber.log.Timber

/**
 * Fragment with proxy capabilities between the initiating app and [NavigationService]
 *
 */
internal class BCUiWebFragmentImpl : BCUiWebFragment(), KoinComponent {

    /**
     * Assigned in onCreate, so it cannot be used before then; each onCreate creates a new set
     * instead of reusing one that was disposed.
     */
    private lateinit var disposables: CompositeDisposable
    private val viewModel: BCUiWebViewModel by viewModel()
    private val navigationService: NavigationService by inject { parametersOf(this) }
    private val notificationRepository : NotificationRepository by inject()

    /**
     * Cleared rather than disposed in onDestroyView, so the same set can take new subscriptions
     * when the view is created again.
     */
    private val viewDisposables = CompositeDisposable()

    init {
        // The flag lives in the companion, so the debug tree is planted once per process however
        // many fragments are created; planting it more than once would log each line repeatedly.
        if (!debugTreePlanted) {
            debugTreePlanted = true
            Timber.plant(TimberDebugTree())
        }
    }

    companion object {
        private const val EXTRA_PAGE_TYPE_KEY = "EXTRA_PAGE_TPYE"

        private var debugTreePlanted = false

        fun createInstance(pageType: BCUiWebPageType) : BCUiWebFragment {
            val bcUiWebViewFragment = BCUiWebFragmentImpl()
            bcUiWebViewFragment.arguments = Bundle(1).apply {
                putSerializable(EXTRA_PAGE_TYPE_KEY, pageType)
            }

            return bcUiWebViewFragment
        }

        private fun initializeViewModelFromBundle(bundle: Bundle, model: BCUiWebViewModel) {
            // Requires the page type stored by createInstance; if the key is missing or holds
            // another type, the cast throws.
            model.initialize(bundle.getSerializable(EXTRA_PAGE_TYPE_KEY) as BCUiWebPageType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before onCreateView so the layout is inflated with this theme.
        activity?.setTheme(R.style.BCUi_Theme)
        // Created here for the navigation subscription, released in onDestroy. Notification
        // subscriptions are tied to the view and released in onDestroyView.
        disposables = CompositeDisposable()
        navigationService.subscribeViewRequest(viewModel.getNavigationRequest())
        // Adding the navigation service to this set makes onDestroy dispose it together with its
        // view request subscription.
        disposables.add(navigationService)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bcuiweb_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeFromArguments()
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() : Boolean {
        // Always returns true, so the host treats every back press as handled by the navigation
        // service.
        navigationService.executeNavigationRequest(BackNavigationRequest())
        return true
    }

    override fun onCardChanged(currentCardId: String) {
        viewModel.onCardChanged(currentCardId)
    }

    private fun initializeFromArguments() {
        setupNotifications()

        arguments?.let { initializeViewModelFromBundle(it, viewModel) }
    }

    private fun setupNotifications() {
        viewDisposables.add(notificationRepository.webViewEvent.subscribeIO {
            when (it) {
                is WebViewEventOnClose -> closeView()
            }
        })

        viewDisposables.add(notificationRepository.vasWebViewEvent.subscribeIO {
            when (it) {
                is VasWebViewEventOnClose -> closeView()
                else -> {}
            }
        })
    }

    private fun closeView() {
        // A close event only dismisses an open bottom sheet; the whole view closes only when no
        // sheet is shown.
        if (navigationService.isBottomSheetAdded()) {
            viewModel.dismissBottomSheet()
        } else {
            viewModel.onClose()
        }
    }
}
