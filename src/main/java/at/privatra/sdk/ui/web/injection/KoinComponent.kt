/*
 * Makes Koin lookups in implementing classes resolve from the SDK's own container in KoinContext
 * instead of the global one.
 */
package at.privatra.sdk.ui.web.injection

import org.koin.core.Koin

interface KoinComponent : org.koin.core.component.KoinComponent {
    override fun getKoin(): Koin = KoinContext.getKoin()
}
