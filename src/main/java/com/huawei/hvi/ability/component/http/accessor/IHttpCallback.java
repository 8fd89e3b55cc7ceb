package com.huawei.hvi.ability.component.http.accessor;

/**
 * Receives the outcome of an http request: the response, or an error code.
 */
public interface IHttpCallback<E extends InnerEvent, R extends InnerResponse> {
    void onCompleted(E event, R response);

    void onError(E event, int errCode);
}
