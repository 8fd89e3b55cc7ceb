/*
 * Builds the signed JSON body for a wallet payment password reset from ResetPasswdParams: user and
 * client identity, the verification token and its type, the encrypted key and passwords, the site
 * and the SDK version. A noise stamp is added and logged, noSign is computed over all fields, and
 * the result is stored through the base class.
 */
package com.huawei.pay.server.payapi.wallet.resetpassword;

import android.content.Context;

import com.huawei.pay.server.payapi.impl.consumerinfo.ResetPasswdParams;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class ResetWalletPasswordRequest extends BaseWalletPayRequest<ResetPasswdParams> {
    private static final String TAG = "ResetWalletPasswordRequest";

    @Override
    public void setRequestJson(ResetPasswdParams param, Context context) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("sourceID", "HWWallet");
        jo.put("userID", param.getUserId());
        jo.put("time", TimeUtil.currentTimeMillisAsString());
        jo.put("requestId", param.getRequestId());
        jo.put("clientID", param.getPrimaryParam());
        jo.put("tokenType", param.getAuthType());
        jo.put("token", param.getEncryptedVerifyCode());
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        // The access token is sent only when account info is available; otherwise the at key is
        // left out.
        if (accountInfo != null) {
            jo.put("at", accountInfo.getAccessToken());
        }
        jo.put("packageName", param.getPackageName());
        jo.put("sdkVersion", PackageUtil.getSdkVersion(context));
        jo.put("stSite", param.getParamIndex());
        // Only the SMS auth type adds the SMS code and the encrypted answer fields; other types
        // send just the token.
        if (param.getAuthType().equals("SMS")) {
            jo.put("quiz", param.getSmsCode());
            jo.put("ans", param.getEncryptedPwd());
        }
        jo.put("aesKey", param.getEncryptedKey());
        jo.put("rsaIndex", param.getRsaIndex());
        jo.put("payPass", param.getEncryptedPayPwd());
        String str = BaseWalletPayRequest.generateNoiseTamp();
        jo.put("noisetamp", str);
        LogC.infoWithFlag(TAG, "begin to resetPwd, and noisetamp = " + str, false);
        // Signing happens last so that the signature covers every field, including the noise
        // stamp.
        jo.put("noSign", IdSignUtil.getSignStrFromJson(jo));
        setRequestJson(jo.toString());
    }
}
