/*
 * Builds one RestClient per instance during construction, using the connect and read timeouts from
 * the given HttpConfig and allowing one retry when a connection fails. The client gets a string
 * converter and a Gson converter, and getRestClient hands out the built client. After the client
 * is built, the DNS manager is set up with the shared app context.
 */
package com.huawei.hvi.ability.component.httpv2;

import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.dnkeeper.DefaultDNKeeper;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;
import com.huawei.hvi.ability.component.http.transport.beans.HttpConfig;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * Network connection initialization
 */
public class ClientManager {
    protected RestClient restClient;

    protected HttpConfig httpConfig;

    /**
     *  create a clientManager by httpConfig
     *  
     * @param httpConfig init the client by httpConfig, must not be null
     */
    public ClientManager(HttpConfig httpConfig) {
        // Must be assigned before initClient runs, because initClient reads both timeouts from
        // this config; a null config fails there with a NullPointerException.
        this.httpConfig = httpConfig;

        initClient();
    }

    public RestClient getRestClient() {
        return restClient;
    }

    private void initClient() {

        Logger.i("ClientManager", "init, context = " + AppContext.getContext());
        RestClient.Builder builder = new RestClient.Builder(AppContext.getContext());

        HttpClient okHttpClient = new HttpClient.Builder().
            connectTimeout(httpConfig.getConnectTimeout()).
            readTimeout(httpConfig.getReadTimeout()).
            retryTimeOnConnectionFailure(1).
            build();

        restClient =
            builder
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .validateEagerly(true)
                .httpClient(okHttpClient)
                .build();

        // Runs only after restClient has been assigned, and uses the same AppContext context that
        // the builder received.
        DNManager.getInstance().init(AppContext.getContext(), DefaultDNKeeper.getInstance(AppContext.getContext()));
    }

}
