package com.megvii.lv5;

/** Told the result of a liveness request: the request's token, the result code and its message. */
public interface RequestResultCallback {
    void onResult(String token, int code, String message);
}
