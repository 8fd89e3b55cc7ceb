/*
 * Declares DELETE calls for the rest client. Each takes request headers, a target URL and query
 * parameters, and returns the response body as a String through the string converter that
 * RestClientSettings registers.
 */
package com.huawei.server.uniwallet.restclient;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.DELETE;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.QueryMap;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;

import java.util.Map;

public interface StringDeleteRestClientService {
    @DELETE
    Submit<String> delete(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> uriParams);

    @DELETE
    Submit<String> deleteWithConfig(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> uriParams, @ClientConfig ClientConfiguration clientConfiguration);
}
