/*
 * Builds the request for the "load.pass.ta.factor" server command and turns the reply into a
 * LoadPassTaFactorReponse. prepareRequestStr gets a header from JSONHelper and passes it to
 * buildRequestObject, which adds the request's factor fields. The result is wrapped by
 * JSONHelper.createRequestStr with the merchant ID and RSA key index. A successful reply is parsed
 * by the inherited resolveResponse into a new response object, and failure codes are remapped in
 * readErrorResponse.
 */
package com.huawei.wallet.base.hicloud.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.hicloud.server.reponse.LoadPassTaFactorReponse;
import com.huawei.wallet.base.hicloud.server.request.LoadPassTaFactorRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadPassTaFactorTask extends BaseWalletTask<LoadPassTaFactorReponse, LoadPassTaFactorRequest> {
    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "GetPassTokenTask";
    }

    public LoadPassTaFactorTask(Context context, String str) {
        super(context, str);
    }

    @Override
    protected String prepareRequestStr(LoadPassTaFactorRequest loadPassTaFactorRequest) {
        JSONObject createHeaderStr = JSONHelper.createHeaderStr(loadPassTaFactorRequest.getSrcTransactionID(), "load.pass.ta.factor", loadPassTaFactorRequest.getIsNeedServiceTokenAuth());
        return JSONHelper.createRequestStr(loadPassTaFactorRequest.getMerchantID(), loadPassTaFactorRequest.getRsaKeyIndex(), buildRequestObject(createHeaderStr, loadPassTaFactorRequest), this.mContext);
    }

    /**
     * Returns null when the header is missing. If put throws JSONException, the partly filled
     * object is still returned rather than null. "taFactor" is left out when the request value is
     * empty, but "factorType" is written whenever a header exists.
     */
    private JSONObject buildRequestObject(JSONObject jSONObject, LoadPassTaFactorRequest loadPassTaFactorRequest) {
        JSONObject jSONObject2 = null;
        if (jSONObject == null) {
            LogC.e("GetPassTokenTask", " createDataStr, headerObject is null.", false);
        } else {
            try {
                jSONObject2 = new JSONObject();
                jSONObject2.put("header", jSONObject);
                if (!StringUtil.isEmpty(loadPassTaFactorRequest.getTaFactor(), true)) {
                    jSONObject2.put("taFactor", loadPassTaFactorRequest.getTaFactor());
                }
                jSONObject2.put("factorType", loadPassTaFactorRequest.getFactorType());
            } catch (JSONException e) {
                LogC.e("GetPassTokenTask", " createDataStr parse json error:JSONException", true);
            }
        }
        return jSONObject2;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject) {
        if (cardServerBaseResponse instanceof LoadPassTaFactorReponse) {
            LogC.e("GetPassTokenTask", "response instanceof GetPassTokenResponse is true", false);
        } else {
            LogC.e("GetPassTokenTask", "response instanceof GetPassTokenResponse is false", false);
        }
    }

    @Override
    protected LoadPassTaFactorReponse readErrorResponse(int i) {
        LogC.i("GetPassTokenTask", "readErrorResponse errorCode is " + i, false);
        LoadPassTaFactorReponse loadPassTaFactorReponse = new LoadPassTaFactorReponse();
        loadPassTaFactorReponse.returnCode = i;
        if (-1 == i) {
            loadPassTaFactorReponse.returnCode = -1;
        } else if (-3 == i) {
            loadPassTaFactorReponse.returnCode = 1;
        } else if (-2 == i) {
            loadPassTaFactorReponse.returnCode = -2;
        } else {
            LogC.i("GetPassTokenTask", "readErrorResponse errorCode is others", false);
        }
        return loadPassTaFactorReponse;
    }

    @Override
    protected LoadPassTaFactorReponse readSuccessResponse(String str) {
        // A fresh object is filled from the raw reply string by the inherited resolveResponse.
        LoadPassTaFactorReponse loadPassTaFactorReponse = new LoadPassTaFactorReponse();
        resolveResponse(loadPassTaFactorReponse, str);
        return loadPassTaFactorReponse;
    }
}
