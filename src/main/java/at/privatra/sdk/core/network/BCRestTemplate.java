package at.privatra.sdk.core.network;

import android.util.Log;

/** Runs REST requests against one root URL, synchronously or on the background pool. */
public interface BCRestTemplate {

    /** Server environment; it sets how much the REST layer logs. */
    enum Environment {
        PRODUCTION(Log.WARN), STAGING(Log.DEBUG), SANDBOX(Log.DEBUG);

        private final int logLevel;

        Environment(int logLevel) {
            this.logLevel = logLevel;
        }

        public int getLogLevel() {
            return logLevel;
        }
    }

    final class Builder {
        private Builder() {
        }

        public static BCRestTemplate create(Environment environment) {
            return new BCRestTemplateImpl(environment);
        }
    }

    void setRootUrl(String rootUrl);

    void request(BCRestRequest request, BCRestTemplateCallback callback);

    void requestSecure(BCRestRequest request, BCRestTemplateCallback callback);

    void cancelRequest(BCRestRequest request);

    BCRestResponse requestSync(BCRestRequest request) throws BCRestHttpRequestException;

    BCRestResponse requestSecureSync(BCRestRequest request) throws BCRestHttpRequestException;

    BCRestResponse requestSyncUseUrlParams(BCRestRequest request) throws BCRestHttpRequestException;
}
