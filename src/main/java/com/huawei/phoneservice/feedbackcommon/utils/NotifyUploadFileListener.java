package com.huawei.phoneservice.feedbackcommon.utils;

/**
 * Told how a file upload goes: the progress step, the error code (0 for none) and the server's
 * attach value once it succeeded.
 */
public interface NotifyUploadFileListener {
    void uploadNotify(int progress, int errorCode, String uploadResult);
}
