package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.PassTypeIdInfoRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for "query.pass.type": sends a pass type identifier (and app id) and reads back whether
 * the type is supported, with its name, group, NFC flag and reserve data.
 */
public class PassTypeIdInfoFetchTask extends BaseWalletTask<PassTypeIdInfoResponse, PassTypeIdInfoRequest> {
    private static final String TAG = "PassTypeIdInfoFetchTask";

    public PassTypeIdInfoFetchTask(Context context, String url) {
        super(context, url);
    }

    @Override
    protected String prepareRequestStr(PassTypeIdInfoRequest request) {
        JSONObject header = JSONHelper.createHeaderStr(request.getSrcTransactionID(), "query.pass.type",
                request.getIsNeedServiceTokenAuth());
        if (header == null) {
            LogC.e(TAG, "prepareRequestStr, header is null", false);
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", header);
            data.put("passTypeIdentifier", request.getPassTypeId());
            if (!StringUtil.isEmpty(request.getAppId(), true)) {
                data.put("appId", request.getAppId());
            }
        } catch (JSONException e) {
            LogC.e(TAG, "prepareRequestStr, JSONException", false);
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, mContext);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject json) throws JSONException {
        if (!(response instanceof PassTypeIdInfoResponse)) {
            return;
        }
        PassTypeIdInfoResponse typeResponse = (PassTypeIdInfoResponse) response;
        typeResponse.setSupported("true".equalsIgnoreCase(JSONHelper.getStringValue(json, "supported")));
        typeResponse.setPassTypeId(JSONHelper.getStringValue(json, "passTypeIdentifier"));
        typeResponse.passTypeName = JSONHelper.getStringValue(json, "passTypeName");
        typeResponse.setPassTypeGroup(JSONHelper.getStringValue(json, "passTypeGroup"));
        String enableNfc = JSONHelper.getStringValue(json, "enableNFC");
        typeResponse.enableNFC = "1".equals(enableNfc) || "true".equalsIgnoreCase(enableNfc);
        typeResponse.reserve = JSONHelper.getStringValue(json, "reserve");
    }

    @Override
    protected PassTypeIdInfoResponse readSuccessResponse(String responseStr) {
        PassTypeIdInfoResponse response = new PassTypeIdInfoResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    protected PassTypeIdInfoResponse readErrorResponse(int code) {
        LogC.i(TAG, "readErrorResponse errorCode is " + code, false);
        PassTypeIdInfoResponse response = new PassTypeIdInfoResponse();
        response.returnCode = code == -3 ? 1 : code;
        return response;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
