package com.megvii.lv5;

/** Told the answer of an HTTP request: the status code and the body. */
public interface ResponseCallback {
    void onResponse(int code, String body);
}
