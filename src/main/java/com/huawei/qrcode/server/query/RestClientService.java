/*
 * Annotated request interface that RestClient turns into an implementation; each call takes a full
 * URL and a header map and returns an unsent Submit that yields the body as a String.
 */
package com.huawei.qrcode.server.query;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;

import java.util.HashMap;

/**
 * RestClient
 *
 */
public interface RestClientService {
    /**
     * POST variant that sends body as the request body; RestClientQuery only calls get.
     */
    @POST
    Submit<String> post(@Url String url, @HeaderMap HashMap<String, String> headerMap,
        @Body String body);

    /**
     *
     * @param url
     * @param headerMap
     * @return Submit
     */
    @GET
    Submit<String> get(@Url String url, @HeaderMap HashMap<String, String> headerMap);

}
