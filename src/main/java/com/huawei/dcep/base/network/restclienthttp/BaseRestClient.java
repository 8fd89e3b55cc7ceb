package com.huawei.dcep.base.network.restclienthttp;

import android.content.Context;

import com.huawei.dcep.base.network.restclient.RestClientSettings;
import com.huawei.dcep.base.network.restclient.StringDeleteRestClientService;
import com.huawei.dcep.base.network.restclient.StringGetRestClientService;
import com.huawei.dcep.base.network.restclient.StringPutRestClientService;
import com.huawei.dcep.base.network.restclient.StringRestClientService;
import com.huawei.dcep.base.network.restclienthttp.httputil.TimeExecuteBuilder;
import com.huawei.dcep.base.network.restclienthttp.restclientexception.RestClientInitNullException;
import com.huawei.dcep.base.network.restclienthttp.restclientexception.RestClientInitNullSubmitException;
import com.huawei.dcep.base.network.restclienthttp.restclientexception.RestClientResponseNullException;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends one request through the shared RestClient of the url and hands the answer to
 * handleSucceedResult (2xx) or handleFailResult (any other status).
 * Request types: 1 GET, 3 DELETE, 4 PUT, anything else POST; GET and DELETE send bodyMaps as query.
 */
public abstract class BaseRestClient<Result, RequestParams> extends BaseHttpParams {
    private static final String TAG = "BaseRestClient";

    private final Context restContext;

    protected String mUrl;

    protected int mRequestType = 2;

    protected Map<String, String> headMaps;

    protected Map<String, String> bodyMaps;

    public BaseRestClient(Context context, String url, Map<String, String> headMaps, Map<String, String> bodyMaps) {
        this.restContext = context;
        this.mUrl = url;
        this.headMaps = headMaps == null ? new LinkedHashMap<>() : headMaps;
        this.bodyMaps = bodyMaps == null ? new LinkedHashMap<>() : bodyMaps;
    }

    public static Map<String, String> getDefaultMaps() {
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put("Content-Type", "application/json");
        maps.put("Charset", "UTF-8");
        return maps;
    }

    public abstract Result handleSucceedResult(String response);

    public abstract Result handleFailResult(int code, String info, Object object);

    public Result doRestClientProcessTask(TimeExecuteBuilder builder, String requestStr) throws
            RestClientInitNullException, RestClientInitNullSubmitException, RestClientResponseNullException,
            IOException {
        RestClient client = RestClientSettings.getRestClient(mUrl, restContext);
        if (client == null) {
            throw new RestClientInitNullException("restClient is null");
        }
        Map<String, String> heads = headMaps.isEmpty() ? getDefaultMaps() : headMaps;
        Submit<String> submit;
        if (mRequestType == 1) {
            submit = client.create(StringGetRestClientService.class).executeRestClientRequest(heads, mUrl, bodyMaps);
        } else if (mRequestType == 3) {
            submit = client.create(StringDeleteRestClientService.class)
                    .executeRestClientRequest(heads, mUrl, bodyMaps);
        } else if (mRequestType == 4) {
            submit = client.create(StringPutRestClientService.class).executeRestClientRequest(heads, mUrl, requestStr);
        } else {
            submit = client.create(StringRestClientService.class).executeRestClientRequest(heads, mUrl, requestStr);
        }
        if (submit == null) {
            throw new RestClientInitNullSubmitException();
        }
        Response<String> response = submit.execute();
        if (response == null) {
            throw new RestClientResponseNullException();
        }
        if (builder != null) {
            builder.append(" |after open https connection:" + System.currentTimeMillis());
        }
        int code = response.getCode();
        LogC.i(TAG, getSubProcessPrefix() + "response code " + code, false);
        if (response.isSuccessful()) {
            return handleSucceedResult(response.getBody());
        }
        return handleFailResult(code, response.getMessage(), response.getErrorBody());
    }
}
