/*
 * An HttpHelper subclass with two download utilities: readAllBytes drains a stream into memory,
 * and downloadAndNotify starts a DownloadUtil download with an interceptor built around that
 * reader. When readResponse is called, the interceptor buffers the whole body and hands it to a
 * DownloadFinishCallback with the wrapper's file name and save path. DownloadUtil still notifies
 * the wrapper's own String callback separately.
 */
package com.huawei.oto.util.protocol.http.util;

import com.huawei.oto.util.protocol.http.HttpFailure;
import com.huawei.oto.util.protocol.http.helper.HttpHelper;
import com.huawei.oto.util.protocol.http.response.ResponseInterceptor;
import com.huawei.oto.util.protocol.wraper.DownloadWrapper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpDownloadHelper extends HttpHelper {
    public static final String TAG = "HttpDownloadHelper";

    /**
     * Reads the whole stream into a byte array; returns null on failure.
     * The given stream is always closed.
     */
    public final byte[] readAllBytes(InputStream inputStream) {
        // Both sides use 65535-byte buffers. An empty stream yields an empty array, not null, and
        // only a thrown exception produces null.
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream, 65535)) {
            byte[] buffer = new byte[65535];
            while (true) {
                int read = bufferedInputStream.read(buffer, 0, 65535);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
            // Without this flush, bytes still held in the BufferedOutputStream would be missing
            // from toByteArray. For example, a 1000-byte body is written entirely into that
            // 65535-byte buffer and would come back empty.
            bufferedOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (RuntimeException runtimeException) {
            LogC.errorWithThrowableFlagRaw(TAG, "Fail to parse  bitmap stream RuntimeException", runtimeException, true);
            return null;
        } catch (Exception exception) {
            LogC.errorWithThrowableFlagRaw(TAG, "Fail to parse bitmap stream.", exception, true);
            return null;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    public void downloadAndNotify(DownloadWrapper downloadWrapper, DownloadFinishCallback downloadFinishCallback) {
        DownloadUtil.getInstance().download(downloadWrapper, new ResponseInterceptor<String>() {
            @Override
            public void readResponse(InputStream inputStream, HttpFailure httpFailure, String str) throws IOException {
                // The httpFailure and str arguments are ignored, so success or failure here
                // depends only on whether readAllBytes could read the stream.
                byte[] bytes = HttpDownloadHelper.this.readAllBytes(inputStream);
                if (bytes == null) {
                    downloadFinishCallback.onFailure(downloadWrapper.getFileName());
                } else {
                    downloadFinishCallback.onSuccess(downloadWrapper.getFileName(), bytes, downloadWrapper.getSavePath());
                }
            }

            @Override
            public String getData() {
                return downloadWrapper.getSavePath();
            }
        });
    }

    /**
     * Gets the wrapper's file name on failure, or the file name, body bytes and save path on
     * success.
     */
    public interface DownloadFinishCallback {
        void onFailure(String str);

        void onSuccess(String str, byte[] bytes, String str2);
    }
}
