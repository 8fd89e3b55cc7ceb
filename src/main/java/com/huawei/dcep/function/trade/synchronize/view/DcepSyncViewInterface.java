package com.huawei.dcep.function.trade.synchronize.view;

/**
 * Result callbacks of a sync; syncType is passed back unchanged from the presenter.
 */
public interface DcepSyncViewInterface {
    /**
     * syncSuccess call back
     *
     * @param syncType syncType
     */
    void syncCallBackSuccess(int syncType);

    /**
     * syncFailed call back
     *
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     * @param syncType syncType
     */
    void syncCallBackFailed(String errorCode, String errorMsg, int syncType);
}
