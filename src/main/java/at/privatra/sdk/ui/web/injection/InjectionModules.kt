/*
 * Defines the Koin dependency-injection setup for the web UI SDK and exposes it as one list for
 * the host app to load at startup. Repositories and the location and device services are
 * singletons that Koin resolves lazily on first request, wiring constructor parameters from the
 * other definitions. Navigation and permission services are built fresh for each request from a
 * caller-supplied Fragment. View models are created through Koin's ViewModel support by
 * constructor injection.
 */
package at.privatra.sdk.ui.web.injection

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import at.privatra.sdk.token.hms.BCTokenManager
import at.privatra.sdk.ui.web.business.notification.NotificationRepository
import at.privatra.sdk.ui.web.business.notification.NotificationRepositoryImpl
import at.privatra.sdk.ui.web.business.provider.ProviderRepository
import at.privatra.sdk.ui.web.business.provider.ProviderRepositoryImpl
import at.privatra.sdk.ui.web.business.settings.SettingsRepository
import at.privatra.sdk.ui.web.business.settings.SettingsRepositoryImpl
import at.privatra.sdk.ui.web.business.token.WebRepository
import at.privatra.sdk.ui.web.business.token.WebRepositoryImpl
import at.privatra.sdk.ui.web.business.user.UserRepository
import at.privatra.sdk.ui.web.business.user.UserRepositoryImpl
import at.privatra.sdk.ui.web.features.BCUiWebViewModel
import at.privatra.sdk.ui.web.features.bottomsheet.BCUiWebBottomSheetViewModel
import at.privatra.sdk.ui.web.features.vas.VasWebViewViewModel
import at.privatra.sdk.ui.web.features.webview.WebViewViewModel
import at.privatra.sdk.ui.web.presentation.viewservices.device.DeviceService
import at.privatra.sdk.ui.web.presentation.viewservices.device.DeviceServiceImpl
import at.privatra.sdk.ui.web.presentation.viewservices.location.LocationService
import at.privatra.sdk.ui.web.presentation.viewservices.location.LocationServiceImpl
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.NavigationService
import at.privatra.sdk.ui.web.presentation.viewservices.navigation.NavigationServiceImpl
import at.privatra.sdk.ui.web.presentation.viewservices.permission.PermissionService
import at.privatra.sdk.ui.web.presentation.viewservices.permission.PermissionServiceImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module for all injections of the SDK
 */
public object InjectionModules {
    internal fun repositoryModule() = module {
        // Created on first request and then shared, so every repository sees the same private
        // preferences file; androidContext() requires the Android context to have been registered
        // when Koin was started.
        single<SharedPreferences> {
            androidContext().getSharedPreferences(
                "at.privatra.sdk.ui.web.BCUiSharedPreferences",
                Context.MODE_PRIVATE,
            )
        }
        // Wraps the instance returned by BCTokenManager.Instance.get() on first resolution instead
        // of constructing a new manager.
        single<BCTokenManager> { BCTokenManager.Instance.get() }
        // singleOf fills each constructor parameter with get(), and bind lets callers request the
        // interface type rather than the implementation.
        singleOf(::ProviderRepositoryImpl) bind ProviderRepository::class
        singleOf(::SettingsRepositoryImpl) bind SettingsRepository::class
        singleOf(::UserRepositoryImpl) bind UserRepository::class
        singleOf(::NotificationRepositoryImpl) bind NotificationRepository::class
        singleOf(::WebRepositoryImpl) bind WebRepository::class
    }

    internal fun serviceModule() = module {
        // A factory builds a new instance per request, and the caller must pass the context as a
        // parameter; anything other than a Fragment, such as an Activity, throws
        // IllegalArgumentException at injection time.
        factory<NavigationService> { (typedContext: Any) ->
            when (typedContext) {
                is Fragment -> NavigationServiceImpl(typedContext, get<ProviderRepository>())
                else -> throw IllegalArgumentException("NavigationService not providable for class ${typedContext.javaClass}")
            }
        }
        factory<PermissionService> { (typedContext: Any) ->
            when (typedContext) {
                is Fragment -> PermissionServiceImpl(typedContext)
                else -> throw IllegalArgumentException("PermissionService not providable for class ${typedContext.javaClass}")
            }
        }
        // Single instances shared by every caller, unlike the per-Fragment factories above.
        singleOf(::LocationServiceImpl) bind LocationService::class
        singleOf(::DeviceServiceImpl) bind DeviceService::class
    }

    internal fun viewModelModule() = module {
        viewModelOf(::BCUiWebViewModel)
        viewModelOf(::WebViewViewModel)
        viewModelOf(::VasWebViewViewModel)
        viewModelOf(::BCUiWebBottomSheetViewModel)
    }

    /**
     * Built once when the object is first accessed; each module function call creates a new
     * Module, so this list holds the set the host should load.
     */
    public val modules: List<Module> = listOf(
        serviceModule(),
        repositoryModule(),
        viewModelModule(),
    )
}
