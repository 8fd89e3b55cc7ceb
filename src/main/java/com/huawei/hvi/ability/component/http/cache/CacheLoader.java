/*
 * Reads a cached response body back from the shared file cache and turns it into a response object
 * with the caller's converter. loadFromCache rejects a null converter, then doLoad finds the file
 * by the request's cache key, reads it as UTF-8 through toString, and decrypts it when the request
 * is flagged for encrypted cache. It records the same analyzer points that the network path in
 * HttpMessageSender records.
 */
package com.huawei.hvi.ability.component.http.cache;

import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.encrypt.aes.EncrptKey;
import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.transport.HttpRequest;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CloseUtils;
import com.huawei.hvi.ability.util.analyze.DelayAnalyzer;
import com.huawei.hvi.ability.util.analyze.SafeDelayAnalyzerWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * cache loader to read data from cache
 *
 */
public class CacheLoader<E extends InnerEvent, R extends InnerResponse> {
    private final HttpRequest request;
    private SafeDelayAnalyzerWrapper analyzerWrapper;

    /**
     * Max num for Cache file's size  byte
     */
    public static final int MAX_FILE_SIZE = 5 * 1024 * 1024;

    /**
     * Construct
     *
     * @param httpRequest request
     * @param analyzer analyzer
     */
    public CacheLoader(HttpRequest httpRequest, DelayAnalyzer analyzer) {
        this.request = httpRequest;
        analyzerWrapper = SafeDelayAnalyzerWrapper.from(analyzer);

    }

    /**
     * convert to Response
     *
     * @param converter #IMessageConverter
     * @return  convert to Response
     * @throws IOException IOException
     */
    public R loadFromCache(IMessageConverter<E, R, HttpRequest, String> converter)
        throws IOException {
        if (null == converter) {
            throw new IOException("Null object converter input");
        }

        return doLoad(converter);
    }

    private R doLoad(IMessageConverter<E, R, HttpRequest, String> converter) throws IOException {
        String respString = null;

        BufferedInputStream bufInputStream = null;

        FileInputStream instream = null;
        File file = CacheFactory.getInstance().getFileCache().get(request.getCacheKey());
        if (file != null && file.exists()) {
            Logger.d("HttpCache", "doCacheLoading,read file");
            // Only FileNotFoundException is caught here; other IOExceptions from reading propagate
            // to CommonMessageSender.getCacheData, which rethrows them as its own IOException.
            try {
                long temlen = file.length();
                // 5 × 1024 × 1024 = 5,242,880 bytes; a file of that size or larger is skipped with
                // a warning and respString stays null.
                if (temlen < MAX_FILE_SIZE) {
                    instream = new FileInputStream(file);
                    bufInputStream = new BufferedInputStream(instream);

                    respString = toString(bufInputStream);

                    boolean encrypt = request.isNeedEncryptCache();
                    Logger.d("HttpCache", "isNeedEncryptCache: " + encrypt);
                    if (encrypt) {
                        respString = AES128Encrypter.decrypt(respString, EncrptKey.getKey());
                    }
                } else {
                    Logger.w("HttpCache", "invalid cache file!");
                }
            } catch (FileNotFoundException ex) {
                Logger.e("HttpCache", "load cache error，file invalid!");
            } finally {
                CloseUtils.close(instream);
                CloseUtils.close(bufInputStream);
            }
        }

        // Conversion runs even when no file was read, so a missing, oversized or unopenable file
        // reaches the converter as a null string; the null check covers a converter that returns
        // no response.
        analyzerWrapper.recordPoint("recv_resp_poit");
        R response;
        response = converter.convertResp(respString);
        if (null != response) {
            response.safeSetBodySize(respString);
        }
        analyzerWrapper.recordPoint("fin_msg_cnvt");

        return response;
    }

    /**
     * read file to string
     *
     * @param input the input content
     * @return the string read from the given stream
     * @throws IOException IOException
     */
    protected String toString(InputStream input) throws IOException {
        if (input == null) {
            throw new IllegalArgumentException("HTTP response stream is null");
        }
        // Reads 1024-byte chunks into a buffer that starts at 4096 bytes and grows, then decodes
        // the whole body at once as UTF-8, so a multi-byte character split across chunks still
        // decodes correctly.
        byte[] buffer = new byte[1024];
        int readlen;
        ByteArrayOutputStream content = null;
        try {
            content = new ByteArrayOutputStream(4096);

            while ((readlen = input.read(buffer)) != -1) {
                content.write(buffer, 0, readlen);
            }
            return content.toString(getCharsetName());
        } finally {
            // The stream passed in is closed here, so callers must not reuse it afterwards.
            CloseUtils.close(input);
            CloseUtils.close(content);
        }
    }

    private String getCharsetName() {
        return "UTF-8";
    }
}
