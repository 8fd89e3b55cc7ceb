/*
 * Sets the status of a remote operation task on the server and reads back only the outcome.
 * prepareRequestStr validates the request and builds a header with the set.remote.oper.task.status
 * action. The request adds its body, and JSONHelper.createRequestStr produces the request string
 * using the merchant ID, RSA key index and context. Both read hooks return a
 * CardServerBaseResponse with just the return code and description.
 */
package com.huawei.wallet.base.crossdevice.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.request.SetRemoteStatusRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONObject;

public class SetRemoteStatusTask
        extends HttpConnTask<CardServerBaseResponse, SetRemoteStatusRequest> {
    /**
     * Same value as the action literal passed to createHeader below, so both must be changed
     * together.
     */
    public static final String ACTION_NAME = "set.remote.oper.task.status";

    public static final String TAG = "[CrossDevice]SetRemoteStatus";

    public SetRemoteStatusTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    public String prepareRequestStr(SetRemoteStatusRequest paramRequest) {
        // A null request, or an empty source transaction ID or merchant ID, falls through to the
        // warning and a null result.
        if ((paramRequest != null) && (!StringUtil.isEmpty(paramRequest.getSrcTransactionID(), true)
                && (!StringUtil.isEmpty(paramRequest.getMerchantID(), true)))) {
            JSONObject jsonObject = paramRequest.createRequestData(
                    JSONHelper.createHeader(paramRequest.getSrcTransactionID(),
                            "set.remote.oper.task.status",
                            paramRequest.getIsNeedServiceTokenAuth()));
            return JSONHelper
                    .createRequestStr(paramRequest.getMerchantID(), paramRequest.getRsaKeyIndex(), jsonObject, mContext);
        }

        LogC.warn(TAG, "prepareRequestStr, invalid param", false);
        return null;
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int paramInt, String paramString) {
        LogC.info(TAG, "readErrorResponse errorCode = " + paramInt, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int paramInt,
            String paramString,
            JSONObject paramJSONObject) {
        // The body is never read, so success yields only the server's code and description.
        LogC.info(TAG, "readSuccessResponse returnCode = " + paramInt, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        return response;
    }
}
