package com.huawei.hms.framework.network.upload.internal.core;

/**
 * Told by UploadRequestProcessor each time a part of the file has been written to the request.
 */
public interface UploadListener {
    void onUploadProgress();
}
