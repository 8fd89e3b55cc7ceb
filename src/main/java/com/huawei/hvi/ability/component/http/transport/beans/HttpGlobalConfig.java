package com.huawei.hvi.ability.component.http.transport.beans;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Single Mode HTTP Configuration Management.
 */
public final class HttpGlobalConfig {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final HttpGlobalConfig INSTANCE = new HttpGlobalConfig();

    private HostnameVerifier hostNameVerifier;

    private IDynamicConfig dynamicConfig;

    /**
     * Constructor
     */
    private HttpGlobalConfig() {

    }

    /**
     * Singleton mode to construct the only instance object of HttpGlobalConfig.
     *
     * @return The only instance object of HttpGlobalConfig
     */
    public static HttpGlobalConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Set up a custom HostNameVerifier.
     *
     * @param verifier Custom HostNameVerifier
     */
    public void setCusHostNameVerifier(HostnameVerifier verifier) {
        hostNameVerifier = verifier;
    }

    /**
     * Gets the custom HostNameVerifier.
     *
     * @return Custom HostNameVerifier
     */
    public HostnameVerifier getCusHostNameVerifier() {
        // Null until setCusHostNameVerifier is called.
        return hostNameVerifier;
    }

    /**
     * Gets the custom {@code SSLSocketFactory} from the dynamic configuration.
     *
     * @return Custom <code>SSLSocketFactory</code>, or null if not set
     */
    public SSLSocketFactory getCusSSLSocketFactory() {
        // The field is read once into a local, so the null check and the call use the same config
        // even if setDynamicConfig replaces it in between.
        IDynamicConfig config = dynamicConfig;
        if (config == null) {
            return null;
        }

        // This can still be null when the config itself has no factory.
        return config.getSSLSocketFactory();
    }

    /**
     * Set up a dynamic configuration.
     *
     * @param dynamicConfig dynamic configuration
     */
    public void setDynamicConfig(IDynamicConfig dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    /**
     * HTTP (S) connection parameter dynamic configuration.
     */
    public static interface IDynamicConfig {

        /**
         * Returns the {@code SSLSocketFactory} to use for HTTP (S) connections.
         *
         * @return Custom <code>SSLSocketFactory</code>, or null if not set
         */
        SSLSocketFactory getSSLSocketFactory();
    }

}
