/*
 * Looks up a tax code through service get.invoice.kpcode. The request body holds the header and
 * the request's code, and the reply's code, kpCode, kpName, systype and returnDesc are copied into
 * a NuonuoTaxCodeResponse. prepareRequestStr builds the header with JSONHelper, has createDataStr
 * add the body, and passes the result with the merchant id and RSA key index to
 * JSONHelper.prepareRequestStr. Error codes are kept unchanged.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.server.request.NuonuoTaxCodeRequest;
import com.huawei.wallet.pass.common.server.response.NuonuoTaxCodeResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNuonuoTaxCodeTask extends BaseWalletTask<NuonuoTaxCodeResponse, NuonuoTaxCodeRequest> {
    public static final String KP_CODE_SERVICE = "get.invoice.kpcode";
    public static final String TAG = "Pass:NuonuoTaxCodeTask";

    public QueryNuonuoTaxCodeTask(Context context, String port) {
        super(context, port);
    }

    /**
     * Returns null without logging when the header is missing; a failed put is logged and also
     * yields null.
     */
    public final JSONObject createDataStr(JSONObject head, NuonuoTaxCodeRequest createRequest) {
        if (head == null) {
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("header", head);
            dataJson.put("code", createRequest.getCode());
            return dataJson;
        } catch (JSONException e) {
            LogC.j(TAG, "createDataStr, params invalid.", false);
            return null;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String prepareRequestStr(NuonuoTaxCodeRequest nuonuoTaxCodeRequest) {
        // The request is not checked and must be non-null, since its getters are called directly.
        return JSONHelper.prepareRequestStr(nuonuoTaxCodeRequest.getMerchantID(), nuonuoTaxCodeRequest.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(nuonuoTaxCodeRequest.getSrcTransactionID(), KP_CODE_SERVICE, nuonuoTaxCodeRequest.getIsNeedServiceTokenAuth()), nuonuoTaxCodeRequest), this.mContext);
    }

    @Override
    public NuonuoTaxCodeResponse readErrorResponse(int iErrorCode) {
        NuonuoTaxCodeResponse errorResponse = new NuonuoTaxCodeResponse();
        // Stored through setReturnCode as given, without the -3 to 1 mapping the pass tasks apply.
        errorResponse.setReturnCode(iErrorCode);
        LogC.m(TAG, "request error errorCode=" + iErrorCode, false);
        return errorResponse;
    }

    @Override
    public NuonuoTaxCodeResponse readSuccessResponse(String responseStr) {
        LogC.m(TAG, "readSuccessResponse", false);
        NuonuoTaxCodeResponse codeResponse = new NuonuoTaxCodeResponse();
        resolveResponse(codeResponse, responseStr);
        return codeResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject detailObject) throws JSONException {
        NuonuoTaxCodeResponse localResponse;
        if (response instanceof NuonuoTaxCodeResponse) {
            localResponse = (NuonuoTaxCodeResponse) response;
        } else {
            localResponse = new NuonuoTaxCodeResponse();
        }
        // All five fields are set without a has() check, so each takes whatever
        // JSONHelper.optString returns for its key, present or not.
        localResponse.setCode(JSONHelper.optString(detailObject, "code"));
        localResponse.setKpCode(JSONHelper.optString(detailObject, "kpCode"));
        localResponse.setKpName(JSONHelper.optString(detailObject, "kpName"));
        localResponse.setSystype(JSONHelper.optString(detailObject, "systype"));
        localResponse.setReturnDesc(JSONHelper.optString(detailObject, "returnDesc"));
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
