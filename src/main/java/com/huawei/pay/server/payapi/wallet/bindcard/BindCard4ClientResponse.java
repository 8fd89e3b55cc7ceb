/*
 * Turns the wallet server's reply into a BindCardResponse. parseWalletResponse checks the
 * transport result first: a missing reply or JSON gives code "-1", and a nonzero return code
 * passes through as a string. Only a zero code reaches parseIapResponse, which reads the JSON
 * fields.
 */
package com.huawei.pay.server.payapi.wallet.bindcard;

import com.huawei.pay.server.payapi.iface.bankcard.BindCardResponse;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class BindCard4ClientResponse extends BaseWalletPayResponse<BindCardResponse> {
    private static final String TAG = "BindCard4ClientResponse";

    @Override
    public BindCardResponse parseIapResponse(String responseJson) {
        try {
            JSONObject responseJsonObject = new JSONObject(responseJson);
            // returnCode and returnDesc are required, because getString throws JSONException when
            // either is missing, which ends in the client10002 response; the other fields use
            // optString and default to empty strings.
            String returnCode = responseJsonObject.getString("returnCode");
            BindCardResponse getResp = new BindCardResponse(returnCode, responseJsonObject.getString("returnDesc"), responseJsonObject.optString("enReturnDesc"));
            getResp.setBankCardId(responseJsonObject.optString("invokeUrl"));
            getResp.setBindStatus(responseJsonObject.optString("weburl"));
            getResp.setSmsSerial(responseJsonObject.optString("method"));
            getResp.setVerifyUrl(responseJsonObject.optString("reservedInfor"));
            getResp.setTokenId(responseJsonObject.optString("token"));
            return getResp;
        } catch (JSONException e) {
            LogC.reportException(TAG, "bindCard error", null, 907118110, LogErrorConstant.getErrorInfo("CardRxqImpl.parseBindCardResult", "JSONException"), false, true);
            return new BindCardResponse("client10002");
        }
    }

    @Override
    public BindCardResponse parseWalletResponse(BaseWalletPayResponse walletResponse) {
        if (walletResponse == null || walletResponse.getResponseJson() == null) {
            return new BindCardResponse("-1");
        }
        if (walletResponse.getReturnCode() != 0) {
            // A return code of 404 becomes the response code "404".
            return new BindCardResponse("" + walletResponse.getReturnCode());
        }
        return parseIapResponse(walletResponse.getResponseJson());
    }
}
