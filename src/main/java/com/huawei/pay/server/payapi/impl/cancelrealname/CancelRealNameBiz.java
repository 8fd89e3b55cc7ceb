/*
 * Posts a cancel request for the real-name record to the trade server and returns the response
 * text. The JSON body holds identity fields, the prefixed pay password, app package and version,
 * and a noisetamp; excuteBiz posts it with a 35000 ms timeout. The sign data is taken from the
 * object once those fields are in, signed with the params' appPid, and added as the sign field.
 */
package com.huawei.pay.server.payapi.impl.cancelrealname;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.cancelrealname.CancelRealNameParams;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelRealNameBiz extends HttpsBaseBiz {
    private static final String logTag = CancelRealNameBiz.class.getSimpleName();
    private Context context;
    private CancelRealNameParams params;

    /**
     * Unlike the other requests, the given context is kept as is rather than swapped for the
     * application context.
     */
    public CancelRealNameBiz(Context context, CancelRealNameParams params) {
        if (context != null) {
            this.context = context;
        }
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        String strUrl = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/cancelCA.action";
        HttpPost post = new HttpPost(strUrl);
        String strJsonObject = buildRequestJson();
        post.setEntity(new StringEntity(strJsonObject, "UTF-8"));
        return executeRequest(post, 35000, this.context);
    }

    private String buildRequestJson() throws JSONException {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("userID", this.params.getUserId());
        // time is the current clock in milliseconds, taken when the body is built.
        jsonResult.put("time", System.currentTimeMillis());
        jsonResult.put("requestId", this.params.getRequestIdNum());
        jsonResult.put("clientID", this.params.getClientID());
        jsonResult.put("name", this.params.getName());
        jsonResult.put("idType", this.params.getIdType());
        jsonResult.put("idNo", this.params.getIdNo());
        jsonResult.put("clientPass", "pay pass=" + this.params.getClientPass());
        jsonResult.put("packageName", this.context.getPackageName());
        jsonResult.put("sdkVersion", PackageUtil.getVersionName(this.context));
        // noisetamp is put before IdSignUtil.getSignData reads the object, so it is part of what
        // is passed to signing; sign itself is added afterwards and so is not.
        String noiseTamp = BaseWalletPayRequest.generateNoiseTamp();
        jsonResult.put("noisetamp", noiseTamp);
        String signData = IdSignUtil.getSignData(jsonResult);
        jsonResult.put("sign", signParams(this.params.getAppPid(), signData));
        LogC.i(logTag, "begin to cancelRealName4Client, and noisetamp = " + noiseTamp, false);
        return jsonResult.toString();
    }
}
