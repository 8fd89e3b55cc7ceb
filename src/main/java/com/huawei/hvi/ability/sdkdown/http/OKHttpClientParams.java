/*
 * Mutable holder of HTTP client limits and timeouts. Each field starts at the default shown and
 * changes only through its setter. Setters store any int as given, with no range check, so zero or
 * negative values reach whatever reads them.
 */
package com.huawei.hvi.ability.sdkdown.http;

public class OKHttpClientParams {
    /**
     * Total request cap. The two per-host caps below are separate values, and nothing here keeps
     * them at or under this total.
     */
    private int maxRequests = 64;
    private int maxHttp1RequestsPerHost = 5;
    private int maxHttp2RequestsPerHost = 32;
    private int maxIdleConnections = 5;
    private int keepAliveDuration = 5;
    /**
     * The three timeouts share the default 10 and carry no unit in this class, so readers must
     * agree on one unit for all of them.
     */
    private int connectTimeout = 10;
    private int readTimeout = 10;
    private int writeTimeout = 10;

    public int getMaxRequests() {
        return maxRequests;
    }

    public void setMaxRequests(final int maxRequests) {
        this.maxRequests = maxRequests;
    }

    public int getMaxHttp1RequestsPerHost() {
        return maxHttp1RequestsPerHost;
    }

    public void setMaxHttp1RequestsPerHost(final int maxHttp1RequestsPerHost) {
        this.maxHttp1RequestsPerHost = maxHttp1RequestsPerHost;
    }

    public int getMaxHttp2RequestsPerHost() {
        return maxHttp2RequestsPerHost;
    }

    public void setMaxHttp2RequestsPerHost(final int maxHttp2RequestsPerHost) {
        this.maxHttp2RequestsPerHost = maxHttp2RequestsPerHost;
    }

    public int getMaxIdleConnections() {
        return maxIdleConnections;
    }

    public void setMaxIdleConnections(final int maxIdleConnections) {
        this.maxIdleConnections = maxIdleConnections;
    }

    public int getKeepAliveDuration() {
        return keepAliveDuration;
    }

    public void setKeepAliveDuration(final int keepAliveDuration) {
        this.keepAliveDuration = keepAliveDuration;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(final int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(final int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(final int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
}
