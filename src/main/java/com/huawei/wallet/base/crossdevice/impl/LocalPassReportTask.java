/*
 * Reports a local pass operation to the server and reads back only the outcome. prepareRequestStr
 * validates the request and builds a header with the report.local.pass.oper action. The request
 * adds its body to that header, and the result goes to JSONHelper.createRequestStr. Both read
 * hooks produce a CardServerBaseResponse holding just the return code and description.
 */
package com.huawei.wallet.base.crossdevice.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.request.LocalPassReportRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONObject;

public class LocalPassReportTask
        extends HttpConnTask<CardServerBaseResponse, LocalPassReportRequest> {
    public static final String ACTION_NAME = "report.local.pass.oper";

    public static final String TAG = "[CrossDevice]LocalPassReport";

    public LocalPassReportTask(Context context, String appId) {
        super(context, appId);
    }

    @Override
    public String prepareRequestStr(LocalPassReportRequest paramRequest) {
        // Both the source transaction ID and the merchant ID must be non-empty. Otherwise the
        // method logs a warning and returns null.
        if ((paramRequest != null) && (!StringUtil.isEmpty(paramRequest.getSrcTransactionID(), true)
                && (!StringUtil.isEmpty(paramRequest.getMerchantID(), true)))) {
            JSONObject jsonObject = paramRequest.createRequestData(JSONHelper
                    .createHeader(paramRequest.getSrcTransactionID(), "report.local.pass.oper",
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
        // Any body the server sends is ignored. A success call with code 0 gives the same response
        // whether or not a body is present.
        LogC.info(TAG, "readSuccessResponse returnCode = " + paramInt, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        return response;
    }

}
