package com.huawei.wallet.passcommon.business.bluetooth;

import androidx.annotation.NonNull;

import com.huawei.wallet.ble.service.BleProcedureStatus;

/**
 * Receives BLE device events for a device identified by appId and remoteDeviceId. Both ids are
 * non-null everywhere except onDeviceCheck, which carries no annotation.
 */
public interface IDeviceListener {
    /**
     * Check if the corresponding remote device info is legal.
     * @param appId APP id
     * @param remoteDeviceId the remote device id
     * @return boolean - check result
     */
    boolean onDeviceCheck(String appId, String remoteDeviceId);

    /**
     * Receive bluetooth events from agent.
     * @param appId APP id
     * @param remoteDeviceId the remote device id
     * @param event bluetooth event
     * @return boolean - receive result
     */
    boolean onDeviceDataReceived(@NonNull String appId,
                                 @NonNull String remoteDeviceId, String event);

    /**
     * Receive device status changes sent by agent.
     * @param appId APP id
     * @param remoteDeviceId the remote device id
     * @param status device status
     */
    void onDeviceStatusChanged(@NonNull String appId,
                               @NonNull String remoteDeviceId, int status);

    /**
     * Notify the agent procedure status.
     * @param appId APP id
     * @param remoteDeviceId the remote device ID
     * @param status the procedure status
     */
    void onProcedureStatus(
            @NonNull String appId, @NonNull String remoteDeviceId, BleProcedureStatus status);
}
