/*
 * Consumes a response stream together with an HttpFailure and a T; getData supplies a T.
 */
package com.huawei.oto.util.protocol.http.response;

import com.huawei.oto.util.protocol.http.HttpFailure;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseInterceptor<T> {
    void readResponse(InputStream inputStream, HttpFailure httpFailure, T t) throws IOException;

    T getData();
}
