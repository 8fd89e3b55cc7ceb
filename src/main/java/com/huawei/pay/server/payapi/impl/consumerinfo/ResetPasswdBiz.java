/*
 * Posts a password reset to the trade server's resetPass endpoint. buildResetJson copies user,
 * session and verification fields from params, and for SMS authentication it also adds the SMS
 * code as "quiz" and the encrypted password as "ans". After the noise stamp is added, the body is
 * signed when params has an app PID, so the signature covers every field put before it.
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.util.common.TimeUtil;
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

public class ResetPasswdBiz extends HttpsBaseBiz {
    private static final String TAG;
    private Context appContext;
    private ResetPasswdParams params;

    static {
        TAG = ResetPasswdBiz.class.getSimpleName();
    }

    public ResetPasswdBiz(Context context, ResetPasswdParams params) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException, IllegalArgumentException {
        return postResetPasswd();
    }

    private String postResetPasswd() throws JSONException, IOException, IllegalArgumentException {
        String url = OverSeasManager.getInstance(this.appContext).getGrsUrlSync("TRADE") + "/client/auth/resetPass.action";
        HttpPost post = new HttpPost(url);
        String body = buildResetJson();
        post.setEntity(new StringEntity(body, "UTF-8"));
        // A 35000 ms timeout is passed explicitly, where the other requests use
        // executeWithDefaultTimeout.
        return executeRequest(post, 35000, this.appContext);
    }

    private String buildResetJson() throws JSONException, IllegalArgumentException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("userID", this.params.getUserId());
        jsonObj.put("time", TimeUtil.creatTimestamp());
        jsonObj.put("requestId", this.params.getRequestId());
        jsonObj.put("clientID", this.params.getPrimaryParam());
        jsonObj.put("tokenType", this.params.getAuthType());
        jsonObj.put("token", this.params.getEncryptedVerifyCode());
        jsonObj.put("st", this.params.getSt());
        jsonObj.put("packageName", this.params.getPackageName());
        jsonObj.put("sdkVersion", PackageUtil.getVersionName(this.appContext));
        jsonObj.put("stSite", this.params.getParamIndex());
        // getAuthType must be non-null here, because equals is called on it; the "SMS" match is
        // case-sensitive.
        if (this.params.getAuthType().equals("SMS")) {
            jsonObj.put("quiz", this.params.getSmsCode());
            jsonObj.put("ans", this.params.getEncryptedPwd());
        }
        jsonObj.put("payPass", this.params.getEncryptedPayPwd());
        String noisetantp = BaseWalletPayRequest.generateNoiseTamp();
        jsonObj.put("noisetamp", noisetantp);
        LogC.i(TAG, "begin to resetPwd, and noisetamp = " + noisetantp, false);
        if (!TextUtils.isEmpty(this.params.getAppPid())) {
            // The sign field comes from IdSignUtil.getSignData over the body built so far, so any
            // field added after this line would fall outside the signature.
            jsonObj.put("sign", signParams(this.params.getAppPid(), IdSignUtil.getSignData(jsonObj)));
        }
        return jsonObj.toString();
    }
}
