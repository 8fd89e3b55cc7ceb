package com.huawei.pay.server.payapi.wallet.setnewfinger;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class SetWalletNewFingerRequest extends BaseWalletPayRequest<CInfoSetFPPwd> {
    private static final String TAG = "SetWalletNewFingerRequest";

    @Override
    public void setRequestJson(CInfoSetFPPwd params, Context context) throws JSONException {
        JSONObject paramsJson = new JSONObject();
        // With null params or context the method logs and returns without calling
        // setRequestJson(String), so this call stores no body.
        if (params == null || context == null) {
            LogC.errorWithFlagRaw(TAG, "params is null in SetMyBillBiz:createSetNewFingerRequestJson()", false);
            return;
        }
        paramsJson.put("sourceID", "HWWallet");
        paramsJson.put("userID", Configurations.getUserId());
        // time is the device clock in milliseconds at build time; requestId comes from
        // Util.generateTimestampId.
        paramsJson.put("time", System.currentTimeMillis());
        paramsJson.put("requestId", Util.generateTimestampId());
        paramsJson.put("sdkVersion", PackageUtil.getSdkVersion(context));
        paramsJson.put("commander", "setFP");

        // Without account info the clientID and at keys are left out entirely.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            paramsJson.put("clientID", accountInfo.getUserId());
            paramsJson.put("at", accountInfo.getAccessToken());
        }

        paramsJson.put("walletAppId", params.getWalletAppId());
        paramsJson.put("stSite", params.getSiteId());
        // Wire keys differ from the getter names: the pay certificate goes under orderNo and the
        // card number under deviceID.
        paramsJson.put("orderNo", params.getPayCert());
        paramsJson.put("deviceID", params.getCardNo());
        paramsJson.put("packageName", context.getPackageName());
        paramsJson.put("data", params.getAuthCode());

        params.updateJsonNonce(paramsJson);
        String noiseTamp = generateNoiseTamp();
        paramsJson.put("noisetamp", noiseTamp);

        // The signature is computed last, over every key already put, including the nonce and
        // noisetamp.
        paramsJson.put("noSign", CryptoUtil.signJsonObject(paramsJson));

        setRequestJson(paramsJson.toString());
        LogC.infoWithFlag(TAG, "begin to setConsumerInfo, and noisetamp = " + noiseTamp, false);
    }
}
