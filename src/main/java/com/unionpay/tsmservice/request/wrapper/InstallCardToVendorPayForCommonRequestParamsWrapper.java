/*
 * Wraps an install-card request as a JSON object holding its mpanId, and treats the request as
 * valid only when that mpanId is non-empty.
 */
package com.unionpay.tsmservice.request.wrapper;

import android.text.TextUtils;

import com.unionpay.tsm.vendorservice.VendorTsmConstants;
import com.unionpay.tsmservice.request.InstallCardToVendorPayForCommonRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code InstallCardToVendorPayForCommonRequestParams} 类参数的转化处理
 */
public class InstallCardToVendorPayForCommonRequestParamsWrapper extends BaseRequestParamsWrapper<InstallCardToVendorPayForCommonRequestParams> {

    public InstallCardToVendorPayForCommonRequestParamsWrapper(InstallCardToVendorPayForCommonRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        if (target == null) {
            // A null target throws here instead of producing JSON. Callers that check
            // isParamsValid first never reach this branch, because a null target already makes
            // that method return false.
            throw new IllegalArgumentException("target is null");
        }

        JSONObject paramsObject = new JSONObject();
        paramsObject.put(VendorTsmConstants.KEY_MPAN_ID, target.getMPanId());

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        return target != null
                && !TextUtils.isEmpty(target.getMPanId());
    }
    
}
