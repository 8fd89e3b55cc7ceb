package com.huawei.hms.mlsdk.cloud;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;

import java.util.Map;

/**
 * ML cloud detection service: posts a JSON request to a path under the client's base URL.
 */
public interface RemoteRequestService {
    @POST
    Submit<String> detect(@Url String path, @HeaderMap Map<String, String> headers, @Body String body);
}
