/*
 * Keeps one lazily created CheckoutClient and exposes static helpers that create service
 * interfaces and initialize networking through methods inherited from NetworkService.
 */
package com.huawei.petalpay.checkout.request.base;

import com.huawei.petalpay.NetworkService;
import com.huawei.petalpay.checkout.request.header.HeaderParam;

public class CheckoutClient extends NetworkService {
    private static final String TAG = "CheckoutClient";
    private static volatile CheckoutClient checkoutService;

    private CheckoutClient() {
    }

    /**
     * Uses double-checked locking; volatile makes the constructed instance visible to other
     * threads.
     */
    private static CheckoutClient getCheckoutService() {
        if (checkoutService == null) {
            synchronized (CheckoutClient.class) {
                if (checkoutService == null) {
                    checkoutService = new CheckoutClient();
                }
            }
        }
        return checkoutService;
    }

    public static <T> T getService(Class<T> cls, String urlFix, HeaderParam headerParam) {
        return getCheckoutService().getRestClient(cls, urlFix, headerParam).create(cls);
    }

    public static void initNetworkKt() {
        getCheckoutService().initNetworkKit();
    }

    /**
     * Dropping the instance makes the next helper call build a fresh client.
     */
    public static void resetService() {
        checkoutService = null;
    }
}
