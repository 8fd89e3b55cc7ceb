/*
 * Carries issuerId, txt and sign for the sign-verify call and turns them into a JSON body. The
 * body has a baseRequest object from JSONHelper and a signVerifyInfo object holding the three
 * fields. It extends the shared base request like the sign-apply type and adds sign to the same
 * two fields.
 */
package com.huawei.dcep.base.server.request;

import android.content.Context;

import com.huawei.dcep.base.util.network.JSONHelper;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class DcepSignVerifyRequest extends BaseLibCardServerBaseRequest {

    private String issuerId;

    private String txt;

    private String sign;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * build the json data format.
     *
     * @param context the context
     * @return JSONObject
     */
    public JSONObject createRequestData(Context context) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("baseRequest", JSONHelper.createBaseRequest(context));

            JSONObject jsonSignVerify = new JSONObject();
            jsonSignVerify.put("issuerId", getIssuerId());
            jsonSignVerify.put("txt", getTxt());
            jsonSignVerify.put("sign", getSign());
            jsonRequest.put("signVerifyInfo", jsonSignVerify);
        } catch (JSONException e) {
            LogC.i(TAG, "signVerifyInfo json exception");
        }
        return jsonRequest;
    }

    private static final String TAG = DcepSignVerifyRequest.class.getSimpleName();
}
