package com.huawei.wallet.commonbase.router;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-process router: finds a provider by domain and name, runs the named action and answers
 * with the values the action put in its result.
 */
public final class LocalRouter {
    private static final String TAG = "LocalRouter";

    private static final LocalRouter INSTANCE = new LocalRouter();

    private final Map<String, WalletProvider> providers = new ConcurrentHashMap<>();

    private LocalRouter() {
    }

    public static LocalRouter getInstance() {
        return INSTANCE;
    }

    private static String key(String domain, String providerName) {
        return domain + "/" + providerName;
    }

    void registerProvider(String domain, WalletProvider provider) {
        if (domain == null || provider == null || provider.getName() == null) {
            LogC.e(TAG, "registerProvider, invalid provider", false);
            return;
        }
        provider.registerActions();
        providers.put(key(domain, provider.getName()), provider);
    }

    /**
     * Runs the action of the request. A provider that is not registered yet is registered first
     * through the request's register class, when it names one. Without provider or action the
     * response holds no values.
     */
    public RouterResponse route(RouterRequest request, WalletActionRequest actionRequest) {
        if (request == null) {
            return new RouterResponse(null);
        }
        WalletProvider provider = providers.get(key(request.domain, request.provider));
        if (provider == null && request.registerClass != null) {
            register(request.registerClass);
            provider = providers.get(key(request.domain, request.provider));
        }
        WalletAction action = provider == null ? null : provider.findAction(request.action);
        if (action == null) {
            LogC.e(TAG, "route, no action " + request.action + " of " + request.provider, false);
            return new RouterResponse(null);
        }
        WalletActionResult result = action.invoke(request.context,
            actionRequest == null ? new WalletActionRequest() : actionRequest);
        return new RouterResponse(result == null ? null : result.values);
    }

    public RouterResponse invoke(RouterRequest request, WalletActionRequest actionRequest) {
        return route(request, actionRequest);
    }

    private static void register(String className) {
        try {
            Object register = Class.forName(className).getDeclaredConstructor().newInstance();
            if (register instanceof WalletProviderRegister) {
                ((WalletProviderRegister) register).registerProviders();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.e(TAG, "register failed: " + className, false);
        }
    }
}
