package com.huawei.pay.server.payapi.wallet.setuserinfo;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class SetUerInfoResponse extends BaseWalletPayResponse<ConsumerInfoResponse> {
    private static final String TAG = "SetUerInfoResponse";

    @Override
    public ConsumerInfoResponse parseIapResponse(String result) {
        ConsumerInfoResponse consumerInfoResponse;
        // An empty or null body is answered with code "-1" before any JSON parsing.
        if (TextUtils.isEmpty(result)) {
            return new ConsumerInfoResponse("-1");
        }
        try {
            JSONObject resultObj = new JSONObject(result);
            // A missing returnCode or returnDesc throws JSONException, so the reply is handled
            // like malformed JSON and becomes "-1".
            String returnCode = resultObj.getString("returnCode");
            String returnDesc = resultObj.getString("returnDesc");
            String returnDescEn = resultObj.optString("enReturnDesc");
            LogC.infoWithFlag(TAG, "setConsumerInfo parseResult returnCode = " + returnCode + " returnDesc=" + returnDesc + " returnCodeEn =" + returnDescEn, false);
            consumerInfoResponse = new ConsumerInfoResponse(returnCode, returnDesc, returnDescEn);
            // optJSONObject hands null to PayPassObj.fromJson when the reply has no payPass
            // object.
            consumerInfoResponse.updateRetryState(PayPassObj.fromJson(resultObj.optJSONObject("payPass")));
            LogC.infoWithFlag(TAG, "parseResult success .", false);
            consumerInfoResponse.setRawJson(resultObj);
        } catch (JSONException e) {
            // A parse failure is logged as metadata with a numeric error code and with the method
            // name and exception type as parameters, then reported to the caller as "-1".
            LogC.logMetadata(TAG, "parse setConsumerInfo error.", 907118110, LogErrorConstant.buildErrorParams("ConsumerInfoImpl.parseResult", "JSONException"), false);
            consumerInfoResponse = new ConsumerInfoResponse("-1");
        }
        return consumerInfoResponse;
    }

    @Override
    public ConsumerInfoResponse parseWalletResponse(BaseWalletPayResponse response) {
        // The checks run in order: a null wrapper or body gives "-1", a non-zero wrapper code such
        // as 5 gives "5", and only code 0 reaches parseIapResponse.
        if (response == null || response.getResponseJson() == null) {
            return new ConsumerInfoResponse("-1");
        } else if (response.getReturnCode() != 0) {
            return new ConsumerInfoResponse("" + response.getReturnCode());
        } else {
            return parseIapResponse(response.getResponseJson());
        }
    }
}
