package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.accesscard.server.request.ModifyAccessCardRequest;
import com.huawei.wallet.accesscard.server.response.ModifyAccessCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames an access card on the server.
 */
public class ModifyAccessCardTask extends HttpConnTask<ModifyAccessCardResponse, ModifyAccessCardRequest> {
    private static final String TAG = "ModifyAccessCardTask";

    public ModifyAccessCardTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ModifyAccessCardRequest request) {
        if (request == null || StringUtil.isAnyEmpty(true, request.getSrcTransactionID(), request.getAid())) {
            LogC.error(TAG, "prepareRequestStr, invalid param");
            return null;
        }
        JSONObject header = JSONHelper.createHeader(request.getSrcTransactionID(), "modify.accesscard.name",
                request.getIsNeedServiceTokenAuth());
        JSONObject data = new JSONObject();
        try {
            data.put("header", header);
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        data = request.createRequestData(data);
        if (data == null) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, mContext);
    }

    @Override
    public ModifyAccessCardResponse readErrorResponse(int returnCode, String returnDesc) {
        ModifyAccessCardResponse response = new ModifyAccessCardResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public ModifyAccessCardResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        return readErrorResponse(returnCode, returnDesc);
    }
}
