/*
 * Holds the SDK's own Koin container, built from the stored application and InjectionModules on
 * the first getKoin call. init must run before that first call, because building the container
 * reads the lateinit application.
 */
package at.privatra.sdk.ui.web.injection

import android.app.Application

import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication

internal object KoinContext {
    private lateinit var application: Application

    private val koin: Lazy<Koin> = lazy {
        koinApplication {
            androidContext(application)
            modules(InjectionModules.modules)
        }.koin
    }

    fun getKoin() = koin.value

    fun init(application: Application) {
        KoinContext.application = application
    }
}
