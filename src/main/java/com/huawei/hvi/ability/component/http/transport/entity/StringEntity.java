/*
 * Request body entity that encodes a string once, in its constructor, with the given charset;
 * every later length, stream and write call uses that same byte array.
 */
package com.huawei.hvi.ability.component.http.transport.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Http字符串参数实体类。<br>
 *
 */
public class StringEntity extends BaseEntity {

    private final String content;

    private final byte[] bytes;

    // ~ Constructors
    // -----------------------------------------------------------

    /**
     * Constructor。<br>
     *
     * @param content 内容
     * @param charset 编码类型
     */
    public StringEntity(final String content, final String charset) {

        super();
        this.content = content;
        try {
            // Null content or a null charset throws NullPointerException here. An unknown charset
            // name is rethrown as the unchecked UnsupportedCharsetException, so callers declare no
            // checked exception.
            this.bytes = content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedCharsetException(charset);
        }
        setCharsetName(charset);

    }

    // ~ Methods
    // ----------------------------------------------------------------

    @Override
    public long getContentLength() {
        // Counts encoded bytes, not characters; for example, "é" in UTF-8 gives 2.
        return this.bytes.length;
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call returns a new stream positioned at the start, so the body can be read more
        // than once.
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public void writeTo(final OutputStream outStream) throws IOException {
        if (outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        outStream.write(this.bytes);
        outStream.flush();
    }

    @Override
    public String toString() {
        return this.content;
    }

}
