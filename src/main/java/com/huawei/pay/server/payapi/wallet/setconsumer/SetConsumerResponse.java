package com.huawei.pay.server.payapi.wallet.setconsumer;

import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureResponse;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class SetConsumerResponse extends BaseWalletPayResponse<SetBiometricFeatureResponse> {
    private static final String TAG = "SetConsumerResponse";

    @Override
    public SetBiometricFeatureResponse parseIapResponse(String result) {
        SetBiometricFeatureResponse setBiometricFeatureResponse;
        try {
            JSONObject resultObj = new JSONObject(result);
            // getString throws JSONException when returnCode or returnDesc is missing, which sends
            // the parse to the catch block and a "-1" response; a malformed result string does the
            // same.
            String returnCode = resultObj.getString("returnCode");
            String returnDesc = resultObj.getString("returnDesc");
            // The English description is optional; optString yields an empty string when the key
            // is absent.
            String returnDescEn = resultObj.optString("enReturnDesc");
            LogC.infoWithFlag(TAG, "SetBiometricFeatureImpl parseResult returnCode = " + returnCode + ", and returnDesc = " + returnDesc + " returnDescEn=" + returnDescEn, false);
            setBiometricFeatureResponse = new SetBiometricFeatureResponse(returnCode, returnDesc, returnDescEn);
            // optJSONObject returns null when payPass is absent, and that null is what reaches
            // PayPassObj.fromJson.
            setBiometricFeatureResponse.updateRetryState(PayPassObj.fromJson(resultObj.optJSONObject("payPass")));
            setBiometricFeatureResponse.setRawJson(resultObj);
        } catch (JSONException e) {
            setBiometricFeatureResponse = new SetBiometricFeatureResponse("-1");
        }
        return setBiometricFeatureResponse;
    }

    @Override
    public SetBiometricFeatureResponse parseWalletResponse(BaseWalletPayResponse response) {
        if (response == null || response.getResponseJson() == null) {
            return new SetBiometricFeatureResponse("-1");
        } else if (response.getReturnCode() != 0) {
            // Example: a wrapper return code of 3 becomes the response code "3" with no
            // descriptions.
            return new SetBiometricFeatureResponse("" + response.getReturnCode());
        } else {
            return parseIapResponse(response.getResponseJson());
        }
    }
}
