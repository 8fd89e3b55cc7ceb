/*
 * Builds the signed JSON body for a request that asks the server to send an SMS code.
 * setRequestJson collects account data from AccountManager, fields of the caller's SmsCodeParams,
 * the package name, the SDK version and a fresh noisetamp into one JSONObject. It then adds a
 * noSign value computed from that object and passes the resulting string to the one-argument
 * setRequestJson of the base class.
 */
package com.huawei.pay.server.payapi.wallet.sms;

import android.content.Context;
import android.text.TextUtils;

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
public class GetPaySmsRequest extends BaseWalletPayRequest<SmsCodeParams> {
    private static final String TAG = "GetPaySmsRequest";

    @Override
    public void setRequestJson(SmsCodeParams params, Context context) throws JSONException {
        JSONObject smsCodeRequest = new JSONObject();

        smsCodeRequest.put("sourceID", "HWWallet");
        // With no account info, at and clientID are left out of the body rather than sent as empty
        // values.
        AccountInfo acctInfo = AccountManager.getInstance().getAccountInfo2();
        if (acctInfo != null) {
            smsCodeRequest.put("at", acctInfo.getAccessToken());
            smsCodeRequest.put("clientID", acctInfo.getUserId());
        }
        smsCodeRequest.put("userID", params.getUserId());
        smsCodeRequest.put("time", TimeUtil.currentTimeMillisAsString());
        // The params fields map to keys exactly as written: certNo goes out as requestId,
        // smsTemplate as businessType and bizType as smsCode.
        smsCodeRequest.put("requestId", params.getCertNo());
        smsCodeRequest.put("businessType", params.getSmsTemplate());
        smsCodeRequest.put("smsCode", params.getBizType());

        String account = params.getPhoneNumber();
        // The phone number and rsaIndex are sent together, and only when the number is non-empty;
        // null and "" both skip both keys.
        if (!TextUtils.isEmpty(account)) {
            smsCodeRequest.put("rsaIndex", "-1");
            smsCodeRequest.put("cvv2", account);
        }

        smsCodeRequest.put("packageName", context.getPackageName());
        smsCodeRequest.put("sdkVersion", PackageUtil.getSdkVersion(context));
        String noiseTamp = BaseWalletPayRequest.generateNoiseTamp();
        smsCodeRequest.put("noisetamp", noiseTamp);
        LogC.infoWithFlag(TAG, "begin to verifyExtSMSCode, and noisetamp = " + noiseTamp, false);
        // noSign is put after every other field, so the object passed to signJsonObject holds all
        // of them; a field added after this line would not be part of that input.
        smsCodeRequest.put("noSign", CryptoUtil.signJsonObject(smsCodeRequest));
        LogC.infoWithFlag(TAG, "begin to getSmsCode, and noisetamp = " + noiseTamp, false);
        setRequestJson(smsCodeRequest.toString());
    }
}
