package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.wallet.eidcard.server.request.ServerAccessRemoteDeleteEidRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessRemoteDeleteEidResponse;

import org.json.JSONObject;

public class ServerAccessRemoteDeleteEidTask
        extends NewHttpConnTask<ServerAccessRemoteDeleteEidResponse, ServerAccessRemoteDeleteEidRequest> {
    public ServerAccessRemoteDeleteEidTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessRemoteDeleteEidRequest request) {
        return request == null ? null : request.createRequestDataString(this.context);
    }

    @Override
    public ServerAccessRemoteDeleteEidResponse readSuccessResponse(int returnCode, String returnDesc,
            JSONObject body) {
        return readErrorResponse(returnCode, returnDesc);
    }

    @Override
    public ServerAccessRemoteDeleteEidResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessRemoteDeleteEidResponse response = new ServerAccessRemoteDeleteEidResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }
}
