package com.huawei.wallet.base.crossdevice.api;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;

/**
 * Cross device interface to get card migration state
 *
 */
public interface CardManageUICallBack {
    /**
     * Callback for migration completion
     */
    void onSyncFinished(boolean isFinished);

    /**
     * Card status update
     */
    void onRemoteTaskUpdated(@NonNull RemoteTaskData taskData);

    /**
     * Callback for removing card result
     *
     * @param spId          sp id
     * @param isSuccess     is Success
     * @param isDeleteLocal is delete local
     */
    void onCardOperationResult(String spId, boolean isSuccess, boolean isDeleteLocal);

    /**
     * Callback for setting default card result
     *
     * @param spId      spID card issuerId
     * @param isSuccess isSuccess
     */
    void onCardStateChanged(String spId, boolean isSuccess);

    /**
     * Callback issued for card error
     *
     * @param spId         sp id
     * @param errorCode    error code
     * @param errorMessage error message
     */
    void onCardError(String spId, int errorCode, String errorMessage);
}
