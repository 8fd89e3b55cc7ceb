/*
 * Posts a new fingerprint setting to the trade server's setConsumer endpoint, the same path
 * AllFingersBiz uses. excuteBiz calls postNewFinger, which builds the body from a CInfoSetFPPwd
 * and sends it with the default timeout. Unlike AllFingersBiz, the "data" field is taken
 * ready-made from getClientFpPass rather than assembled and signed here.
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetNewFingerBiz extends HttpsBaseBiz {
    private static final String TAG;
    private Context context;
    private CInfoSetFPPwd fpPwd;

    static {
        TAG = SetNewFingerBiz.class.getSimpleName();
    }

    /**
     * Null arguments are accepted here; buildSetFingerJson is where they are checked.
     */
    public SetNewFingerBiz(Context context, CInfoSetFPPwd fpPwd) {
        this.context = null;
        this.context = context;
        this.fpPwd = fpPwd;
    }

    private String postNewFinger() throws JSONException, IOException, TimeoutException {
        String setFplUrl = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/setConsumer.action";
        HttpPost post = new HttpPost(setFplUrl);
        String strRes = buildSetFingerJson();
        post.setEntity(new StringEntity(strRes, "UTF-8"));
        return executeWithDefaultTimeout(post, this.context);
    }

    @Override
    public String excuteBiz() throws JSONException, IOException, TimeoutException {
        return postNewFinger();
    }

    private String buildSetFingerJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With a null fpPwd or context the error is logged and the empty object "{}" is still
        // returned and posted, so the server gets an empty body rather than the caller getting an
        // exception.
        if (this.fpPwd == null || this.context == null) {
            LogC.e(TAG, "params is null in SetMyBillBiz:createSetNewFingerRequestJson()", false);
        } else {
            // userID is the wallet merchant ID and clientID the account ID, the same field layout
            // AllFingersBiz sends to this endpoint.
            json.put("userID", Configurations.getWalletMerchantId());
            json.put("clientID", this.fpPwd.getAccountId());
            json.put("time", System.currentTimeMillis());
            json.put("requestId", Util.generateRequestID());
            json.put("sdkVersion", PackageUtil.getVersionName(this.context));
            json.put("commander", "setFP");
            json.put("st", this.fpPwd.getServiceToken());
            json.put("walletAppId", this.fpPwd.getWalletAppId());
            json.put("stSite", this.fpPwd.getSiteId());
            json.put("orderNo", this.fpPwd.getOrderNo());
            json.put("deviceID", this.fpPwd.getDeviceId());
            json.put("packageName", this.context.getPackageName());
            json.put("data", this.fpPwd.getClientFpPass());
            // fpPwd may add its nonce here, before the noise stamp, which is the last field put.
            this.fpPwd.updateJsonNonce(json);
            String noisetantp = BaseWalletPayRequest.generateNoiseTamp();
            json.put("noisetamp", noisetantp);
            LogC.i(TAG, "begin to setConsumerInfo, and noisetamp = " + noisetantp, false);
        }
        return json.toString();
    }
}
