package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.server.request.EidPassRequest;
import com.huawei.wallet.idcard.server.response.EidPassResponse;

import org.json.JSONException;

import java.io.File;

/**
 * Uploads eID signature data (or data to encrypt) to the eID pass web service.
 */
public class EidUploadSignDataTask extends EidPassHttpConnTask<EidPassResponse, EidPassRequest> {
    public EidUploadSignDataTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(EidPassRequest request) {
        try {
            return request == null ? "" : request.toJson().toString();
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "EidUploadSignDataTask JSONException", false);
            return "";
        }
    }

    @Override
    public EidPassResponse readErrorResponse(int errorCode) {
        EidPassResponse response = new EidPassResponse();
        response.setReturnCode(errorCode);
        return response;
    }

    @Override
    public EidPassResponse readFileResponse(File file) {
        EidPassResponse response = new EidPassResponse();
        response.setReturnCode(200);
        return response;
    }

    @Override
    public EidPassResponse readStringResponse(String body) {
        EidPassResponse response = new EidPassResponse();
        response.setReturnCode(200);
        response.setResponseStr(body);
        return response;
    }
}
