/*
 * Builds the request data for signature verification, which goes to the v1 sign-verify endpoint.
 * The baseRequest part comes from DcepServerUtil for SIGN_VERIFY_API. The issuer ID, text and
 * signature set beforehand are nested under signVerifyInfo.
 */
package com.huawei.wallet.dcep.base.request;

import android.content.Context;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.server.DcepBaseServerConstant;
import com.huawei.wallet.dcep.base.util.DcepServerUtil;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class DcepSignVerifyRequest extends BaseLibCardServerBaseRequest {
    private static final String TAG = "DcepSignVerifyRequest";
    private String issuerId;
    private String sign;
    private String txt;

    /**
     * The context argument is not read here. signVerifyInfo is attached only after all three of
     * its puts succeed, so a JSONException leaves the result holding at most baseRequest. The
     * error is logged, not thrown.
     */
    public JSONObject createRequestData(Context context) {
        JSONObject request = new JSONObject();
        try {
            request.put("baseRequest", DcepServerUtil.createBaseRequest(DcepBaseServerConstant.SIGN_VERIFY_API));
            JSONObject signVerifyInfo = new JSONObject();
            signVerifyInfo.put("issuerId", getIssuerId());
            signVerifyInfo.put("txt", getTxt());
            signVerifyInfo.put("sign", getSign());
            request.put("signVerifyInfo", signVerifyInfo);
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestData, JSONException");
        }
        return request;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getTxt() {
        return this.txt;
    }

    public String getSign() {
        return this.sign;
    }

    public void setIssuerId(String issuerId2) {
        this.issuerId = issuerId2;
    }

    public void setTxt(String txt2) {
        this.txt = txt2;
    }

    public void setSign(String sign2) {
        this.sign = sign2;
    }
}
