/*
 * Implements VasWebViewCallback for the web view feature and turns each event into one of three
 * outputs. These are a navigation request raised on navigationRequest, a notification posted to
 * the notification repository, or a direct device action. It also keeps the latest device location
 * in a relay, filled from the location provider at construction and again whenever the page asks
 * for it. Construction fails unless the SDK config has an appScheme.
 */
package at.privatra.sdk.ui.web.features.vas

import android.location.Location

import androidx.lifecycle.ViewModel

import at.privatra.sdk.ui.web.business.models.BCUiWebError
import at.privatra.sdk.ui.web.business.notification.NotificationRepository
import at.privatra.sdk.ui.web.business.provider.ProviderRepository
import at.privatra.sdk.ui.web.business.settings.SettingsRepository
import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequest
import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequestImpl
import at.privatra.sdk.ui.web.presentation.viewservices.device.DeviceService
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.ExternalBrowserRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.MailtoRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.NavigationRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.PhoneRequest
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.ShareRequest

import com.jakewharton.rxrelay2.BehaviorRelay

class VasWebViewViewModel(
    settingsRepository: SettingsRepository,
    notificationRepository: NotificationRepository,
    deviceService: DeviceService,
    private val providerRepository: ProviderRepository
): ViewModel() {

    private val _navigationRequest = ViewRequestImpl<NavigationRequest>()
    val navigationRequest: ViewRequest<NavigationRequest> = _navigationRequest
    val userAgent: String = settingsRepository.userAgent
    /**
     * BehaviorRelay keeps the most recent location and replays it to each new subscriber. It never
     * emits an error and stays empty until the first location arrives.
     */
    val location: BehaviorRelay<Location> = BehaviorRelay.create<Location>()
    /**
     * onPayment passes whether this is non-null as the second argument of its payment event.
     */
    var overlayWebViewOptions: String? = null

    init {
        if (settingsRepository.config.appScheme == null) {
            throw IllegalStateException("Missing Privatra UI-Web SDK config parameter 'appScheme'. Please set config in BCUiWebSDK.initialize().")
        }
        // The first request is not forced, and any exception it throws, including a missing
        // location provider, is swallowed so construction still succeeds.
        try {
            requestLocation(false)
        } catch (_: Exception) {}

    }

    /**
     * Throws when no location provider is set. On success the location is pushed into the relay,
     * and the failure lambda ignores errors, so a failed lookup leaves the relay unchanged.
     */
    fun requestLocation(forceLocationRequest: Boolean) {
        providerRepository.locationProvider?.let {
            it.getLocation({ location -> this.location.accept(location) }, {}, forceLocationRequest)
        } ?: throw Exception("Location provider provider not set!")
    }

    val webViewCallback: VasWebViewCallback = object : VasWebViewCallback {
        override fun loadExternalBrowser(url: String) {
            _navigationRequest.raise(ExternalBrowserRequest(url))
        }

        override fun loadMailto(url: String) {
            _navigationRequest.raise(MailtoRequest(url))
        }

        override fun loadPhone(url: String) {
            _navigationRequest.raise(PhoneRequest(url))
        }

        override fun onClose() {
            notificationRepository.post(VasWebViewEventOnClose)
        }

        override fun onError(errorType: BCUiWebError) {
            notificationRepository.post(VasWebViewEventOnError(errorType))
        }

        override fun onLoad(url: String) {
            notificationRepository.post(VasWebViewEventOnLoad(url))
        }

        override fun onOnboarding() {
            notificationRepository.post(VasWebViewEventOnOnboarding)
        }

        override fun onPayment(paymentParams: String) {
            notificationRepository.post(VasWebViewEventOnPayment(paymentParams, overlayWebViewOptions != null))
        }

        override fun onScanner() {
            notificationRepository.post(VasWebViewEventOnScanner)
        }

        override fun onSound(soundType: String) {
            deviceService.playSound(soundType)
        }

        override fun onTitleUpdated(title: String) {
            notificationRepository.post(VasWebViewEventOnTitleUpdated(title))
        }

        override fun onVibrate() {
            deviceService.vibrate()
        }

        override fun onWalletPrivacy() {
            notificationRepository.post(VasWebViewEventOnWalletPrivacy)
        }

        override fun share(content: String) {
            _navigationRequest.raise(ShareRequest(content))
        }

        // Requests that come from the page are forced, unlike the initial one made at
        // construction.
        override fun onRequestLocation() {
            requestLocation(true)
        }

        override fun setMiniAppId(id: String) {
            notificationRepository.post(VasWebViewEventOnMiniAppId(id))
        }

        override fun onOverlayWebView(
            url: String,
            title: String?,
            heightInPercent: Int,
            options: String?,
            miniAppId: String?
        ) {
            // A supplied miniAppId is posted as its own mini-app-id event before the overlay
            // event, which carries no mini app id itself.
            miniAppId?.let { setMiniAppId(it) }
            notificationRepository.post(VasWebViewEventOnOverlayWebView(url, title, heightInPercent, options))
        }

        override val canPay: Boolean
            get() {
                // Queried from the card provider on every read, and throws when no card provider
                // is registered.
                val cardProvider = providerRepository.cardProvider ?:throw Exception("Card provider not set!")
                return cardProvider.getCanPay()
            }
        // Read from settings on every access, so a change there shows up in the next loyalty
        // query.
        override val loyaltyData: String?
            get() = settingsRepository.loyaltyData
    }
}
