/*
 * Copies seven fields of an apply-card request into a JSON object, one key each. Separately, it
 * judges the request usable only when card type, issuer id and card info are all non-empty.
 */
package com.unionpay.tsmservice.request.wrapper;

import android.text.TextUtils;

import com.unionpay.tsm.vendorservice.VendorTsmConstants;
import com.unionpay.tsmservice.request.ApplyCardToVendorPayForCommonRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code ApplyCardToVendorPayForCommonRequestParams} 类参数的转化处理
 */
public class ApplyCardToVendorPayForCommonRequestParamsWrapper extends BaseRequestParamsWrapper<ApplyCardToVendorPayForCommonRequestParams> {

    public ApplyCardToVendorPayForCommonRequestParamsWrapper(ApplyCardToVendorPayForCommonRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }

        JSONObject paramsObject = new JSONObject();
        paramsObject.put(VendorTsmConstants.KEY_CARD_TYPE, target.getCardType());
        paramsObject.put(VendorTsmConstants.KEY_PAN_HASH, target.getPanHash());
        paramsObject.put(VendorTsmConstants.KEY_ISSUER_ID, target.getIssuerId());
        // This key is a literal rather than a VendorTsmConstants member, so renaming constants
        // will not change it.
        paramsObject.put("issuerNtcStatus", target.isIssuerNtcStatus());
        paramsObject.put(VendorTsmConstants.KEY_CARD_INFO, target.getCardInfo());
        paramsObject.put(VendorTsmConstants.KEY_IS_SUPPORT_QR, target.isSupportQr());
        paramsObject.put(VendorTsmConstants.KEY_APPLY_TYPE, target.getApplyType());

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        // Pan hash, apply type and the two flags are not checked. A request with card type "00", a
        // non-empty issuer id and card info "" is invalid, while one missing only its pan hash
        // passes.
        return target != null
                && !TextUtils.isEmpty(target.getCardType())
                && !TextUtils.isEmpty(target.getIssuerId())
                && !TextUtils.isEmpty(target.getCardInfo());
    }
}
