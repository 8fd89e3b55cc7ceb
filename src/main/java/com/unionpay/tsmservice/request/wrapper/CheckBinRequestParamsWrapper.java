/*
 * Wraps a BIN-check request as a JSON object holding only its ciphered PAN, and counts the request
 * valid only when that ciphered PAN is non-null and non-empty.
 */
package com.unionpay.tsmservice.request.wrapper;

import android.text.TextUtils;

import com.unionpay.tsm.vendorservice.VendorTsmConstants;
import com.unionpay.tsmservice.request.CheckBinRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code CheckBinRequestParams} 类参数的转化处理
 */
public class CheckBinRequestParamsWrapper extends BaseRequestParamsWrapper<CheckBinRequestParams> {

    public CheckBinRequestParamsWrapper(CheckBinRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }

        JSONObject paramsObject = new JSONObject();
        // A null ciphered PAN leaves the object empty, since Android's JSONObject.put drops keys
        // whose value is null.
        paramsObject.put(VendorTsmConstants.KEY_CIPHERED_PAN, target.getCipheredPan());

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        return target != null
                && !TextUtils.isEmpty(target.getCipheredPan());
    }
}
