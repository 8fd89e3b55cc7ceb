/*
 * Builds the request objects for switching fingerprint payment on or off: CInfoSetFPPwd parameters
 * and NewFingerPriObj payloads that are serialized into their auth code. buildFingerPwd reads the
 * current enabled state and either passes the request to buildCloseFpPwd or attaches stored
 * fingerprint ids through addFingerprintIds. buildSetFpPwd builds the request for a requested
 * enable value, calling buildOpenFingerPriObj for a signed payload when enabling. Fingerprint
 * entries carry an "fp:" prefix, and both JSON lists built here end with a fixed "fp:-2" entry.
 * The class keeps no state, so each call reads fresh values from the wallet info, fingerprint and
 * certificate managers.
 */
package com.huawei.pay.logic.finger.utils;

import android.content.Context;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.model.NewFingerPriObj;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FingerStructureUtils {
    public static final String TAG = "FingerStructureUtils";

    /**
     * Fps is set only when the support state equals FP_SUPPORT_3 and the stored list is non-null.
     * In every other case param comes back untouched, so fps keeps whatever value it already had.
     */
    public static CInfoSetFPPwd addFingerprintIds(CInfoSetFPPwd param, String userId) {
        int fingerState = FingerInfoController.getFingerSupportState();
        if (fingerState == Constants.FingerSupportStatus.FP_SUPPORT_3) {
            String[] mFps = WalletInfoManager.getInstance().getFingerprintList(userId);
            List<String> mFpList = new ArrayList<>();
            if (mFps != null) {
                for (int i = 0; i < mFps.length; i++) {
                    // The test is a substring match rather than a prefix check, so an entry such
                    // as "xfpx" is also kept.
                    if (mFps[i] != null && mFps[i].contains("fp")) {
                        mFpList.add(mFps[i]);
                    }
                }
                // The target array is sized to the kept entries only:
                // ["fp:1", null, "x"] becomes ["fp:1"].
                param.setFps(mFpList.toArray(new String[mFpList.size()]));
            }
        }
        return param;
    }

    /**
     * The certificate string is used exactly as returned. Fp list example: supported ids {3, 7}
     * give ["fp:3","fp:7","fp:-2"], and null ids give only ["fp:-2"]. If signing returns a
     * non-zero code or a null string, no signature is set and the unsigned object is still
     * returned.
     */
    public static NewFingerPriObj buildOpenFingerPriObj(String cardNumber, String userId) {
        NewFingerPriObj newFingerPriObj = new NewFingerPriObj();
        newFingerPriObj.setAppId("com.huawei.wallet");
        newFingerPriObj.setNonce(TimeUtil.currentTimeMillisAsString());
        newFingerPriObj.setFlashId(FingerPrintManager.getTerminalInfo());
        PayHccmResponse payHccmResponse = PayHccmRequestManager.getInstance().queryPayCertificate(userId);
        String publicKey = payHccmResponse.getReturnStr();
        newFingerPriObj.setPubKeyCert(publicKey);
        JSONArray jsonArray = new JSONArray();
        int[] fpIds = FingerPrintManager.getInstance().getSupportedFpIds();
        if (fpIds != null) {
            for (int i = 0; i < fpIds.length; i++) {
                jsonArray.put("fp:" + fpIds[i]);
            }
        }
        jsonArray.put("fp:-2");
        newFingerPriObj.setFpList(jsonArray.toString());
        newFingerPriObj.setWarrant(cardNumber);
        // The sign source is taken only once every other field above is in place, and setSignature
        // is the last change made to the object.
        String signSource = newFingerPriObj.buildSignSource(userId);
        PayHccmResponse signObj = PayHccmRequestManager.getInstance().signData(signSource);
        int returnCode = signObj.getReturnCode();
        if (returnCode == 0) {
            if (signObj.getReturnStr() != null) {
                newFingerPriObj.setSignature(signObj.getReturnStr());
            }
        }
        return newFingerPriObj;
    }

    public static CInfoSetFPPwd buildFingerPwd(Context context, String cardNumber, String userId) {
        CInfoSetFPPwd param = new CInfoSetFPPwd();
        if (!AccountComonUtil.isChina2()) {
            param.setSign("");
        }
        param.setSign("-1");
        boolean fingerPayEnable = FingerInfoController.isFingerPayEnabled(userId);
        param.setEnabled(fingerPayEnable);
        param.setNonce3(FingerPrintManager.getTerminalInfo());
        param.setDeviceId(cardNumber);
        param.setSessionId(userId);
        // While finger pay is currently enabled, the same param is filled with the closing fields.
        // Otherwise it only gets the filtered stored fingerprint list.
        if (fingerPayEnable) {
            return buildCloseFpPwd(param, context, cardNumber, userId);
        }
        return addFingerprintIds(param, userId);
    }

    /**
     * Fills news in place and returns the same instance. The stored ids are filtered as in
     * addFingerprintIds before "fp:-2" is appended. If serialization throws JSONException, the
     * auth code stays unset and the request is still returned.
     */
    public static CInfoSetFPPwd buildCloseFpPwd(CInfoSetFPPwd news, Context context, String cardNumber, String userId) {
        news.setChannel("com.huawei.wallet");
        news.setCardNo(PhoneDeviceUtil.getUdidValue(context));
        news.setPayCert("closeFP");
        NewFingerPriObj priObj = new NewFingerPriObj();
        priObj.setWarrant(cardNumber);
        priObj.setFlashId(FingerPrintManager.getTerminalInfo());
        priObj.setAppId("com.huawei.wallet");
        priObj.setUdId(PhoneDeviceUtil.getUdid(context));
        JSONArray fpListArray = new JSONArray();
        String[] fpIds = WalletInfoManager.getInstance().getFingerprintIds(userId);
        if (fpIds != null) {
            for (int i = 0; i < fpIds.length; i++) {
                if (fpIds[i] != null && fpIds[i].contains("fp")) {
                    fpListArray.put(fpIds[i]);
                }
            }
        }
        fpListArray.put("fp:-2");
        priObj.setFpList(fpListArray.toString());
        try {
            String paramStr = priObj.toJsonBasic().toString();
            news.setAuthCode(paramStr);
        } catch (JSONException e) {
            LogC.warn(TAG, "getCloseFingerPriObj JSONException ", false);
        }
        return news;
    }

    /**
     * When enable is true, authCodeStr is replaced by the full JSON of a freshly signed payload,
     * and if that serialization fails the passed value is kept. When enable is false, fps is set
     * only for FP_SUPPORT_3 with non-empty supported ids.
     */
    public static CInfoSetFPPwd buildSetFpPwd(Context context, String authCodeStr, String sign, boolean enable, String cardNumber, String userId) {
        String authCode = authCodeStr;
        if (enable) {
            NewFingerPriObj newFingerPriObj = buildOpenFingerPriObj(cardNumber, userId);
            try {
                authCode = newFingerPriObj.toJsonFull().toString();
            } catch (JSONException e) {
                LogC.error(TAG, "getOpenFgerPriObj JSONException", false);
            }
        }
        CInfoSetFPPwd param = new CInfoSetFPPwd();
        param.setSign(sign);
        param.setEnabled(enable);
        param.setNonce3(FingerPrintManager.getTerminalInfo());
        param.setDeviceId(cardNumber);
        param.setAuthCode(authCode);
        param.setSessionId(userId);
        if (enable) {
            param.setChannel("com.huawei.wallet");
            param.setCardNo(PhoneDeviceUtil.getUdidValue(context));
            param.setPayCert("setupFP");
        } else {
            int fingerState = FingerInfoController.getFingerSupportState();
            if (fingerState == Constants.FingerSupportStatus.FP_SUPPORT_3) {
                int[] fids = FingerPrintManager.getInstance().getSupportedFpIds();
                if (fids != null && fids.length != 0) {
                    // The extra slot holds the trailing marker: ids {3, 7} become
                    // ["fp:3","fp:7","fp:-1"].
                    String[] mySupportFids = new String[fids.length + 1];
                    for (int i = 0; i < fids.length; i++) {
                        mySupportFids[i] = "fp:" + fids[i];
                    }
                    mySupportFids[fids.length] = "fp:-1";
                    param.setFps(mySupportFids);
                }
            }
        }
        return param;
    }
}
