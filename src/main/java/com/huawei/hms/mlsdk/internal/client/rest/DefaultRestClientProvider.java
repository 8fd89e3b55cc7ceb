/*
 * Concrete provider with no overrides; it keeps all behaviour of AbstractRestClientProvider.
 */
package com.huawei.hms.mlsdk.internal.client.rest;

import com.huawei.hms.mlsdk.common.MLApplication;

public class DefaultRestClientProvider extends AbstractRestClientProvider {
    public DefaultRestClientProvider(MLApplication application) {
        super(application);
    }
}
