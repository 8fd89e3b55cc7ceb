/*
 * Public static entry point to the UI web SDK. initialize builds an implementation through
 * BCUiWebSdkImpl.createInstance and stores it, and each companion setter forwards to that stored
 * instance. initialize must run before any setter, because until then the lateinit instance is
 * unset and every setter throws UninitializedPropertyAccessException.
 */
package at.privatra.sdk.ui.web.business

import android.content.Context

import at.privatra.sdk.token.hms.BCTokenException
import at.privatra.sdk.ui.web.business.settings.BCUiWebConfig
import at.privatra.sdk.ui.web.features.provider.BCUiWebCardProvider
import at.privatra.sdk.ui.web.features.provider.BCUiWebLocationProvider

abstract class BCUiWebSdk {

  internal abstract fun setCardProvider(cardProvider: BCUiWebCardProvider)

  internal abstract fun setLocationProvider(locationProvider: BCUiWebLocationProvider)

  internal abstract fun setPlaySound(canPlaySound: Boolean)

  internal abstract fun setVibrate(canVibrate: Boolean)

  companion object {

    // Replaced on every successful initialize call, so the setters always act on the most recent
    // instance.
    private lateinit var instance: BCUiWebSdk

    @Throws(BCTokenException::class)
    fun initialize(context: Context, config: BCUiWebConfig) {
      instance = BCUiWebSdkImpl.createInstance(context, config)
    }

    fun setCardProvider(cardProvider: BCUiWebCardProvider) {
      instance.setCardProvider(cardProvider)
    }

    fun setLocationProvider(locationProvider: BCUiWebLocationProvider) {
      instance.setLocationProvider(locationProvider)
    }

    fun setPlaySound(canPlaySound: Boolean) {
      instance.setPlaySound(canPlaySound)
    }

    fun setVibrate(canVibrate: Boolean) {
      instance.setVibrate(canVibrate)
    }
  }
}
