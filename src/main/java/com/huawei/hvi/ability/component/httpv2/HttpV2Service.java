package com.huawei.hvi.ability.component.httpv2;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.util.Map;

/**
 * The HTTP/2 post that HttpClient sends through the REST client.
 */
public interface HttpV2Service {
    @POST
    Submit<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body String body);

    @POST
    Submit<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body String body,
        @ClientConfig ClientConfiguration clientConfiguration);
}
