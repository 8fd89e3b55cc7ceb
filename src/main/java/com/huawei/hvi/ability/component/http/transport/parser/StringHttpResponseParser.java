/*
 * Parser base that reads the whole response body into a String with the given charset, keeps it in
 * responseBody and hands it to the subclass's parseObj to build the result.
 */
package com.huawei.hvi.ability.component.http.transport.parser;

import com.huawei.hvi.ability.util.CloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缺省Http响应报文解析器，<br>
 * 把http响应内容作为字符串。<br>
 *
 * @param <T> 解析结果
 */
public abstract class StringHttpResponseParser<T> extends HttpResponseParser<T> {
    private String responseBody;

    @Override
    protected T doParse(InputStream in, String charset) throws IOException {
        // The body is stored before parseObj runs, so getResponseBody and toString still return
        // the text if parseObj throws.
        responseBody = toString(in, charset);
        return parseObj(responseBody);
    }

    /*
     * 读取输入流全部内容并按指定编码转换为字符串，读取完毕后关闭流
     */
    @SuppressWarnings("checkstyle:ModifiedControlVariable")
    protected String toString(InputStream in, String charset) throws IOException {
        if (null == in) {
            throw new IllegalArgumentException("HTTP response stream is null");
        }

        // 分块读取
        byte[] rawdata = new byte[1024];
        int realcount = 0;
        ByteArrayOutputStream writer = null;
        try {
            writer = new ByteArrayOutputStream();

            // Writes only realcount bytes because the last read usually fills the 1024-byte buffer
            // only partly.
            while ((realcount = in.read(rawdata)) != -1) {
                writer.write(rawdata, 0, realcount);
            }

            // Decodes once, after all bytes are collected, so a multi-byte character split across
            // two chunks is still decoded correctly. The finally block closes the input stream
            // even when decoding throws.
            return writer.toString(charset);
        } finally {
            CloseUtils.close(in);
            CloseUtils.close(writer);
        }
    }

    /**
     * 把String转换成T
     *
     * @param response -原始结果String
     * @return -解析后的结果
     * @throws java.io.IOException -解析异常
     */
    protected abstract T parseObj(String response) throws IOException;

    @Override
    public String getResponseBody() {
        return responseBody;
    }

    @Override
    public String toString() {
        if (responseBody == null) {
            return super.toString();
        } else {
            return responseBody;
        }
    }

    @Override
    public long getResponseBodySize() {
        // Counts UTF-16 chars of the decoded text, not bytes received, and gives 0 before any body
        // has been parsed.
        return responseBody == null ? 0 : responseBody.length();
    }

}
