package com.huawei.server.uniwallet.restclienthttp;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.restclient.RestClientSettings;
import com.huawei.server.uniwallet.restclient.StringDeleteRestClientService;
import com.huawei.server.uniwallet.restclient.StringGetRestClientService;
import com.huawei.server.uniwallet.restclient.StringPutRestClientService;
import com.huawei.server.uniwallet.restclient.StringRestClientService;
import com.huawei.server.uniwallet.restclienthttp.httputil.TimeExecuteBuilder;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientInitNullException;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientInitNullSubmitException;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientResponseNullException;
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

    private TimeExecuteBuilder timeBuilder;

    private long startTime;

    protected String mUrl;

    protected int mRequestType = 2;

    protected int mTimeout = RestClientSettings.DEFAULT_TIMEOUT_MS;

    protected Map<String, String> headMaps;

    protected Map<String, String> bodyMaps;

    public BaseRestClient(Context context, String url, Map<String, String> headMaps, Map<String, String> bodyMaps) {
        this.restContext = context;
        this.mUrl = url;
        this.headMaps = headMaps == null ? new LinkedHashMap<>() : headMaps;
        this.bodyMaps = bodyMaps == null ? new LinkedHashMap<>() : bodyMaps;
    }

    /** Sets the time the request may take, in milliseconds; zero or less keeps the default. */
    public void setClientTimeout(int timeout) {
        if (timeout > 0) {
            this.mTimeout = timeout;
        }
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
        timeBuilder = builder;
        startTime = System.currentTimeMillis();
        RestClient client = RestClientSettings.getRestClientWithTimeout(mUrl, restContext, mTimeout);
        if (client == null) {
            throw new RestClientInitNullException("restClient is null");
        }
        Map<String, String> heads = headMaps.isEmpty() ? getDefaultMaps() : headMaps;
        Submit<String> submit;
        if (mRequestType == 1) {
            submit = client.create(StringGetRestClientService.class).get(heads, mUrl, bodyMaps);
        } else if (mRequestType == 3) {
            submit = client.create(StringDeleteRestClientService.class).delete(heads, mUrl, bodyMaps);
        } else if (mRequestType == 4) {
            submit = client.create(StringPutRestClientService.class).put(heads, mUrl, requestStr);
        } else {
            submit = client.create(StringRestClientService.class).post(heads, mUrl, requestStr);
        }
        if (submit == null) {
            throw new RestClientInitNullSubmitException();
        }
        Response<String> response;
        try {
            response = submit.execute();
        } catch (IOException e) {
            RestClientUtil.handleRequestFailure(restContext, submit);
            throw e;
        }
        if (response == null) {
            throw new RestClientResponseNullException();
        }
        builder.append(" |after open https connection:" + System.currentTimeMillis());
        int code = response.getCode();
        reportHttpDurationInfo(response.isSuccessful(), code);
        if (response.isSuccessful()) {
            return handleSucceedResult(response.getBody());
        }
        return handleFailResult(code, response.getMessage(), response.getErrorBody());
    }

    public void reportHttpDurationInfo(boolean isSuccess, int code) {
        String info = "url:" + mUrl + "; success:" + isSuccess + "; code:" + code + "; duration:"
                + (System.currentTimeMillis() - startTime) + (timeBuilder == null ? "" : timeBuilder.content.toString());
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "reportHttpDurationInfo " + info, false);
        BaseHianalyticsUtil.reportEventDesc("http_process_time", info);
    }
}
