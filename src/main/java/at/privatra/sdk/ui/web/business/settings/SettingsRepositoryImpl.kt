/*
 * Keeps the latest config in a BehaviorRelay and derives the loyalty JSON, user agent and
 * test-environment flag from it and the token manager.
 */
package at.privatra.sdk.ui.web.business.settings

import android.content.Context
import at.privatra.sdk.token.hms.BCTokenManager
import at.privatra.sdk.ui.web.business.models.DeviceInfo
import com.jakewharton.rxrelay2.BehaviorRelay

internal class SettingsRepositoryImpl(
    private val context: Context,
    private val tokenManager: BCTokenManager
) : SettingsRepository {
    private val configRelay: BehaviorRelay<BCUiWebConfig> = BehaviorRelay.create()

    /**
     * Reading before any config has been set throws; the setter replaces the held config.
     */
    override var config: BCUiWebConfig
        get() = configRelay.value
            ?: throw Exception("Missing Privatra UI-Web SDK config. Please set config in BCUiWebSDK.initialize().")
        set(value) = configRelay.accept(value)

    /**
     * Null when no config is set, unlike config, which throws.
     */
    override val loyaltyData: String?
        get() = configRelay.value?.loyaltyData?.toJsonString()

    override val userAgent: String
        get() {
            val appScheme = configRelay.value?.appScheme
                ?: error("Missing Privatra UI-Web SDK config parameter 'appScheme'. Please set config in BCUiWebSDK.initialize().")
            return DeviceInfo.getUserAgent(context, appScheme)
        }

    /**
     * True for STAGING and SANDBOX, false for any other environment.
     */
    override val isTestEnvironment: Boolean
        get() = tokenManager.getEnvironment().let {
            it == BCTokenManager.Environment.STAGING || it == BCTokenManager.Environment.SANDBOX
        }
}
