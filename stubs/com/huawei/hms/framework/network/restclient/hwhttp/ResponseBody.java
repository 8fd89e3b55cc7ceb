// Stand-in for the mobile-services SDK's HTTP response body: a stream read once into bytes.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ResponseBody implements Closeable {
    private final InputStream inputStream;
    private final long contentLength;
    private final String contentType;
    private final Charset charset;
    private byte[] bytes;

    ResponseBody(Builder b) {
        this.inputStream = b.inputStream == null ? new ByteArrayInputStream(new byte[0]) : b.inputStream;
        this.contentLength = b.contentLength;
        this.contentType = b.contentType;
        this.charset = b.charset;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public Charset getCharset() {
        return charset;
    }

    public synchronized InputStream getInputStream() {
        return bytes == null ? inputStream : new ByteArrayInputStream(bytes);
    }

    /** The whole body; it may be read again afterwards. */
    public synchronized byte[] bytes() throws IOException {
        if (bytes == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = inputStream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            inputStream.close();
            bytes = out.toByteArray();
        }
        return bytes;
    }

    public Reader charStream() {
        return new InputStreamReader(getInputStream(), charset);
    }

    @Override
    public void close() {
        try {
            inputStream.close();
        } catch (IOException e) {
            // nothing more to release
        }
    }

    public static class Builder {
        InputStream inputStream;
        long contentLength = -1;
        String contentType;
        Charset charset = StandardCharsets.UTF_8;

        public Builder() {
        }

        /** Copies body, reading its bytes so that both may be read. */
        public Builder(ResponseBody body) {
            contentLength = body.contentLength;
            contentType = body.contentType;
            charset = body.charset;
            try {
                inputStream = new ByteArrayInputStream(body.bytes());
            } catch (IOException e) {
                inputStream = null;
            }
        }

        public Builder inputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder charSet(String charset) {
            return charSet(Charset.forName(charset));
        }

        public Builder charSet(Charset charset) {
            this.charset = charset;
            return this;
        }

        public ResponseBody build() {
            return new ResponseBody(this);
        }
    }
}
