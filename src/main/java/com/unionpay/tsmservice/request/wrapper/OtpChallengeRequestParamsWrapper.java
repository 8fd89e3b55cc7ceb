/*
 * Packs an OTP challenge request into JSON with its mpanId, OTP method and card info, while
 * validity depends only on the OTP method being non-empty.
 */
package com.unionpay.tsmservice.request.wrapper;

import android.text.TextUtils;

import com.unionpay.tsm.vendorservice.VendorTsmConstants;
import com.unionpay.tsmservice.request.OtpChallengeRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code OtpChallengeRequestParams} 类参数的转化处理
 */
public class OtpChallengeRequestParamsWrapper extends BaseRequestParamsWrapper<OtpChallengeRequestParams> {

    public OtpChallengeRequestParamsWrapper(OtpChallengeRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }


        JSONObject paramsObject = new JSONObject();
        // mpanId and card info are not validated, so either may be null. Android's JSONObject.put
        // then omits that key; for example, a null card info leaves only mpanId and otpMethod.
        paramsObject.put(VendorTsmConstants.KEY_MPAN_ID, target.getMPanId());
        paramsObject.put(VendorTsmConstants.KEY_OTP_METHOD, target.getOtpMethod());
        paramsObject.put(VendorTsmConstants.KEY_CARD_INFO, target.getCardInfo());

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        return target != null
                && !TextUtils.isEmpty(target.getOtpMethod());
    }
}
