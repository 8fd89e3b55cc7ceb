package com.huawei.dcep.base.network.restclient;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.QueryMap;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;

import java.util.Map;

/**
 * GET requests whose response body comes back as raw text. The request map becomes URL query
 * parameters. The url is given per call. The overload with a ClientConfiguration applies settings
 * to that single call.
 */
public interface StringGetRestClientService {
    /**
     * execute restClient request
     *
     * @param headers api's headers
     * @param url request url
     * @param requestBody request data
     * @return response data
     */
    @GET
    Submit<String> executeRestClientRequest(
            @HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> requestBody);

    /**
     * execute restClient request
     *
     * @param headers api's headers
     * @param url request url
     * @param requestBody request data
     * @param clientConfig client config
     * @return response data
     */
    @GET
    Submit<String> executeRestClientRequest(
            @HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> requestBody,
            @ClientConfig ClientConfiguration clientConfig);
}
