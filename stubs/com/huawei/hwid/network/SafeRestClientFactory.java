// Stand-in for the ID SDK's REST client factory: a RestClient (OkHttp underneath) for the base
// address, with the given connect and read timeout and the system's TLS trust.
package com.huawei.hwid.network;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

import java.io.IOException;

public final class SafeRestClientFactory {
    private SafeRestClientFactory() {
    }

    public static RestClient create(Context context, String baseUrl, int timeoutMillis) throws IOException {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IOException("no base url");
        }
        return new RestClient.Builder(context).baseUrl(baseUrl)
                .httpClient(new HttpClient.Builder().connectTimeout(timeoutMillis).readTimeout(timeoutMillis).build())
                .addConverterFactory(new ToStringConverterFactory()).build();
    }
}
