package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.server.response.BydAddCodeResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.BydAddCodeRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "api/v1/client/handleAdfEvents" and reads the reply into BydAddCodeResponse.
 */
public class AddCodeBydTask extends WalletPassBaseTask<BydAddCodeResponse, BydAddCodeRequest> {
    public AddCodeBydTask(Context context, String url) {
        super(context, url, "api/v1/client/handleAdfEvents");
    }

    @Override
    public BydAddCodeResponse newResponse() {
        return new BydAddCodeResponse();
    }

    @Override
    public JSONObject createData(JSONObject header, BydAddCodeRequest request) {
        return request.createDataStr(header);
    }

    @Override
    public void parseData(JSONObject data, BydAddCodeResponse response) throws JSONException {
        // The reply carries only its return code.
    }
}
