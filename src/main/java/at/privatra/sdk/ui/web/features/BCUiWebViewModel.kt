/*
 * Turns low-level web view events into SDK-level events and navigation requests. On construction
 * it subscribes to two event streams of the notification repository. Most events are re-posted to
 * the same repository as BCUiWebViewEvent types. Load, overlay and onboarding events instead
 * become navigation requests, raised on a ViewRequest that the UI reads through
 * getNavigationRequest. initialize resolves the page URL through the web repository, then raises
 * the main page and an optional overlay on top of it, in that order. Both subscriptions stay alive
 * until onCleared disposes them.
 */
package at.privatra.sdk.ui.web.features

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import at.privatra.sdk.ui.web.business.models.BCUiWebError
import at.privatra.sdk.ui.web.business.models.BCUiWebInvalidUrlError
import at.privatra.sdk.ui.web.business.models.BCUiWebPageType
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeActivities
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeBasicWebView
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeCardOverlay
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeContinueOnboarding
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeECommercePaymentResult
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeMenu
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeMerchants
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeOnboarding
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypePaymentResult
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeQRCodeResult
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeSuspended
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeVas
import at.privatra.sdk.ui.web.business.models.BCUiWebPaymentData
import at.privatra.sdk.ui.web.business.notification.NotificationRepository
import at.privatra.sdk.ui.web.business.token.WebRepository
import at.privatra.sdk.ui.web.features.vas.VasWebViewEvent
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnError
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnLoad
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnMiniAppId
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnOnboarding
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnOverlayWebView
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnPayment
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnScanner
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnTitleUpdated
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnWalletPrivacy
import at.privatra.sdk.ui.web.features.webview.WebViewEvent
import at.privatra.sdk.ui.web.features.webview.WebViewEventOnAllowResume
import at.privatra.sdk.ui.web.features.webview.WebViewEventOnError
import at.privatra.sdk.ui.web.features.webview.WebViewEventOnTitleUpdated
import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequest
import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequestImpl
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.BottomSheetWebViewNavigationRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.DismissBottomSheet
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.NavigationRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.VasWebViewNavigationRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.WebViewNavigationRequest
import at.privatra.sdk.ui.web.utils.rx.subscribeIO

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch

internal class BCUiWebViewModel(
    private val webRepository: WebRepository,
    private val notificationRepository: NotificationRepository
) : ViewModel() {

    /**
     * Holds both repository subscriptions so that onCleared can drop them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Every navigation request is raised through this instance.
     */
    private val viewRequestImpl = ViewRequestImpl<NavigationRequest>()
    /**
     * The same object, exposed only under its ViewRequest type; getNavigationRequest returns it.
     */
    private val navigationRequest: ViewRequest<NavigationRequest> = viewRequestImpl

    /**
     * Only WebViewNavigationRequest page types read this, and they read it when the request is
     * built after the URL lookup, not when initialize is called.
     */
    var isProgressBarEnabled = true

    /**
     * Subscribing at construction means events are forwarded even before initialize is called.
     */
    init {
        setupNotifications()
    }

    private fun setupNotifications() {
        disposables.add(notificationRepository.webViewEvent
            .subscribeIO {

                // Used as a statement without else, so WebViewEvent subtypes not listed here are
                // dropped silently.
                when (it) {
                    is WebViewEventOnAllowResume -> postAllowResume(it.isResumeAllowed)
                    is WebViewEventOnError -> postError(it.errorType)
                    is WebViewEventOnTitleUpdated -> postTitleUpdated(it.title)
                }
            })

        // Onboarding, load and overlay events lead to navigation. The other listed events are
        // re-posted as SDK events.
        disposables.add(notificationRepository.vasWebViewEvent
            .subscribeIO { event ->
                when (event) {
                    is VasWebViewEventOnPayment -> postPayment(event.paymentParams)
                    is VasWebViewEventOnOnboarding -> openOnboarding()
                    is VasWebViewEventOnLoad -> openBottomSheet(event.url)
                    is VasWebViewEventOnOverlayWebView -> openWebView(event.title, event.url, event.options)
                    is VasWebViewEventOnScanner -> postScanner()
                    is VasWebViewEventOnError -> postError(event.errorType)
                    is VasWebViewEventOnTitleUpdated -> postTitleUpdated(event.title)
                    is VasWebViewEventOnMiniAppId -> postMiniAppId(event.miniAppId)
                    is VasWebViewEventOnWalletPrivacy -> postWalletPrivacy()
                    // Close events are the fragment's (BCUiWebFragmentImpl.closeView).
                    else -> {}
                }
            })
    }

    fun getNavigationRequest(): ViewRequest<NavigationRequest> {
        return navigationRequest
    }

    /**
     * Each call launches a new openPage, so calling it twice raises the navigation requests twice.
     */
    fun initialize(pageType: BCUiWebPageType) {
        openPage(pageType)
    }

    /**
     * The id goes only to the repository's currentCardId; nothing in this class reads it back.
     */
    fun onCardChanged(currentCardId: String) {
        webRepository.currentCardId.accept(currentCardId)
    }

    /**
     * Subscriptions must be disposed here, or they would keep posting after the view model is
     * gone. The framework cancels viewModelScope coroutines on its own.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Raised straight to the view, with no repository event.
     */
    fun dismissBottomSheet() {
        viewRequestImpl.raise(DismissBottomSheet)
    }

    /**
     * Triggered from outside, not by a web event, unlike the other posts in this class.
     */
    fun onClose() {
        notificationRepository.post(BCUiWebViewEventOnClose)
    }

    /**
     * Each post helper wraps the raw value in the matching BCUiWebViewEvent type and posts it back
     * to the same repository that delivered the source event.
     */
    private fun postAllowResume(resumeAllowed: Boolean) {
        notificationRepository.post(BCUiWebViewEventOnAllowResume(resumeAllowed))
    }

    private fun postError(errorType: BCUiWebError) {
        notificationRepository.post(BCUiWebViewEventOnError(errorType))
    }

    private fun postMiniAppId(miniAppId: String) {
        notificationRepository.post(BCUiWebViewEventOnMiniAppId(miniAppId))
    }

    /**
     * The parameter string is wrapped unchanged in BCUiWebPaymentData.
     */
    private fun postPayment(paymentParams: String) {
        notificationRepository.post(BCUiWebViewEventOnPayment(BCUiWebPaymentData(paymentParams)))
    }

    private fun postScanner() {
        notificationRepository.post(BCUiWebViewEventOnScanner)
    }

    private fun postTitleUpdated(title: String) {
        notificationRepository.post(BCUiWebViewEventOnTitleUpdated(title))
    }

    private fun postWalletPrivacy() {
        notificationRepository.post(BCUiWebViewEventOnWalletPrivacy)
    }

    /**
     * Leaves useVasWebView and the overlay options at the request's own defaults.
     */
    private fun openBottomSheet(url: String) {
        viewRequestImpl.raise(BottomSheetWebViewNavigationRequest(title = null, url = url))
    }

    /**
     * Looks up the same URL as the onboarding page type in openPage, but shows it in a bottom
     * sheet with the plain web view.
     */
    private fun openOnboarding() {
        viewModelScope.launch {
            try {
                // A null URL throws the BCUiWebInvalidUrlError object. It is caught just below and
                // posted as the error value, and no navigation is raised.
                val url = webRepository.getUrl(BCUiWebPageTypeOnboarding) ?: throw BCUiWebInvalidUrlError
                viewRequestImpl.raise(BottomSheetWebViewNavigationRequest(title = null, url = url, useVasWebView = false))
            } catch (e: BCUiWebInvalidUrlError) {
                notificationRepository.post(BCUiWebViewEventOnError(e))
            }
        }
    }

    /**
     * Only BCUiWebInvalidUrlError is caught here; any other exception thrown in the coroutine is
     * not handled in this method.
     */
    private fun openPage(pageType: BCUiWebPageType) {
        viewModelScope.launch {
            try {
                val url = webRepository.getUrl(pageType) ?: throw BCUiWebInvalidUrlError
                // This when has no else, so any new page type must be added to one of the two
                // branches before this compiles.
                val request = when (pageType) {
                    is BCUiWebPageTypeOnboarding,
                    is BCUiWebPageTypeContinueOnboarding,
                    is BCUiWebPageTypeSuspended,
                    is BCUiWebPageTypeMenu,
                    is BCUiWebPageTypeCardOverlay,
                    is BCUiWebPageTypeBasicWebView-> {
                        // For example, a BCUiWebPageTypeMenu page with isProgressBarEnabled set to
                        // false gives WebViewNavigationRequest(url, false).
                        WebViewNavigationRequest(url, isProgressBarEnabled)
                    }
                    is BCUiWebPageTypeVas,
                    is BCUiWebPageTypeMerchants,
                    is BCUiWebPageTypeActivities,
                    is BCUiWebPageTypePaymentResult,
                    is BCUiWebPageTypeECommercePaymentResult,
                    is BCUiWebPageTypeQRCodeResult -> VasWebViewNavigationRequest(url)
                }
                // The main page is raised before the overlay so that the overlay's bottom sheet
                // opens on top of it.
                viewRequestImpl.raise(request)
                // An optional overlay page is opened on top of the main page in a bottom sheet
                webRepository.getOverlayUrl(pageType)?.let {
                    // The plain web view is used only for the onboarding overlay. A Menu page's
                    // overlay, for example, gets useVasWebView = true. A null overlay URL opens
                    // nothing.
                    openWebView(title = null, url = it, overlayWebViewOptions = null, useVasWebView = pageType !is BCUiWebPageTypeOnboarding )
                }
            } catch (e: BCUiWebInvalidUrlError) {
                // The error is posted only if no request was raised yet, because the main URL
                // lookup is the only step here that throws it.
                notificationRepository.post(BCUiWebViewEventOnError(e))
            }
        }
    }

    /**
     * Shared by overlay events, which pass their title and options string through unchanged, and
     * by openPage's overlay, which passes nulls. useVasWebView is true unless a caller overrides
     * it.
     */
    private fun openWebView(title: String?, url: String, overlayWebViewOptions: String?, useVasWebView: Boolean = true) {
        viewRequestImpl.raise(
            BottomSheetWebViewNavigationRequest(
                title = title,
                url = url,
                useVasWebView = useVasWebView,
                overlayWebViewOptions = overlayWebViewOptions
            )
        )
    }
}
