/*
 * Turns an activate-guide-view request into a one-entry JSON object holding its guide type, and
 * reports whether that guide type is present.
 */
package com.unionpay.tsmservice.request.wrapper;

import android.text.TextUtils;

import com.unionpay.tsm.vendorservice.VendorTsmConstants;
import com.unionpay.tsmservice.request.ActivateVendorPayGuideViewRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code ActivateVendorPayGuideViewRequestParams} 类参数的转化处理
 */
public class ActivateVendorPayGuideViewRequestParamsWrapper extends BaseRequestParamsWrapper<ActivateVendorPayGuideViewRequestParams> {

    public ActivateVendorPayGuideViewRequestParamsWrapper(ActivateVendorPayGuideViewRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        // getRequestJSONObject does not call isParamsValid, so a null or empty guide type still
        // gets past this check.
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }

        JSONObject paramsObject = new JSONObject();
        // Android's JSONObject.put removes the key when the value is null, so a null guide type
        // yields {} rather than a null entry.
        paramsObject.put(VendorTsmConstants.KEY_GUIDE_TYPE, target.getGuideType());

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        return target != null
                && !TextUtils.isEmpty(target.getGuideType());
    }
}
