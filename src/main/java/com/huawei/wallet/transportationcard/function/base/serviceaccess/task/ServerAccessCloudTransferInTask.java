package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessCloudTransferInRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessCloudTransferInResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restores a card backed up in the cloud onto this device ("nfc.transcard.restore").
 */
public class ServerAccessCloudTransferInTask
        extends TransportServerAccessTask<ServerAccessCloudTransferInResponse, ServerAccessCloudTransferInRequest> {
    public ServerAccessCloudTransferInTask(Context context, String url) {
        super(context, url, "nfc.transcard.restore");
    }

    @Override
    public ServerAccessCloudTransferInResponse newResponse() {
        return new ServerAccessCloudTransferInResponse();
    }

    @Override
    public void putData(JSONObject data, ServerAccessCloudTransferInRequest request) {
        // The common card fields are all this command sends.
    }

    @Override
    public void readData(JSONObject data, ServerAccessCloudTransferInResponse response) throws JSONException {
        response.setNextStep(data.optString("nextStep", null));
        response.setCardNo(data.optString("cardNo", null));
        response.setLogicCardNo(data.optString("logicCardNo", null));
        response.setVendorId(data.optString("vendorId", null));
        response.setSource(data.optString("source", null));
        response.setValidDays(data.optInt("validDays"));
    }
}
