package at.privatra.sdk.ui.web.business.token

import at.privatra.sdk.ui.web.business.models.BCUiWebInvalidUrlError
import at.privatra.sdk.ui.web.business.models.BCUiWebPageType

import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * Resolves WebView urls per page type. currentCardId is a BehaviorRelay, so a late subscriber
 * still gets the last card id. getUrl and getOverlayUrl may yield null.
 */
internal  interface WebRepository {
    /**
     * Current CardId used for MiniApp issuance of tokens associated with cards
     */
    val currentCardId: BehaviorRelay<String>

    /**
     * Get the url that needs to be loaded into the WebView for the given page type
     * @param bcUiWebPageType The [BCUiWebPageType] describing the page type to load
     * @return The url
     */
    @Throws(BCUiWebInvalidUrlError::class)
    suspend fun getUrl(bcUiWebPageType: BCUiWebPageType): String?

    /**
     * Get the url that needs to be loaded into the WebView overlay for the given page type
     * @param bcUiWebPageType The [BCUiWebPageType] describing the page type to load
     * @return The overlay url
     */
    @Throws(BCUiWebInvalidUrlError::class)
    suspend fun getOverlayUrl(bcUiWebPageType: BCUiWebPageType): String?
}
