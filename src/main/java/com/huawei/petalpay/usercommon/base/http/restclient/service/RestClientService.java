/*
 * Declares the HMS RestClient request methods, each returning a Submit that yields the raw
 * response body as a String. The URL is passed per call. The first method posts a body with fixed
 * JSON content-type and charset headers; the other two take caller-supplied headers for GET or
 * POST.
 */
package com.huawei.petalpay.usercommon.base.http.restclient.service;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.Headers;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;

import java.util.Map;

public interface RestClientService {
    @Headers({"Content-Type:application/json", "Charset:UTF-8"})
    @POST
    Submit<String> executeRestClientRequest(@Url String url, @Body String body);

    @GET
    Submit<String> executeRestClientRequestByGet(@Url String url, @HeaderMap Map<String, String> map);

    @POST
    Submit<String> executeRestClientRequestByPost(@Url String url, @HeaderMap Map<String, String> map, @Body String body);
}
