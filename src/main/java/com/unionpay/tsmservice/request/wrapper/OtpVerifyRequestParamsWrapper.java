/*
 * Packs an OTP verify request into JSON as its mpanId and OTP value, and calls the request valid
 * only when both are non-empty.
 */
package com.unionpay.tsmservice.request.wrapper;

import android.text.TextUtils;

import com.unionpay.tsm.vendorservice.VendorTsmConstants;
import com.unionpay.tsmservice.request.OtpVerifyRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code OtpVerifyRequestParams} 类参数的转化处理
 */
public class OtpVerifyRequestParamsWrapper extends BaseRequestParamsWrapper<OtpVerifyRequestParams> {

    public OtpVerifyRequestParamsWrapper(OtpVerifyRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }

        JSONObject paramsObject = new JSONObject();
        paramsObject.put(VendorTsmConstants.KEY_MPAN_ID, target.getMPanId());
        paramsObject.put(VendorTsmConstants.KEY_OTP_VALUE, target.getOtpValue()); 

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        // Each field that getRequestJSONObject sends is checked here. An mpanId of "" fails this
        // test, though getRequestJSONObject would still put it as an empty string.
        return target != null
                && !TextUtils.isEmpty(target.getMPanId())
                && !TextUtils.isEmpty(target.getOtpValue());
    }
}
