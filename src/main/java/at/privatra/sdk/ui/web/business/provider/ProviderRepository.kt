/*
 * Holds the card and location providers the host app may register; both can be null.
 */
package at.privatra.sdk.ui.web.business.provider

import at.privatra.sdk.ui.web.features.provider.BCUiWebCardProvider
import at.privatra.sdk.ui.web.features.provider.BCUiWebLocationProvider

interface ProviderRepository {
    var cardProvider: BCUiWebCardProvider?

    var locationProvider: BCUiWebLocationProvider?
}
