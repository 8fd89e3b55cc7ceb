package com.huawei.hvi.ability.component.init;

import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;

import javax.net.ssl.HostnameVerifier;

/**
 * HttpConfig, support config HostNameVerifier,DynamicConfig
 */
public final class HttpConfig {

    private HostnameVerifier cusHostNameVerifier;

    private HttpGlobalConfig.IDynamicConfig dynamicConfig;

    private HttpConfig() {
    }

    /**
     * build default config
     *
     * @return the HttpConfig object
     */
    public static HttpConfig build() {
        HttpConfig config = new HttpConfig();
        return config;
    }

    /**
     * get HostNameVerifier
     *
     * @return HostnameVerifier for https  verify
     */
    public HostnameVerifier getCusHostNameVerifier() {
        return cusHostNameVerifier;
    }

    /**
     * set HostNameVerifier
     *
     * @param verifier HostnameVerifier for https verify
     * @return the HttpConfig itself
     */
    public HttpConfig setCusHostNameVerifier(HostnameVerifier verifier) {
        this.cusHostNameVerifier = verifier;
        return this;
    }

    /**
     * get DynamicConfig
     *
     * @return the IDynamicConfig object
     */
    public HttpGlobalConfig.IDynamicConfig getDynamicConfig() {
        return dynamicConfig;
    }

    /**
     * set DynamicConfig
     *
     * @param dynamicConfig DynamicConfig
     * @return the HttpConfig itself
     */
    public HttpConfig setDynamicConfig(HttpGlobalConfig.IDynamicConfig dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
        return this;
    }
}
