/*
 * Exposes the SDK config and values derived from it.
 */
package at.privatra.sdk.ui.web.business.settings

interface SettingsRepository {
    var config: BCUiWebConfig
    val loyaltyData: String?
    val userAgent: String
    val isTestEnvironment: Boolean
}
