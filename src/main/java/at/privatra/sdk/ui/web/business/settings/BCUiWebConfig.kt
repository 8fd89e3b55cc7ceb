package at.privatra.sdk.ui.web.business.settings

import at.privatra.sdk.ui.web.business.models.BCUiWebLoyaltyData

/**
 * Configuration object to pass data to the SDK
 *
 * @param appScheme URL scheme identifier of the host app (f.e. "io.myapp.payment://"), uniqueness of this string cannot be checked on SDK level
 */
public data class BCUiWebConfig(
    val appScheme: String,
    val loyaltyData: BCUiWebLoyaltyData? = null
)
