/*
 * Maps a real-name authentication request onto eleven JSON keys, ten of them literals, and calls
 * it valid when merchant id and user id are non-empty.
 */
package com.unionpay.tsmservice.request.wrapper;

import android.text.TextUtils;

import com.unionpay.tsm.vendorservice.VendorTsmConstants;
import com.unionpay.tsmservice.request.RealNameAuthenticationRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link RealNameAuthenticationRequestParams}参数的转换处理
 */
public class RealNameAuthenticationRequestParamsWrapper extends BaseRequestParamsWrapper<RealNameAuthenticationRequestParams> {

    public RealNameAuthenticationRequestParamsWrapper(RealNameAuthenticationRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        // Neither method checks target for null. A null request therefore throws
        // NullPointerException from the first getter call, rather than the
        // IllegalArgumentException thrown by the card and OTP wrappers.
        JSONObject paramsObject = new JSONObject();
        // JSON keys differ from getter names: "userName" takes getUserId, "userRealName" takes
        // getUserName, "simNo" takes getSimPhoneNo and "userIDCard" takes getIDCard.
        paramsObject.put("userName", target.getUserId());
        paramsObject.put("merchantId", target.getMerchantId());
        paramsObject.put("walletPhoneNo", target.getWalletPhoneNo());
        paramsObject.put("simNum", target.getSimNum());
        paramsObject.put("simNo", target.getSimPhoneNo());
        paramsObject.put("simNo2", target.getSimPhoneNo2());
        paramsObject.put("rootFlag", target.getRootFlag());
        paramsObject.put("sessionId", target.getSessionId());
        paramsObject.put(VendorTsmConstants.KEY_SCENE, target.getScene());
        paramsObject.put("userRealName", target.getUserName());
        paramsObject.put("userIDCard", target.getIDCard());
        
        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        return !TextUtils.isEmpty(target.getMerchantId()) && !TextUtils.isEmpty(target.getUserId());
    }
}
