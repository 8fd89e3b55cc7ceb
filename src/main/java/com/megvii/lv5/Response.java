package com.megvii.lv5;

import java.util.Map;

/** A parsed answer: the result and the answer's caching headers. */
public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }

    public final T result;
    public final Map<String, String> cacheHeaders;

    public Response(T result, Map<String, String> cacheHeaders) {
        this.result = result;
        this.cacheHeaders = cacheHeaders;
    }
}
