package com.huawei.dcep.base.network.restclient;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.DELETE;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.QueryMap;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;

import java.util.Map;

/**
 * DELETE requests whose response body comes back as raw text. The request map is sent as URL query
 * parameters, not as a body. The overload taking a ClientConfiguration applies settings to that
 * single call.
 */
public interface StringDeleteRestClientService {
    /**
     * execute restClient request
     *
     * @param headers api's headers
     * @param url request url
     * @param requestBody request data
     * @return response data
     */
    @DELETE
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
    @DELETE
    Submit<String> executeRestClientRequest(
            @HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> requestBody,
            @ClientConfig ClientConfiguration clientConfig);
}
