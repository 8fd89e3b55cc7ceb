/*
 * Receives the events of an eid clone run: a start with its total count, progress as a ratio and
 * text, each pass data item received, and a finish or a failure with error details and cost time.
 */
package com.huawei.wallet.clone.ui;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

/**
 * eid克隆回调
 */
public interface EidCloneCallBack {
    void onCloneStarted(int totalCount);

    void onCloneProgress(int progressRatio, String progressInfo);

    void onCloneDataReceived(PassDataInfo passDataInfo);

    void onCloneFinished();

    void onCloneFailed(int errorCode, String msg, long costTime, ErrorInfo errorInfo);
}
