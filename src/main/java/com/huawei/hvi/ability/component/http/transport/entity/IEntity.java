package com.huawei.hvi.ability.component.http.transport.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The body of an HTTP request.
 */
public interface IEntity {
    String getCharsetName();

    long getContentLength();

    InputStream getContent() throws IOException;

    void writeTo(OutputStream outStream) throws IOException;
}
