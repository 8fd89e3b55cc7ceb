package com.huawei.wallet.logic.chiplog.callback;

/**
 * Result of a chip log upload: success, or the error code and description of the failure.
 */
public interface GetChipLogCallback {
    void onLogUploadSuccess();

    void onLogUploadFailed(int errCode, String errDesc);
}
