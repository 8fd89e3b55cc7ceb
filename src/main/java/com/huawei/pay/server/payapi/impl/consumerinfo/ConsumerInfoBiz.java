/*
 * Posts a consumer's security settings to the trade server's set endpoint. postConsumerInfo gets
 * the URL, builds the body in buildRequestJson and sends it with the default timeout. The body
 * holds a "secInfor" object only when params carries a SecurityObj, and its pay-password, quiz and
 * fingerprint parts are each added only when present. putPayPass handles the pay-password part.
 * Session, device and request fields follow, then params adds its nonce and a noise stamp closes
 * the body.
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.model.FgerPriObj;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.server.payapi.model.SetQuizObj;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerInfoBiz extends HttpsBaseBiz {
    private static final String TAG;
    private Context appContext;
    private ConsumerInfoParams params;

    static {
        TAG = ConsumerInfoBiz.class.getSimpleName();
    }

    /**
     * Only the application context is kept; params and a context must both be given, since
     * buildRequestJson reads them without checks.
     */
    public ConsumerInfoBiz(Context context, ConsumerInfoParams params) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        return postConsumerInfo();
    }

    private String postConsumerInfo() throws JSONException, IOException {
        String setConsumerUrl = OverSeasManager.getInstance(this.appContext).getGrsUrlSync("TRADE") + "/client/auth/set.action";
        HttpPost post = new HttpPost(setConsumerUrl);
        String body = buildRequestJson();
        post.setEntity(new StringEntity(body, "UTF-8"));
        LogC.i(TAG, "set consumerInfoBiz info ", false);
        return executeWithDefaultTimeout(post, this.appContext);
    }

    private String buildRequestJson() throws JSONException {
        JSONObject consumerParams = new JSONObject();
        consumerParams.put("clientID", this.params.getAccountId());
        SecurityObj secObj = this.params.securityObj;
        if (secObj != null) {
            JSONObject secInforObj = new JSONObject();
            secInforObj.put("walletAppId", secObj.walletAppId);
            // clientPass is left out of secInfor when it is null or empty.
            if (!TextUtils.isEmpty(secObj.clientPass)) {
                secInforObj.put("clientPass", secObj.clientPass);
            }
            putPayPass(secInforObj, secObj.payPass);
            SetQuizObj setQuizObj = secObj.setQuiz;
            if (setQuizObj != null) {
                secInforObj.put("setQuiz", setQuizObj.toJson());
            }
            FgerPriObj fgerPriObj = secObj.fgerPri;
            if (fgerPriObj != null) {
                secInforObj.put("fgerPri", fgerPriObj.toJson());
            }
            // The no-password flag and its limit are sent together, and only when the flag is
            // non-empty; the JSON key is "ifNoPass" while the source field is ifPayPass.
            if (!TextUtils.isEmpty(this.params.securityObj.ifPayPass)) {
                secInforObj.put("ifNoPass", this.params.securityObj.ifPayPass);
                secInforObj.put("noPassLimitClient", this.params.securityObj.noPassLimit);
            }
            // rsaIndex is fixed at "-1" in every request that carries secInfor.
            secInforObj.put("rsaIndex", "-1");
            consumerParams.put("secInfor", secInforObj);
        }
        consumerParams.put("packageName", this.appContext.getPackageName());
        consumerParams.put("sdkVersion", PackageUtil.getVersionName(this.appContext));
        consumerParams.put("st", this.params.getSt());
        consumerParams.put("stSite", this.params.getSiteId());
        consumerParams.put("walletAppId", this.appContext.getPackageName());
        consumerParams.put("deviceType", PhoneDeviceUtil.getDeviceType());
        consumerParams.put("requestId", Util.generateRequestID());
        // When no pay account is stored for the current user, deviceId is simply omitted and the
        // request still goes out.
        AccountInfo account = PayAccountManager.queryAccountInfo(AccountManager.getInstance().getAccountInfo().getUserId());
        if (account != null) {
            consumerParams.put("deviceId", account.getDeviceId());
        }
        // updateJsonNonce gets the body with all fields but the noise stamp already in place.
        this.params.updateJsonNonce(consumerParams);
        String noisetantp = BaseWalletPayRequest.generateNoiseTamp();
        consumerParams.put("noisetamp", noisetantp);
        LogC.i(TAG, "begin to setConsumerInfo, and noisetamp = " + noisetantp, false);
        return consumerParams.toString();
    }

    /**
     * A null payPassObj adds nothing. A forgotPass of "1" sends the numbered quizzes alongside
     * warrant and payPass; any other value, null included, sends "0" and no quizzes.
     */
    private void putPayPass(JSONObject secInforObj, PayPassObj payPassObj) throws JSONException {
        if (payPassObj != null) {
            JSONObject payPassJson = new JSONObject();
            payPassJson.put("warrant", payPassObj.getWarrant());
            if ("1".equals(payPassObj.getForgotPass())) {
                payPassJson.put("forgotPass", "1");
                ArrayList<QuizObj> quizObjList = payPassObj.getQuizs();
                if (quizObjList != null && quizObjList.size() > 0) {
                    JSONArray quizObjArray = new JSONArray();
                    // Quizzes are numbered from 1: a list of two calls toJson(1) and
                    // toJson(2). A null or empty list omits "quizs".
                    int i = 1;
                    for (QuizObj quizObj : quizObjList) {
                        quizObjArray.put(quizObj.toJson(i));
                        i++;
                    }
                    payPassJson.put("quizs", quizObjArray);
                }
            } else {
                payPassJson.put("forgotPass", "0");
            }
            payPassJson.put("payPass", payPassObj.getPayPass());
            secInforObj.put("payPass", payPassJson);
        }
    }
}
