/*
 * Builds the body for verifying a payment password, a fingerprint credential or a quiz answer.
 * setRequestJson picks at most one credential form by priority, then adds account, time, package
 * and nonce fields. The body gets a noSign value only when the params carry a session id.
 * params.updateJsonNonce receives the object partway through, so any keys it puts are already
 * present before noSign is computed.
 */
package com.huawei.pay.server.payapi.wallet.verifypwdorquiz;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizParams;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class VerifyPwdOrQuizRequest extends BaseWalletPayRequest<VerifyPwdOrQuizParams> {
    private static final String TAG = "VerifyPwdOrQuizRequest";

    @Override
    public void setRequestJson(VerifyPwdOrQuizParams params, Context context) throws JSONException {
        JSONObject root = new JSONObject();

        root.put("sourceID", "HWWallet");
        root.put("userID", params.getUserId());
        // The params fields map to keys exactly as written, for example verifyCode goes out as
        // applicationID and pinBlock as deviceType.
        root.put("applicationID", params.getVerifyCode());
        root.put("deviceID", params.getSecondaryParam());
        root.put("deviceType", params.getPinBlock());

        AccountInfo info = AccountManager.getInstance().getAccountInfo2();
        if (info != null) {
            root.put("clientID", info.getUserId());
            root.put("at", info.getAccessToken());
        }
        params.updateJsonNonce(root);
        // Priority order: a non-empty quiz answer wins, then a device id, then a challenge and
        // signature pair; if none is present, no credential key is put, only an info line is
        // logged, and the body is still completed.
        if ( !TextUtils.isEmpty(params.getQuizAnswer())) {
            root.put("clientPass", "pay pass=" + params.getQuizAnswer());
        } else if ( !TextUtils.isEmpty(params.getDeviceId())) {
            // If skipSecurity or useBiometric is set, the prefix is "finger printV2="; with both
            // flags false it is "finger print=".
            if (params.getSkipSecurity()) {
                root.put("clientPass", "finger printV2=" + params.getDeviceId());
            } else if (params.getUseBiometric()){
                root.put("clientPass", "finger printV2=" + params.getDeviceId());
            } else {
                root.put("clientPass", "finger print=" + params.getDeviceId());
            }
        } else if ( !TextUtils.isEmpty(params.getChallenge())
                && !TextUtils.isEmpty(params.getSignature())) {
            // The challenge and the signature go out only together; if either one is empty, this
            // branch is skipped.
            root.put("quiz", params.getChallenge());
            root.put("ans", params.getSignature());
        } else {
            LogC.info(TAG, "error");
        }
        if (!TextUtils.isEmpty(params.getEncryptedPwd())) {
            root.put("walletAppId", params.getEncryptedPwd());
        }
        // time is put as a number from System.currentTimeMillis, not as a string.
        root.put("time", System.currentTimeMillis());
        root.put("packageName", context.getPackageName());
        root.put("sdkVersion", PackageUtil.getSdkVersion(context));
        root.put("stSite", params.getParamIndex());
        String noiseTamp = BaseWalletPayRequest.generateNoiseTamp();
        root.put("noisetamp", noiseTamp);
        LogC.infoWithFlag(TAG, "begin to verify paypass or quiz, and noisetamp = " + noiseTamp, false);

        root.put("rsaIndex", "-1");

        if (!TextUtils.isEmpty(params.getQuizId())) {
            root.put("signContent", params.getQuizId());
        }

        // Without a session id no noSign key is added; with one, noSign is computed from root
        // after all other keys, signContent included.
        if (!TextUtils.isEmpty(params.getSessionId())) {
            root.put("noSign", IdSignUtil.getSignStrFromJson(root));
        }

        setRequestJson(root.toString());
    }
}
