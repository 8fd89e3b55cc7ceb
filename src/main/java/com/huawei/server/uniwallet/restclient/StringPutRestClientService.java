/*
 * Declares PUT calls that send a raw String body with the given headers to the given URL and
 * return the response body as a String, using the converters RestClientSettings registers.
 */
package com.huawei.server.uniwallet.restclient;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.PUT;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;

import java.util.Map;

public interface StringPutRestClientService {
    @PUT
    Submit<String> put(@HeaderMap Map<String, String> headers, @Url String url, @Body String body);

    @PUT
    Submit<String> putWithConfig(@HeaderMap Map<String, String> headers, @Url String url, @Body String body, @ClientConfig ClientConfiguration clientConfiguration);
}
