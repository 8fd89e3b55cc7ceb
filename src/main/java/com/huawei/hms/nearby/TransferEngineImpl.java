/*
 * Sends Data to connected endpoints and cancels transfers through the NearbyServiceApi singleton,
 * wrapping each blocking service call in a Task built by TaskUtils.executeWithCheck. The public
 * methods check arguments with ParamChecker, log, and then hand a lambda to that helper. The
 * private workers validate the Data, call the service, and turn a nonzero status into an
 * ApiException whose message comes from StatusCode. On success they notify the DataCallbackManager
 * when the service proxy exposes one. A send to several endpoints goes one endpoint at a time and
 * succeeds if at least one endpoint accepts.
 */
package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.common.internal.ParamChecker;
import com.huawei.hms.nearby.common.internal.PermissionUtils;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.TransferEngine;
import com.huawei.hms.support.api.client.Status;

import java.util.Arrays;
import java.util.List;

public class TransferEngineImpl extends TransferEngine {

    /**
     * A process-wide singleton obtained with a fixed action string. If getInstance already ran
     * with another action, the instance created by that first call is returned.
     */
    private NearbyServiceApi serviceApi;

    /**
     * Null when the service's delegate is not a NearbyServiceImpl; every use below checks for null
     * first.
     */
    private DataCallbackManager dataListener;

    private Context context;

    public TransferEngineImpl(Context context) {
        this.serviceApi = NearbyServiceApi.getInstance(context, "nearby.getNearbyService");
        this.dataListener = serviceApi.getCallbackHandle();
        this.context = context;
    }

    @Override
    public Task<Void> cancelDataTransfer(long dataId) {
        NearbyLogger.info("TransferEngineImpl", "call cancelDataTransfer");
        return TaskUtils.executeWithCheck(this.context, 0, () -> cancelTransferBlocking(dataId));
    }

    /**
     * Send the specified data to a connected device.
     *
     * @param endpointId Connected device's endpoint ID.
     * @param data       Data to be sent.
     * @return Task without a return value.
     */
    @Override
    public Task<Void> sendData(String endpointId, Data data) {
        ParamChecker.check(endpointId);
        ParamChecker.check(data);
        NearbyLogger.info("TransferEngineImpl", "call sendData to endpoint");
        return TaskUtils.executeWithCheck(context, 0, () -> sendToEndpoint(data, endpointId));
    }

    /**
     * Send the specified data to multiple connected devices.
     *
     * @param endpointIdList List of connected device's endpoint ID.
     * @param data           Data to be sent.
     * @return Task without a return value.
     */
    @Override
    public Task<Void> sendData(List<String> endpointIdList, Data data) {
        ParamChecker.check(endpointIdList);
        ParamChecker.check(data);
        NearbyLogger.info("TransferEngineImpl", "call sendData to endpoints");
        return TaskUtils.executeWithCheck(context, 0, () -> sendToEndpoints(data, endpointIdList));
    }

    /**
     * Returns Void so it can serve as the task body. A nonzero service status becomes an
     * ApiException carrying that status, and RemoteException is thrown on unchanged.
     */
    private Void cancelTransferBlocking(long dataId) throws Exception {
        int status = serviceApi.cancelTransfer(dataId);
        if (status != 0) {
            throw new ApiException(new Status(status, StatusCode.getStatusCode(status)));
        }
        return null;
    }

    private Void sendToEndpoint(Data data, String endpointId) throws Exception {
        // Runs inside the task body, after the ParamChecker checks in sendData have already run
        // when the task was created.
        validateData(data);
        int status = serviceApi.sendData(Arrays.asList(endpointId), data);
        if (status != 0) {
            throw new ApiException(new Status(status, StatusCode.getStatusCode(status)));
        }
        // The listener hears about the send only after the service has returned 0.
        if (dataListener != null) {
            dataListener.onDataSent(endpointId, data);
        }
        return null;
    }

    private Void sendToEndpoints(Data data, List<String> endpointIdList) throws Exception {
        validateData(data);
        // status starts at -1, so an empty list runs no iterations and throws an ApiException
        // carrying -1.
        boolean successFlag = false;
        int status = -1;
        for (String endpointId : endpointIdList) {
            // Each endpoint gets its own one-element list, so one refusal does not stop the sends
            // to the rest.
            status = serviceApi.sendData(Arrays.asList(endpointId), data);
            if (status == 0) {
                if (dataListener != null) {
                    dataListener.onDataSent(endpointId, data);
                }
                successFlag = true;
            }
        }
        // Example: endpoints a and b returning 5 then 0 succeed, and only b is reported to the
        // listener. If they return 5 then 7, the exception carries 7, the status from the last
        // endpoint tried.
        if (!successFlag) {
            throw new ApiException(new Status(status, StatusCode.getStatusCode(status)));
        }
        return null;
    }

    /**
     * Checks depend on the type code. Type 2 limits the asBytes length. Type 1 needs
     * PermissionUtils.check(context, 2) to return 0 and a file descriptor. Type 3 needs a stream
     * descriptor. Any other type passes with no checks.
     */
    private void validateData(Data data) throws ApiException {
        // Exactly 32768 bytes passes; 32769 bytes throws IllegalArgumentException rather than
        // ApiException.
        if (data.getType() == 2 && data.asBytes().length > 32768) {
            throw new IllegalArgumentException("Data cannot be longer than 32768 bytes");
        }
        if (data.getType() == 1) {
            // A nonzero permission code is reported as an ApiException with that code, before the
            // file descriptor is examined.
            int code = PermissionUtils.check(context, 2);
            if (code != 0) {
                throw new ApiException(new Status(code, StatusCode.getStatusCode(code)));
            }
            if (data.asFile().asParcelFileDescriptor() == null) {
                NearbyLogger.error("TransferEngineImpl", "data.asFile().asParcelFileDescriptor() is null");
                throw new IllegalArgumentException("ParcelFileDescriptor of the input data is null");
            }
        }
        if (data.getType() == 3 && data.asStream().asParcelFileDescriptor() == null) {
            NearbyLogger.error("TransferEngineImpl", "data.asStream().asParcelFileDescriptor() is null");
            throw new IllegalArgumentException("ParcelFileDescriptor of the input data is null");
        }
    }
}
