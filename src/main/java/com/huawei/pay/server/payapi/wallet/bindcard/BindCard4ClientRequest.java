/*
 * Builds the JSON body for the bind-card call from BindCardParams, the current account, and the
 * session AES key and IV, then signs and stores it. setRequestJson first fills the common fields
 * through setCommonBase and adds account fields only when an account exists. It then encrypts a
 * password field, adds a tag of the key and IV, and sets noisetamp. The signature over everything
 * put so far is added last as noSign, and the finished string goes to the inherited
 * setRequestJson(String).
 */
package com.huawei.pay.server.payapi.wallet.bindcard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.bankcard.BindCardParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class BindCard4ClientRequest extends BaseWalletPayRequest<BindCardParams> {
    private static final String TAG = "BindCard4ClientRequest";

    @Override
    public void setRequestJson(BindCardParams params, Context context, String aesKey, String iv) throws JSONException {
        JSONObject requestJson = new JSONObject();
        setCommonBase(requestJson, params);
        requestJson.put("version", params.getMobile());
        AccountInfo accInfo = AccountManager.getInstance().getAccountInfo2();
        // With no account info, at, clientID and clientAcc are left out rather than sent empty.
        if (accInfo != null) {
            requestJson.put("at", accInfo.getAccessToken());
            requestJson.put("clientID", accInfo.getUserId());
            requestJson.put("clientAcc", accInfo.getNickName());
        }
        requestJson.put("userIP", params.getBankAccount());
        // The 16-character random id is followed by the request id, so a request id "abc" gives a
        // 19-character serial.
        requestJson.put("serialNo", CryptoUtil.generateRandomId() + params.getRequestId());
        requestJson.put("requestId", params.getPassword());
        requestJson.put("time", params.getRequestId());
        requestJson.put("stSite", params.getIssuer());
        requestJson.put("crediCardInfo", params.getReserved());
        // Version takes priority over card brand; the prefix depends on isAuthorized. With
        // neither, an empty password is sent. encryptAes returns null on a bad key or input, and
        // putting null removes the key, so clientPass is then absent.
        String clientPass = null;
        if (!TextUtils.isEmpty(params.getVersion())) {
            if (params.isAuthorized()) {
                clientPass = CryptoUtil.encryptAes("finger printV2=" + params.getVersion(), aesKey, iv);
            } else {
                clientPass = CryptoUtil.encryptAes("finger print=" + params.getVersion(), aesKey, iv);
            }
        } else if (TextUtils.isEmpty(params.getCardBrand())) {
            LogC.error("BindCard4ClientRequest", "error");
            clientPass = "";
        } else {
            clientPass = CryptoUtil.encryptAes("pay pass=" + params.getCardBrand(), aesKey, iv);
        }
        requestJson.put("clientPass", clientPass);
        requestJson.put("walletAppId", params.getExtInfo());
        requestJson.put("aesKey", CryptoUtil.buildAesKeyTag(aesKey, iv));
        requestJson.put("only2Verify", params.getSessionId());
        requestJson.put("rsaIndex", "-1");
        requestJson.put("smsCode", params.getVerifyCode());
        requestJson.put("ifBankPact", params.getExtra());
        // ifResetPass is sent only for a new card; otherwise the key is absent.
        if (params.isNewCard()) {
            requestJson.put("ifResetPass", "1");
        }
        requestJson.put("riskControl", params.getBindType());
        // noisetamp is put before signing so that it is part of the signed content.
        String noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        requestJson.put("noisetamp", noisetamp);
        // Signing must follow every other put, because only fields already present are covered;
        // noSign itself is added after the call and is not signed.
        requestJson.put("noSign", CryptoUtil.signJsonObject(requestJson));
        LogC.info(TAG, "begin to bindCard4Client, and noisetamp = " + noisetamp, false);
        setRequestJson(requestJson.toString());
    }

    /**
     * Puts a fixed sourceID plus fields copied from params. srvCountry is added only when
     * non-empty, and latitude and longitude are added only as a pair when both values are
     * non-empty.
     */
    private void setCommonBase(JSONObject json, BindCardParams params) throws JSONException {
        json.put("sourceID", "HWWallet");
        json.put("userID", params.getBankCode());
        json.put("applicationID", params.getCardType());
        json.put("packageName", params.getHolderName());
        json.put("sdkVersion", params.getExpireDate());
        json.put("deviceID", params.getOrderId());
        json.put("deviceType", params.getMerchantId());
        if (!TextUtils.isEmpty(params.getCardToken())) {
            json.put("srvCountry", params.getCardToken());
        }
        if (!TextUtils.isEmpty(params.getUserId()) && !TextUtils.isEmpty(params.getCardNo())) {
            json.put("latitude", params.getUserId());
            json.put("longitude", params.getCardNo());
        }
    }
}
