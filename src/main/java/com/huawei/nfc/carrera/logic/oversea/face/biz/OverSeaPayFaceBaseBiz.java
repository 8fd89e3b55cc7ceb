/*
 * Shared request building for the overseas biometric pay set and close calls. Subclasses provide
 * request() and createDataStr. buildRequestStr rejects params with a blank status, makes a header
 * with a timestamp transaction ID, asks the subclass for the body and wraps it with the merchant
 * ID and key index -1. buildRequestJson assembles the signed verifyPassReq payload from params,
 * account info and device data. params is shared mutable state: buildRequestJson may create its
 * nonce, which subclasses then read.
 */
package com.huawei.nfc.carrera.logic.oversea.face.biz;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.server.payapi.base.BaseBiz;
import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OverSeaPayFaceBaseBiz extends HttpsBaseBiz {
    public static final String PAY_PASS_PREFIX = "pay pass=";
    public static final String TAG = OverSeaPayFaceBaseBiz.class.getSimpleName();
    public Context context;
    public SetBiometricFeatureParams params;

    public OverSeaPayFaceBaseBiz(Context context, SetBiometricFeatureParams params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public String appendAppVersion(String requrl, Context context) {
        // Appends the app version code as a clientVersion query parameter.
        return CommonUtil.addUrlParam(requrl, "clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));
    }

    public String buildRequestJson() {
        String deviceType;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userID", this.params.getUserId());
            jsonObj.put("applicationID", Configurations.getApplicationId());
            jsonObj.put("clientID", this.params.getCardNo());
            // A non-empty timestamp from params is sent as deviceID as it stands; the UDID is used
            // only when the timestamp is empty.
            if (TextUtils.isEmpty(this.params.getTimestamp())) {
                LogC.debug(TAG, "set deviceId", false);
                jsonObj.put("deviceID", PhoneDeviceUtil.getUdidValue(this.context));
            } else {
                jsonObj.put("deviceID", this.params.getTimestamp());
            }
            // Account info is looked up by card number and supplies the access token and device
            // type.
            AccountInfo info = PayAccountManager.queryAccountInfo(this.params.getCardNo());
            jsonObj.put("at", info.getAccessToken());
            jsonObj.put("sourceID", "HWWallet");
            if (TextUtils.isEmpty(info.getDeviceType())) {
                LogC.debug(TAG, "set deviceType", false);
                deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
            } else {
                deviceType = info.getDeviceType();
            }
            jsonObj.put("deviceType", deviceType);
            // A nonce is created only when missing, so repeated calls on the same params reuse one
            // nonce.
            if (TextUtils.isEmpty(this.params.getNonce())) {
                this.params.createNonce();
            }
            this.params.updateJsonNonce(jsonObj);
            // The warrant is pulled out of the status JSON. If it is empty, clientPass is left out
            // of the payload and only a warning is logged.
            if (!TextUtils.isEmpty(
                    BiometricSecurityEnhanceManager.getInstance().getResultFromJsonStr(this.params.getStatus(), "warrant"))) {
                jsonObj.put("clientPass", encryptPayPass(BiometricSecurityEnhanceManager.getInstance().getResultFromJsonStr(this.params.getStatus(), "warrant")));
            } else {
                LogC.warn(TAG, "pay pass is empty", false);
            }
            if (!TextUtils.isEmpty(this.params.getBizType())) {
                jsonObj.put("walletAppId", this.params.getBizType());
            }
            // Field names map to params getters as they stand: time from sequence, packageName
            // from feature type, stSite from signature.
            jsonObj.put("time", this.params.getSequence());
            jsonObj.put("packageName", this.params.getFeatureType());
            jsonObj.put("sdkVersion", PackageUtil.getSdkVersion(this.context));
            jsonObj.put("stSite", this.params.getSignature());
            // A new request ID is made each call, so two calls give different noisetamp values and
            // therefore different signatures.
            String noiseStamp = BaseBiz.generateRequestId();
            jsonObj.put("noisetamp", noiseStamp);
            LogC.debug(TAG, "begin to verify paypass or quiz, and noisetamp = " + noiseStamp, false);
            jsonObj.put("rsaIndex", "2");
            // The signature covers every field put so far. signType is added after it and is not
            // covered, nor is any field added below this line.
            jsonObj.put("noSign", IdSignUtil.getSignStrFromJson(jsonObj));
            jsonObj.put("signType", "RSA256");
        } catch (JSONException e) {
            LogC.debug(TAG, "OverSeaPayFingerBaseRequest createRequestJson error, JSONException", false);
        } catch (IllegalArgumentException e) {
            LogC.debug(TAG, "OverSeaPayFingerBaseRequest createRequestJson error, IllegalArgumentException", false);
        }
        return jsonObj.toString();
    }

    public abstract JSONObject createDataStr(JSONObject header);

    // Makes sure the pass carries the expected prefix before it is encrypted.
    public final String encryptPayPass(String payPass) {
        // Worked cases: null gives "pay pass=", "abc" gives "pay pass=abc", and "pay pass=abc" is
        // kept. The test is contains, not startsWith, so "x pay pass=y" is also kept unchanged.
        String pass = payPass == null ? PAY_PASS_PREFIX : !payPass.contains(PAY_PASS_PREFIX) ? PAY_PASS_PREFIX + payPass : payPass;
        return EncryptionUtil.encryptWithTradeKey(pass);
    }

    public String buildRequestStr(String serviceType) {
        String str = null;
        // Returns null when params is missing or its status is blank; the status must hold the
        // JSON that the warrant and fingerprint list are read from.
        if (this.params == null || StringUtil.isEmpty(this.params.getStatus(), true)) {
            LogC.debug(TAG, " prepareRequestStr, invalid param", false);
        } else {
            // The third header argument is true here, just as the list query sets
            // isNeedServiceTokenAuth to true.
            JSONObject bodyStr = createDataStr(JSONHelper.createHeader(Generator.generateTimestampId(), serviceType, true));
            // Key index is fixed at -1 here, unlike the list query, which passes the request's RSA
            // key index.
            str = JSONHelper.createRequestStr(BaseConfigrations.getMerchantId(), -1, bodyStr, this.context);
        }
        return str;
    }
}
