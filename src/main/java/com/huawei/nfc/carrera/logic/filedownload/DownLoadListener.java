package com.huawei.nfc.carrera.logic.filedownload;

/**
 * Listener for file download events
 */
public interface DownLoadListener {
    /**
     * Handles progress
     *
     * @param progress download progress
     */
    void onProgress(long progress);

    /**
     * Handles the result of file downloading
     *
     * @param statusCode status code
     * @param contentLength content length
     * @param filePath file path
     */
    void onComplete(int statusCode, long contentLength, String filePath);
}
