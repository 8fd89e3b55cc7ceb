/*
 * Callback for an eID operation: progress, success with a long value, or failure with a code,
 * message, long value and ErrorInfo.
 */
package com.huawei.wallet.eidcard.server.logic;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface EidTSMOperateCallback {
    void onProgress(int i);

    void onSuccess(long j);

    void onFailure(int i, String str, long j, ErrorInfo errorInfo);
}
