/*
 * Implements the SDK by storing values in injected repositories: the config goes to
 * SettingsRepository, the providers to ProviderRepository, and the sound and vibration flags to
 * UserRepository. createInstance builds the object and runs initialize before returning it.
 * initialize first checks that BCTokenManager is initialized, and only then stores the config.
 */
package at.privatra.sdk.ui.web.business

import android.content.Context

import at.privatra.sdk.token.hms.BCTokenException
import at.privatra.sdk.token.hms.BCTokenManager
import at.privatra.sdk.token.hms.BCTokenSDKNotInitializedException
import at.privatra.sdk.ui.web.business.provider.ProviderRepository
import at.privatra.sdk.ui.web.business.settings.BCUiWebConfig
import at.privatra.sdk.ui.web.business.settings.SettingsRepository
import at.privatra.sdk.ui.web.business.user.UserRepository
import at.privatra.sdk.ui.web.features.provider.BCUiWebCardProvider
import at.privatra.sdk.ui.web.features.provider.BCUiWebLocationProvider
import at.privatra.sdk.ui.web.injection.KoinComponent

import org.koin.core.component.inject

internal class BCUiWebSdkImpl : BCUiWebSdk(), KoinComponent {

  /**
   * These three repositories are resolved lazily through Koin on first access, so the Koin context
   * must already be set up when a setter or initialize first touches them.
   */
  private val settingsRepository: SettingsRepository by inject()
  private val userRepository: UserRepository by inject()
  private val providerRepository: ProviderRepository by inject()

  @Throws(BCTokenException::class)
  fun initialize(context: Context, config: BCUiWebConfig) {
    // get is called only as a probe and its result is discarded. An uninitialized Token SDK
    // becomes an IllegalStateException, which is unchecked rather than a BCTokenException, and in
    // that case the config is never stored.
    try {
      BCTokenManager.Instance.get()
    } catch (e: BCTokenSDKNotInitializedException) {
      throw IllegalStateException("Missing Privatra UI-Web SDK precondition. Please initialize Token SDK first with TokenManager.Instance.init().")
    }

    settingsRepository.config = config
  }

  override fun setCardProvider(cardProvider: BCUiWebCardProvider) {
    providerRepository.cardProvider = cardProvider
  }

  override fun setLocationProvider(locationProvider: BCUiWebLocationProvider) {
    providerRepository.locationProvider = locationProvider
  }

  override fun setPlaySound(canPlaySound: Boolean) {
    userRepository.setCanPlaySound(canPlaySound)
  }

  override fun setVibrate(canVibrate: Boolean) {
    userRepository.setCanVibrate(canVibrate)
  }

  companion object {
    @Throws(BCTokenException::class)
    fun createInstance(context: Context, config: BCUiWebConfig): BCUiWebSdk {
      // The object is returned only after initialize succeeds, so callers never get an instance
      // whose config is unset.
      val sdkImpl = BCUiWebSdkImpl()
      sdkImpl.initialize(context, config)
      return sdkImpl
    }
  }
}
