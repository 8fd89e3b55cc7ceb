/*
 * Declares two POST calls to a caller-given URL with JSON content-type and UTF-8 headers. One
 * sends a RestClientRequest as the body, the other a ready-made string, and both return a Submit
 * that yields the raw reply string.
 */
package com.huawei.wallet.restclient.service;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.Headers;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.wallet.restclient.request.RestClientRequest;

public interface RestClientService
{
    @POST
    @Headers({"Content-Type:application/json", "Charset:UTF-8"})
    Submit<String> executeRestClientRequest(@Url String url, @Body RestClientRequest restClientRequest);


    @POST
    @Headers({"Content-Type:application/json", "Charset:UTF-8"})
    Submit<String> executeRestFulClientRequest(@Url String url, @Body String body);
}
