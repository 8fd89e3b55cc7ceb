package com.megvii.lv5;

/**
 * An HTTP request: its method, URL and error listener. Subclasses parse the raw answer and deliver
 * the parsed one.
 */
public abstract class Request {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public final int method;
    public final String url;
    public final Response.ErrorListener errorListener;

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public abstract Response<?> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(Object response);

    public void deliverError(Exception error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
