/*
 * Resolves the web address for each kind of page the web UI shows, either from data carried on the
 * page type or by asking the token manager. getUrl picks the main page address and getOverlayUrl
 * an optional overlay address, and both dispatch on the page type's class to private helpers.
 * Helpers that await token manager callbacks turn any exception into BCUiWebInvalidUrlError,
 * except the tutorial and continue-onboarding lookups, which fall back instead.
 */
package at.privatra.sdk.ui.web.business.token

import android.content.Context
import at.privatra.sdk.token.hms.BCCard
import at.privatra.sdk.token.hms.BCCardMenuSectionItem
import at.privatra.sdk.token.hms.BCOverlayButton
import at.privatra.sdk.token.hms.BCTokenManager
import at.privatra.sdk.token.hms.BCTutorial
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
import at.privatra.sdk.ui.web.business.models.BCUiWebPaymentResultType
import at.privatra.sdk.ui.web.injection.KoinComponent
import at.privatra.sdk.ui.web.utils.coroutines.awaitCallback
import com.jakewharton.rxrelay2.BehaviorRelay
import java.util.Locale

class WebRepositoryImpl(
    private val context: Context,
    private val tokenManager: BCTokenManager
) : WebRepository, KoinComponent {

    /**
     * Starts with no value, so subscribers receive nothing until a card id is accepted, and each
     * later subscriber then gets the latest one.
     */
    override val currentCardId = BehaviorRelay.create<String>()

    /**
     * Suspends until the token manager's callback delivers the timeline address; any exception
     * raised while waiting is replaced by BCUiWebInvalidUrlError, so callers only handle that one
     * error.
     */
    private suspend fun getActivitiesUrl(): String {
        return try {
            awaitCallback { tokenManager.requestTimelineViewUrl(it) }
        } catch (e: Exception) {
            throw BCUiWebInvalidUrlError
        }
    }

    private fun getCardOverlayUrl(cardOverlayButton: BCOverlayButton): String {
        // A missing button address throws instead of returning null, so getUrl never yields null
        // for a card overlay page.
        return cardOverlayButton.url ?: throw BCUiWebInvalidUrlError
    }

    private suspend fun getContinueOnboardingUrl(cardReference: String): String {
        // getCardDetail also returns a card directly; it is used when the callback yields no URL
        var cardDetail: BCCard? = null
        // The address from the callback's card wins; if waiting throws or that card has no portal
        // address, the card returned directly by getCardDetail is tried, and only when both lack
        // one is the error thrown.
        val card: BCCard? = try {
            awaitCallback<BCCard> { cardDetail = tokenManager.getCardDetail(cardReference, it) }
        } catch (e: Exception) {
            null
        }

        return card?.onboardingPortalUrl
            ?: cardDetail?.onboardingPortalUrl
            ?: throw BCUiWebInvalidUrlError
    }

    private fun getPaymentResultUrlForType(
        paymentData: BCUiWebPaymentData,
        paymentResultType: BCUiWebPaymentResultType
    ): String? {
        // Each result type reads its own field of the payment data, which may be null and then
        // means no overlay.
        return when (paymentResultType) {
            BCUiWebPaymentResultType.SUCCESS -> paymentData.xSuccess
            BCUiWebPaymentResultType.ERROR -> paymentData.xError
            BCUiWebPaymentResultType.CANCEL -> paymentData.xCancel
        }
    }

    private fun getMenuItemUrl(menuItem: BCCardMenuSectionItem): String {
        return menuItem.menuItemUrl ?: throw BCUiWebInvalidUrlError
    }

    private suspend fun getMerchantUrl(): String {
        return try {
            awaitCallback { tokenManager.requestDiscoverViewUrl(it) }
        } catch (e: Exception) {
            throw BCUiWebInvalidUrlError
        }
    }

    private suspend fun getOnboardingUrl(): String {
        return try {
            awaitCallback { tokenManager.getNewCardUrl(it) }
        } catch (e: Exception) {
            throw BCUiWebInvalidUrlError
        }
    }

    /**
     * Only these three page types get an overlay; for onboarding a failed tutorial lookup gives
     * null, meaning no overlay rather than an error.
     */
    override suspend fun getOverlayUrl(pageType: BCUiWebPageType): String? {
        return when (pageType) {
            is BCUiWebPageTypeOnboarding -> getTutorialUrl()
            is BCUiWebPageTypeECommercePaymentResult -> getPaymentResultUrlForType(
                pageType.paymentData, pageType.paymentResultType
            )
            is BCUiWebPageTypeQRCodeResult -> getQRCodeBottomSheetUrl(pageType)
            else -> null
        }
    }

    override suspend fun getUrl(pageType: BCUiWebPageType): String? {
        // The when has no else branch, so adding a new page type stops compilation here until it
        // is handled; only the basic web view and QR code branches can return null.
        return when (pageType) {
            is BCUiWebPageTypeVas -> getVasUrl()
            is BCUiWebPageTypeMerchants -> getMerchantUrl()
            is BCUiWebPageTypeActivities -> getActivitiesUrl()
            is BCUiWebPageTypePaymentResult -> getPaymentResultUrl()
            is BCUiWebPageTypeOnboarding -> getOnboardingUrl()
            is BCUiWebPageTypeContinueOnboarding -> getContinueOnboardingUrl(pageType.cardReference)
            is BCUiWebPageTypeSuspended -> getAccountNotAvailableUrl()
            is BCUiWebPageTypeMenu -> getMenuItemUrl(pageType.menuItem)
            is BCUiWebPageTypeCardOverlay -> getCardOverlayUrl(pageType.cardOverlayButton)
            is BCUiWebPageTypeECommercePaymentResult -> getPaymentResultUrl()
            is BCUiWebPageTypeQRCodeResult -> getQRCodeResultUrl(pageType)
            is BCUiWebPageTypeBasicWebView -> pageType.url
        }
    }

    private fun getQRCodeBottomSheetUrl(pageType: BCUiWebPageTypeQRCodeResult): String? {
        // Pairs with getQRCodeResultUrl: with openInBottomSheet true the overlay shows the page's
        // own address and the main page the VAS address; with it false the main page shows the
        // page's own address and there is no overlay.
        if (pageType.openInBottomSheet) {
            return pageType.url
        }
        return null
    }

    private suspend fun getPaymentResultUrl(): String {
        return try {
            awaitCallback { tokenManager.requestVasPaymentSuccessUrl(it) }
        } catch (e: Exception) {
            throw BCUiWebInvalidUrlError
        }
    }

    private suspend fun getQRCodeResultUrl(pageType: BCUiWebPageTypeQRCodeResult): String? {
        return if (pageType.openInBottomSheet) getVasUrl() else pageType.url
    }

    private fun getAccountNotAvailableUrl(): String {
        // Only the language code is compared, so any German locale, such as de-AT or de-CH, gets
        // the German page and every other language the English one.
        return if (Locale.getDefault().language == Locale.GERMAN.language)
            "https://support.example/de/hilfe/app/konto-nicht-verfuegbar/"
        else
            "https://support.example/en/help/app/account-not-available/"
    }

    private suspend fun getTutorialUrl(): String? {
        return try {
            // A failed tutorial request becomes null, and an empty page list or a missing first
            // button also ends in null.
            awaitCallback<BCTutorial> { tokenManager.requestTutorial(it) }
        } catch (e: Exception) {
            null
        }?.pages?.firstOrNull()?.primaryButton?.url
    }

    /**
     * Also serves the main page of a QR code result that opens in a bottom sheet.
     */
    private suspend fun getVasUrl(): String {
        return try {
            awaitCallback { tokenManager.getBottomSheetWebViewUrl(it) }
        } catch (e: Exception) {
            throw BCUiWebInvalidUrlError
        }
    }
}
