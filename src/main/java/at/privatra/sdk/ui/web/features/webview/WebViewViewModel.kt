/*
 * Routes a web view's callbacks into the rest of the SDK. Status callbacks (close, wallet privacy,
 * loading, title, progress, errors, resume permission) are wrapped in events and posted to the
 * notification repository. External-browser, phone and mailto links are raised as navigation
 * requests, which the view observes through navigationRequest. Location permission requests go to
 * the registered location provider. Construction throws when the config has no appScheme, so the
 * SDK config must be set before this view model is created.
 */
package at.privatra.sdk.ui.web.features.webview

import androidx.lifecycle.ViewModel

import at.privatra.sdk.ui.web.business.models.BCUiWebError
import at.privatra.sdk.ui.web.business.notification.NotificationRepository
import at.privatra.sdk.ui.web.business.provider.ProviderRepository
import at.privatra.sdk.ui.web.business.settings.SettingsRepository
import at.privatra.sdk.ui.web.features.BCUiWebViewEventOnWalletPrivacy
import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequest
import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequestImpl
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.ExternalBrowserRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.MailtoRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.NavigationRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.PhoneRequest

class WebViewViewModel(
    settingsRepository: SettingsRepository,
    notificationRepository: NotificationRepository,
    providerRepository: ProviderRepository,
) : ViewModel() {

    /**
     * Only this class can raise navigation requests; the view receives the same object typed as
     * the read-only ViewRequest below.
     */
    private val navigationRequestImpl = ViewRequestImpl<NavigationRequest>()
    val navigationRequest: ViewRequest<NavigationRequest> = navigationRequestImpl

    val userAgent: String = settingsRepository.userAgent
    var isProgressBarEnabled = true

    init {
        // error() throws IllegalStateException, so the view model is never created without an
        // appScheme.
        if (settingsRepository.config.appScheme == null) {
            error("Missing Privatra UI-Web SDK config parameter 'appScheme'. Please set config in BCUiWebSDK.initialize().")
        }
    }

    val webViewCallback = object : WebViewCallback {
        override fun onClose() {
            notificationRepository.post(WebViewEventOnClose)
        }

        override fun onWalletPrivacy() {
            notificationRepository.post(BCUiWebViewEventOnWalletPrivacy)
        }

        override fun onShowLoading(isLoading: Boolean) {
            notificationRepository.post(WebViewEventOnLoading(isLoading))
        }

        override fun onError(errorType: BCUiWebError) {
            notificationRepository.post(WebViewEventOnError(errorType))
        }

        override fun onTitleUpdated(title: String) {
            notificationRepository.post(WebViewEventOnTitleUpdated(title))
        }

        override fun onLoadingProgressChanged(progress: Int) {
            notificationRepository.post(WebViewEventOnLoadingProgressChanged(progress))
        }

        override fun onAllowResume(isResumeAllowed: Boolean) {
            notificationRepository.post(WebViewEventOnAllowResume(isResumeAllowed))
        }

        override fun loadExternalBrowser(url: String) {
            navigationRequestImpl.raise(ExternalBrowserRequest(url))
        }

        override fun loadPhone(url: String) {
            navigationRequestImpl.raise(PhoneRequest(url))
        }

        override fun loadMailto(url: String) {
            navigationRequestImpl.raise(MailtoRequest(url))
        }

        override fun requestLocationPermission(success: () -> Unit, error: (errorType: BCUiWebError) -> Unit) {
            // When locationProvider is null the call is skipped, and neither success nor error is
            // invoked.
            providerRepository.locationProvider?.requestLocationPermission(
                { success() },
                { error(it) }
            )
        }
    }
}
