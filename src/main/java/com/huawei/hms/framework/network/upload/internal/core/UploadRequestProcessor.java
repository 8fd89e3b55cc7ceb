/*
 * Streams the byte ranges described by an upload task's file slices as the body of an okhttp
 * request. writeTo walks the task's slice list in order and reads each range from its file through
 * a buffer of at most 1 MB. Each full buffer goes to the sink, and then the running byte total is
 * stored on the task and the listener is notified. contentLength reports the task's precomputed
 * sum of slice lengths, and contentType uses the task's Content-Type header when one is set. An
 * interrupt flag set on the task is checked between writes and reaches okhttp as an IOException.
 */
package com.huawei.hms.framework.network.upload.internal.core;

import com.huawei.hms.framework.network.upload.FileBean;
import com.huawei.hms.framework.network.upload.UploadException;
import com.huawei.hms.framework.network.upload.internal.utils.CreateFileUtil;
import com.huawei.hms.framework.network.upload.internal.utils.FileUtil;
import com.huawei.hms.framework.network.upload.internal.utils.HiAppLog;
import com.huawei.hms.framework.network.upload.internal.utils.StringUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * okhttp本地文件上传请求体构造
 */
public class UploadRequestProcessor extends RequestBody {
    public static final String TAG = "UploadRequestProcessor";

    /**
     * Upper bound on the read buffer, so memory for a slice stays at 1 MB however large the slice
     * is.
     */
    private static final int ONE_MB = 1024 * 1024;

    private UploadTask uploadTask;

    /**
     * Notified after every write to the sink, so it must be non-null whenever a slice has bytes to
     * send.
     */
    private UploadListener listener = null;

    public UploadRequestProcessor(UploadTask uploadTask, UploadListener listener) {
        this.uploadTask = uploadTask;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // The lookup uses the exact key "Content-Type"; a null map, a missing key or an empty
        // value keeps the octet-stream default.
        Map<String, String> headers = uploadTask.getHeaders();
        MediaType mediaType = MediaType.parse("application/octet-stream"); //  表示只是二进制流的文件
        if (headers != null && !headers.isEmpty()) {
            String contentType = headers.get("Content-Type");
            if (!StringUtils.isEmpty(contentType)) {
                mediaType = MediaType.parse(contentType);
            }
        }
        return mediaType;
    }

    @Override
    public long contentLength() throws IOException {
        HiAppLog.d(TAG, "TASK[" + uploadTask.getName() + "] contentLength() " + uploadTask.getUploadLength());
        // This is the sum of slice lengths computed in UploadTask.setFileBean, so the slices must
        // be set before okhttp asks for the length.
        return uploadTask.getUploadLength(); // 文件大小
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        HiAppLog.d(TAG, "TASK[" + uploadTask.getName() + "] entry UploadRequestProcessor.writeTo()");
        long currentTime = System.currentTimeMillis();
        // Records the time from the task's request start until the body begins to be written.
        uploadTask.getResponse().getExtendsMap().put("requestTime", String.valueOf((currentTime - uploadTask.getRequestStartTime())));
        //okio是square提供的一个精简强大的IO库
        long readLength = 0;
        // readLength is shared across every slice, so the size stored on the task counts the whole
        // request rather than only the current slice.
        for (FileBean fileBean : uploadTask.getFileBean()) {
            long uploadSize = fileBean.getUploadLength();
            // The buffer is the smaller of the slice length and 1 MB; for a zero-length slice it
            // is empty, the read loop is skipped and nothing is written for that slice.
            int bufSize = (uploadSize > ONE_MB) ? ONE_MB : (int) uploadSize;

            byte[] buffer = new byte[bufSize];
            RandomAccessFile fid = null;
            HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "]begin to read file and upload to server[bufSize:" + bufSize + ", uploadSize:" + uploadSize + "]");
            try {
                fid = CreateFileUtil.newRandomAccessFile(fileBean.getFilePath(), "r");
                // Rejects a slice whose range runs past the end of its file before any of its
                // bytes are sent, e.g. start 900 plus length 200 against a 1000-byte file.
                if ((fileBean.getStarPosition() + fileBean.getUploadLength()) > fid.length()) {
                    HiAppLog.e(TAG, "TASK[" + uploadTask.getName() + "]uploadTask pos + upload length is outoff filesize, FileSize:" + fid.length() + ", startPos:" + fileBean.getStarPosition() + ", uploadLength:" + fileBean.getUploadLength());
                    throw new IOException("uploadTask pos + upload length outof filesize");
                }
                fid.seek(fileBean.getStarPosition());

                long readFileLength = 0;
                int readSize = 0;
                int size = bufSize;
                int pos = 0;
                // Each pass fills the buffer from pos and flushes it when full. For a 2.5 MB
                // slice, two full 1 MB buffers are written and the third read asks for only 0.5
                // MB. The remaining count then drops to 0, which stops the loop, and the
                // half-filled buffer is written below.
                while (size > 0) {
                    readSize = fid.read(buffer, pos, size);
                    // A read of zero or less means end of file; bytes already in the buffer are
                    // still written after the loop.
                    if (readSize <= 0) {
                        break;
                    }
                    readFileLength += readSize;
                    pos += readSize;
                    readLength += readSize;
                    if (pos >= bufSize) {
                        // Checked before each write, so an interrupt stops the upload at the next
                        // buffer boundary, at most 1 MB later.
                        uploadTask.throwIfInterrupt();
                        HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "] buffer is full, upload to server");
                        bufferedSink.write(buffer, 0, pos); // 将输出到chain.requestBody()中
                        uploadTask.setAlreadyUploadSize(readLength);
                        listener.onUploadProgress();
                        pos = 0;
                        size = bufSize;
                    } else {
                        size = bufSize - pos;
                    }
                    // Clamps the next read to the bytes left in this slice so reading never passes
                    // the end of its range.
                    if ((uploadSize - readFileLength) < size) {
                        size = (int) (uploadSize - readFileLength);
                    }
                }
                // Sends the partly filled buffer left when the slice ends between buffer
                // boundaries.
                if (pos > 0) {
                    uploadTask.throwIfInterrupt();
                    bufferedSink.write(buffer, 0, pos); // 将输出到chain.requestBody()中
                    uploadTask.setAlreadyUploadSize(readLength);
                    listener.onUploadProgress();
                }
                // Catches an interrupt set after this slice's final write, before the next slice
                // is opened.
                uploadTask.throwIfInterrupt();
                HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "]success:read file and upload to server");
            } catch (IOException e) {
                HiAppLog.e(TAG, "TASK[" + uploadTask.getName() + "]error:read file and upload to server, cause:", e);
                throw e;
            } catch (UploadException e1) {
                HiAppLog.e(TAG, "TASK[" + uploadTask.getName() + "]error:read file and upload to server, cause UploadException:", e1);
                // RequestBody.writeTo may only throw IOException, so the task's interrupt
                // exception is rewrapped with its message.
                throw new IOException(e1.getErrorMessage());
            } finally {
                // Runs for each slice whether it succeeded or threw, so each file handle is
                // released before the next slice opens its own.
                FileUtil.close(fid);
            }
        }
        HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "]end read file and upload to server ...");
        // Measures the time from the start of writeTo until all slices have been written.
        uploadTask.getResponse().getExtendsMap().put("responseTime", String.valueOf((System.currentTimeMillis() - currentTime)));
    }

    public UploadTask getUploadTask() {
        return uploadTask;
    }
}
