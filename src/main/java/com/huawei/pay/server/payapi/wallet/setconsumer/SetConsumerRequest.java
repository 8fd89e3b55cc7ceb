/*
 * Builds the signed JSON body for a wallet request from SetBiometricFeatureParams: a fixed source
 * tag, params fields under wire keys, account credentials when an account is present, a nonce and
 * noise stamp, then a signature over everything put so far. The serialized string is handed to the
 * base class through setRequestJson(String).
 */
package com.huawei.pay.server.payapi.wallet.setconsumer;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class SetConsumerRequest extends BaseWalletPayRequest<SetBiometricFeatureParams> {
    @Override
    public void setRequestJson(SetBiometricFeatureParams params, Context context) throws JSONException {
        JSONObject requestObj = new JSONObject();

        requestObj.put("sourceID", "HWWallet");
        requestObj.put("userID", params.getUserId());
        requestObj.put("time", params.getSequence());
        requestObj.put("requestId", params.getTimestamp());
        requestObj.put("sdkVersion", params.getDeviceType());
        requestObj.put("commander", params.getBindId());

        // Account fields are optional: with no account info the clientID, at and deviceID keys are
        // left out of the body, and the signature is computed without them.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            requestObj.put("clientID", accountInfo.getUserId());
            requestObj.put("at", accountInfo.getAccessToken());
            requestObj.put("deviceID", accountInfo.getDeviceId());
        }

        requestObj.put("walletAppId", params.getBizType());
        requestObj.put("stSite", params.getSignature());

        // packageName is added only for a non-empty feature type; an empty or null value omits the
        // key instead of sending an empty string.
        if (!TextUtils.isEmpty(params.getFeatureType())) {
            requestObj.put("packageName", params.getFeatureType());
        }

        requestObj.put("orderNo", params.getFeatureValue());
        requestObj.put("data", params.getStatus());

        // The nonce and noise stamp must be put before signing so that the signature covers them.
        params.updateJsonNonce(requestObj);
        String noiseTamp = generateNoiseTamp();
        requestObj.put("noisetamp", noiseTamp);

        // Signing runs after every other key is in place; any put after this call would not be
        // covered by noSign.
        requestObj.put("noSign", CryptoUtil.signJsonObject(requestObj));
        setRequestJson(requestObj.toString());
    }
}
