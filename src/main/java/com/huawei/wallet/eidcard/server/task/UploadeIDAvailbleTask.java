package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.request.UploadeIDAvalibleRequest;
import com.huawei.wallet.idcard.server.response.EidPassResponse;
import com.huawei.wallet.idcard.util.JsonUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadeIDAvailbleTask extends EidPassHttpConnTask<EidPassResponse, UploadeIDAvalibleRequest> {
    public UploadeIDAvailbleTask(Context ctx, String baseUrl) {
        super(ctx, baseUrl);
    }

    @Override
    public String prepareRequestStr(UploadeIDAvalibleRequest request) {
        JSONObject data = new JSONObject();
        try {
            JsonUtil.putIfNotEmpty(data, "eIDOpenStatus", request.geteIDOpenStatus());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("IDCard:UploadeIDAvailbleTask", "prepareRequestStr JSONException.", false);
        }
        return data.toString();
    }

    @Override
    public EidPassResponse readFileResponse(File file) {
        return readErrorResponse(200);
    }

    @Override
    public EidPassResponse readStringResponse(String responseBody) {
        EidPassResponse response = readErrorResponse(200);
        response.setResponseStr(responseBody);
        return response;
    }

    @Override
    public EidPassResponse readErrorResponse(int errorCode) {
        EidPassResponse response = new EidPassResponse();
        response.setReturnCode(errorCode);
        return response;
    }
}
