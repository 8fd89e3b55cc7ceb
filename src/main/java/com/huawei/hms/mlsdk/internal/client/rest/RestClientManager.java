/*
 * Caches RestClient instances by provider class and base URL, and sends remote detection requests
 * over a list of URLs, returning the first response with code 200. When none succeeds, the last
 * response received decides which MLException is thrown, telling an invalid token apart from other
 * failures. The instance and the client cache are process-wide, and executeRequest is synchronized
 * on the instance.
 */
package com.huawei.hms.mlsdk.internal.client.rest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.mlkit.common.internal.client.SmartLog;
import com.huawei.hms.mlsdk.cloud.RemoteRequestService;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.restclient.RestClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestClientManager {

    private static RestClientManager instance;

    private static Map<String, RestClient> clientCache = new HashMap();

    public static RestClientManager getInstance(){
        synchronized (RestClientManager.class) {
            if (instance == null) {
                instance = new RestClientManager();
            }

            return instance;
        }
    }

    /**
     * The key joins the provider class name and baseUrl, so a null baseUrl gets a key ending in
     * "null" while the provider resolves it to the configured service URL. A new provider is
     * constructed on every call, even on a cache hit.
     */
    public RestClient getRestClient(String baseUrl){

        String className = DefaultRestClientProvider.class.getName();

        MLApplication application = MLApplication.getInstance();
        RestClient restClient = null;
        AbstractRestClientProvider provider = new DefaultRestClientProvider(application);

        String cacheKey = className + "." + baseUrl;

        if (clientCache.containsKey(cacheKey)) {
            restClient = clientCache.get(cacheKey);
        } else {
            try {
                restClient = provider.createRestClient(baseUrl);

                this.cacheClient(cacheKey, restClient);
            } catch (RuntimeException runtimeException) {
                throw runtimeException;
            } catch (Exception exception) {
                restClient = null;
            }
        }

        return restClient;
    }


    /**
     * Remove followed by put, both under the map's lock, replaces any entry already stored for the
     * key.
     */
    private void cacheClient(String key, RestClient client) {
        synchronized (clientCache) {
            clientCache.remove(key);
            clientCache.put(key, client);
        }
    }

    public synchronized Response<String> executeRequest(List<String> urlList, Class<?> classType, String content,
                                                        Map<String, String> headers, String token, String tag) throws MLException {
        Response<String> productList = null;
        // URLs are tried in order. An IOException is logged and the next URL is tried, and an
        // unsupported classType is only logged, so productList keeps the last response actually
        // received.
        for (String url : urlList) {
            try {
                if (classType == RemoteRequestService.class) {
                    RestClient restClient = getRestClient(url);
                    productList = ((RemoteRequestService) restClient.create(classType)).detect(content, headers, token)
                            .execute();
                    if (productList != null && productList.getCode() == 200) {
                        return productList;
                    }
                } else {
                    SmartLog.i(tag, "unknown service type = " + classType.getSimpleName());
                }
            } catch (IOException e) {
                SmartLog.e(tag, "Error===> " + e.getMessage());
            }

        }


        // Example: with two URLs, a 401 from the first and an IOException from the second leave
        // the 401 in productList, which leads to the token check. An empty list, or a final
        // response that is not 401, gives code 3.
        if (productList == null || productList.getCode() != 401) {
            throw new MLException("Cloud product vision search failed.", 3);
        }
        SmartLog.i(tag, "failed message = " + productList.getMessage() + ", code = " +
                productList.getCode());
        ResponseBody responseBody = productList.getErrorBody();
        if (responseBody != null) {
            try {
                String errResponse = new String(responseBody.bytes());
                if (!TextUtils.isEmpty(errResponse)) {
                    Gson gson = new Gson();
                    RestErrorResponse restResponse = gson.fromJson(errResponse,
                            RestErrorResponse.class);

                    // Only a 401 whose JSON error body carries retCode 001001 maps to code 19. An
                    // unreadable or malformed body, or any other retCode, ends in code 15.
                    if (restResponse != null && "001001".equals(restResponse.getRetCode())) {
                        throw new MLException("Token is invalid or expired.", 19);
                    }
                }
            } catch (IOException e) {
                // an unreadable error body falls through to the generic failure below
            } catch (JsonSyntaxException e) {
                // a malformed error body falls through to the generic failure below
            }
        }
        throw new MLException("Cloud product vision search failed.", 15);
    }

    private RestClientManager() {

    }
}
