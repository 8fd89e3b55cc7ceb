package com.huawei.hms.mlsdk.internal.client.rest;

import com.huawei.hms.network.restclient.RestClient;

/**
 * Creates the REST client for an ML service base URL.
 */
public interface RestClientProvider {
    RestClient createRestClient(String url);
}
