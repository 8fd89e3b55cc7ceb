/*
 * Builds the JSON body of an SMS-code verification request from a SmsCodeParams object, the app
 * context and the current account, then stores it as a string through the inherited
 * setRequestJson(String). All plain fields go in first, then a fresh noise stamp, and only then
 * the signature computed by CryptoUtil.signJsonObject over the object as it stands, so the
 * signature is the last field added before serialization.
 */
package com.huawei.pay.server.payapi.wallet.verifysms;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.sms.SmsCodeParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class VerifySmsRequest extends BaseWalletPayRequest<SmsCodeParams> {
    private static final String TAG = "GetPaySmsRequest";

    @Override // com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest
    public void setRequestJson(SmsCodeParams paramObject, Context context) throws JSONException, IllegalArgumentException {
        JSONObject requestJson = new JSONObject();
        requestJson.put("sourceID", "HWWallet");
        requestJson.put("userID", paramObject.getUserId());
        requestJson.put("time", TimeUtil.currentTimeMillisAsString());
        requestJson.put("requestId", paramObject.getCertNo());
        requestJson.put("clientID", paramObject.getPrimaryParam());
        // The access token is optional: when no account info is available, the "at" key is left
        // out entirely rather than sent as null.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            requestJson.put("at", accountInfo.getAccessToken());
        }
        requestJson.put("packageName", paramObject.getIdNo());
        requestJson.put("stSite", paramObject.getParamIndex());
        requestJson.put("businessType", paramObject.getSmsTemplate());
        requestJson.put("phone", paramObject.getRealName());
        requestJson.put("smsCode", paramObject.getBizType());
        requestJson.put("packageName", context.getPackageName());
        requestJson.put("sdkVersion", PackageUtil.getSdkVersion(context));
        // A new noise stamp is generated for every request and is put before signing, so it is
        // part of the object handed to signJsonObject.
        String noiseTamp = BaseWalletPayRequest.generateNoiseTamp();
        requestJson.put("noisetamp", noiseTamp);
        LogC.infoWithFlag(TAG, "begin to verifySMSCode, and noisetamp = " + noiseTamp, false);
        // Signing must stay after every other put; a field added after this line would not be in
        // the object passed to signJsonObject.
        requestJson.put("noSign", CryptoUtil.signJsonObject(requestJson));
        setRequestJson(requestJson.toString());
    }
}
