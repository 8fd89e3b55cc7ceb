/*
 * Stores both providers in plain mutable fields that stay null until the host app sets them; each
 * assignment replaces the earlier provider.
 */
package at.privatra.sdk.ui.web.business.provider

import at.privatra.sdk.ui.web.features.provider.BCUiWebCardProvider
import at.privatra.sdk.ui.web.features.provider.BCUiWebLocationProvider
import at.privatra.sdk.ui.web.injection.KoinComponent

internal class ProviderRepositoryImpl : ProviderRepository, KoinComponent {
    override var cardProvider: BCUiWebCardProvider? = null
    override var locationProvider: BCUiWebLocationProvider? = null
}
