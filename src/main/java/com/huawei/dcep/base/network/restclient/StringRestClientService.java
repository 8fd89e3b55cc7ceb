package com.huawei.dcep.base.network.restclient;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;

import java.util.Map;

/**
 * POST requests that send an already serialized string body and read the response as raw text. The
 * overload with a ClientConfiguration applies settings to that single call.
 */
public interface StringRestClientService {
    /**
     * execute restClient request
     *
     * @param headers api's headers
     * @param url request url
     * @param requestBody request data
     * @return response data
     */
    @POST
    Submit<String> executeRestClientRequest(
            @HeaderMap Map<String, String> headers, @Url String url, @Body String requestBody);

    /**
     * execute restClient request
     *
     * @param headers api's headers
     * @param url request url
     * @param requestBody request data
     * @param clientConfig client config
     * @return response data
     */
    @POST
    Submit<String> executeRestClientRequest(
            @HeaderMap Map<String, String> headers, @Url String url, @Body String requestBody,
            @ClientConfig ClientConfiguration clientConfig);
}
