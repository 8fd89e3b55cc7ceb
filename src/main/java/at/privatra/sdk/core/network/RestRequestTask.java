package at.privatra.sdk.core.network;

import at.privatra.sdk.core.BCBackgroundTask;

/** Runs one request of a template in the background and reports to its callback. */
final class RestRequestTask extends BCBackgroundTask<Void, Void, BCRestResponse> {
    private final BCRestTemplateImpl template;
    private final BCRestRequest request;
    private final boolean secure;
    private final BCRestTemplateCallback callback;

    RestRequestTask(BCRestTemplateImpl template, BCRestRequest request, boolean secure, BCRestTemplateCallback callback) {
        this.template = template;
        this.request = request;
        this.secure = secure;
        this.callback = callback;
    }

    @Override
    public BCRestResponse handleBackground(Void... params) throws Exception {
        return template.execute(request, secure, true);
    }

    @Override
    protected void handleResult(BCRestResponse result) {
        callback.onResponse(result);
    }

    @Override
    protected void handleError(Exception e) {
        callback.onError(e instanceof BCRestHttpRequestException
                ? (BCRestHttpRequestException) e : new BCRestHttpRequestException(e.getMessage()));
    }
}
