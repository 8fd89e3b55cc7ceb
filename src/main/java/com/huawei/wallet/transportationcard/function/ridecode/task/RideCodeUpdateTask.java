/*
 * Sends the stored reference ids to the card server as a ride-code update and reports the server's
 * return code through the update callback, once per executeAction run.
 */
package com.huawei.wallet.transportationcard.function.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.RideCodeUpdateRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class RideCodeUpdateTask extends RideCodeBaseTask {

    private RideCodeUpdateCallback updateCallback;

    private Context context;

    /**
     * A single string, stored as given and copied into the request on each run.
     */
    private String referenceIds;

    public RideCodeUpdateTask(Context context, RideCodeUpdateCallback updateCallback, String referenceIds) {
        this.referenceIds = referenceIds;
        this.context = context;
        this.updateCallback = updateCallback;
    }

    @Override
    protected void executeAction() {
        RideCodeUpdateRequest updateRequest = new RideCodeUpdateRequest();
        updateRequest.setReferenceIds(referenceIds);
        CardServerBaseResponse response = ServerServiceFactory.createCardServerApi(context).updateRideCode(updateRequest);
        // A null response is reported as 1. Otherwise the server's code is forwarded, and non-zero
        // codes are logged first.
        if (response != null) {
            if (response.getReturnCode() == 0) {
                updateCallback.onUpdateResult(response.getReturnCode());
            } else {
                LogC.i(getTaskName(), "ride code update returnCode = " + response.getReturnCode(), false);
                updateCallback.onUpdateResult(response.getReturnCode());
            }
        } else {
            updateCallback.onUpdateResult(1);
        }
    }
}
