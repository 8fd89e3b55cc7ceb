package at.privatra.sdk.core.network;

/** Result of an asynchronous REST request, on the main thread. */
public interface BCRestTemplateCallback {
    void onResponse(BCRestResponse response);

    void onError(BCRestHttpRequestException exception);
}
