/*
 * Runs a two-step real-name exchange with the server on a pool thread and reports one
 * IDCardAuthResult through the caller's CommonCallback. runRealname first checks a dictionary
 * switch, then sends an apply request whose response carries an RSA public key (as the channel
 * code) and an identity. The caller's callbackInfo is AES-GCM encrypted under aesKey, the same
 * aesKey is RSA-OAEP wrapped under that public key, and both go out in a confirm request. Each
 * step writes its return code into the shared result, and every return path in runRealname ends
 * with one callback.
 */
package com.huawei.wallet.idcard.pass.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.idcard.pass.bean.IDCardAuthResult;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.ApplyRealnameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.ConfirmRealnameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.ApplyRealnameResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.ConfirmRealnameResponse;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class IDCardRealnameManager {
    public static final String LOG_TAG = IDCardRealnameManager.class.getSimpleName();

    public static final String reportTag = "OCR_idcard_realname";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed manager.
     */
    public static volatile IDCardRealnameManager instance;

    public static final byte[] LOCK = new byte[0];

    /**
     * The second null check inside the lock stops two threads that both saw null from creating
     * separate instances.
     */
    public static IDCardRealnameManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new IDCardRealnameManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once; the exchange and the callback run on a pool thread, not on the caller's
     * thread.
     */
    public void doRealname(final Context context, final String callbackInfo,
                           final CommonCallback mCommonCallback) {
        LogC.info(LOG_TAG, "doRealname");
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "doRealname",
                () -> runRealname(mCommonCallback, context, callbackInfo));
    }

    public final void runRealname(final CommonCallback mCommonCallback, final Context context, final String callbackInfo) {
        // The result starts at code 0, and each step overwrites the code, so the callback reports
        // the code of the last step reached.
        final IDCardAuthResult idCardAuthResult = new IDCardAuthResult(0);
        boolean isSupport = isSupportRealname();
        LogC.info(LOG_TAG, "doRealname supportRealname = " + isSupport);
        ReportUtil.newBuilder(reportTag).setLogDesc("doRealname supportRealname = " + isSupport).report();
        // When the switch says unsupported, the callback gets 1002 and no request is sent.
        if (!isSupport) {
            idCardAuthResult.setResultCode(1002);
            mCommonCallback.callback(idCardAuthResult);
            return;
        }
        ApplyRealnameResponse applyRealnameResponse = applyRealname(context);
        // The apply code and error info are copied before the check, so a failed apply reaches the
        // callback with the server's own code.
        handleApplyResponse(applyRealnameResponse, idCardAuthResult);
        if (applyRealnameResponse.getReturnCode() != 0) {
            mCommonCallback.callback(idCardAuthResult);
            return;
        }
        // The apply response's channel code is read as a Base64 X.509 RSA public key, and its
        // message is sent back as the identity in the confirm step.
        String publicKey = applyRealnameResponse.getChannelParams().getChannelCode();
        String identity = applyRealnameResponse.getMessage();

        byte[] aesKey = EncryptUtil.d(32);
        String encryptedKey = encryptKey(publicKey, aesKey);
        // encryptKey yields an empty string on any failure, and rsaEncrypt's empty array also
        // encodes to an empty string, so all of these stop here with code 1.
        if (TextUtils.isEmpty(encryptedKey)) {
            LogC.info(LOG_TAG, "doRealName fail, encryptKey is null");
            idCardAuthResult.setResultCode(1);
            mCommonCallback.callback(idCardAuthResult);
            return;
        }
        final String param = encryptParam(callbackInfo, aesKey);
        ConfirmRealnameResponse confirmRealnameResponse = confirmRealname(context, identity, encryptedKey, param);
        handleConfirmResponse(confirmRealnameResponse, idCardAuthResult);
        mCommonCallback.callback(idCardAuthResult);
    }

    /**
     * Builds the confirm param as Base64 text; because the IV travels with the ciphertext, only
     * aesKey has to reach the server separately, through encryptKey.
     */
    public final String encryptParam(String callbackInfo, byte[] aesKey) {
        LogC.debug(LOG_TAG, "encryptParam", false);
        byte[] iv = EncryptUtil.d(16);
        String byteGcm = AesGcm.encrypt(callbackInfo, aesKey, iv);
        // IV followed by the GCM ciphertext
        byte[] param = FormatBytesUtil.concatBytes(iv, HexUtil.c(byteGcm));
        return Base64Util.encode(param);
    }

    /**
     * Catches every exception from rsaEncrypt (cipher lookup, init, doFinal), logs and reports it,
     * and returns an empty string, which runRealname treats as failure.
     */
    public final String encryptKey(String publicKeyStr, byte[] aesKey) {
        LogC.debug(LOG_TAG, "encryptKey", false);
        try {
            byte[] encryptKey = rsaEncrypt(publicKeyStr, aesKey);
            return Base64.encodeToString(encryptKey, Base64.NO_WRAP);
        } catch (Exception ex) {
            LogC.info(LOG_TAG, "encryptKey fail, Exception");
            ReportUtil.newBuilder(reportTag).setLogDesc("encryptKey fail, Exception").report();
        }
        return "";
    }

    public final byte[] rsaEncrypt(String publicKeyStr, byte[] aesKey) throws Exception {
        LogC.debug(LOG_TAG, "rsaEncrypt", false);
        // The cipher is looked up before the key checks, so an unavailable transformation throws
        // even when publicKeyStr is empty.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

        // An empty or unparseable key gives an empty array instead of an exception; encryptKey
        // turns that into an empty string.
        if (TextUtils.isEmpty(publicKeyStr)) {
            LogC.e(LOG_TAG, "rsaEncrypt fail, publicKeyStr is empty");
            ReportUtil.newBuilder(reportTag).setLogDesc("rsaEncrypt fail, publicKeyStr is empty").report();
            return new byte[0];
        }
        RSAPublicKey publicKey = loadPublicKey(publicKeyStr);
        if (publicKey == null) {
            LogC.e(LOG_TAG, "rsaEncrypt fail, publicKey is null");
            ReportUtil.newBuilder(reportTag).setLogDesc("rsaEncrypt fail, publicKey is null").report();
            return new byte[0];
        }

        // These explicit OAEP parameters take precedence over the transformation name: SHA-256
        // digest, MGF1 with SHA-1, default empty label. The receiving side must decrypt with the
        // same settings.
        AlgorithmParameterSpec oaepParams = new OAEPParameterSpec("SHA-256",
                "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParams);

        byte[] plainText = aesKey;
        return cipher.doFinal(plainText);
    }

    /**
     * Decodes the Base64 X.509 key bytes. It returns null and sends a report when decoding or
     * parsing throws one of the caught exceptions, or when the key is not RSA.
     */
    public final RSAPublicKey loadPublicKey(String publicKeyStr) {
        LogC.debug(LOG_TAG, "loadPublicKeyByStr", false);
        try {
            byte[] buffer = Base64.decode(publicKeyStr, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            // The key is generated twice, once for the type check and once for the returned value;
            // a non-RSA key falls through to the report and null.
            if ((keyFactory.generatePublic(keySpec) instanceof RSAPublicKey)) {
                return (RSAPublicKey) keyFactory.generatePublic(keySpec);
            }
        } catch (NoSuchAlgorithmException e) {
            LogC.e(LOG_TAG, "loadPublicKeyByStr fail, NoSuchAlgorithmException");
        } catch (InvalidKeySpecException e) {
            LogC.e(LOG_TAG, "loadPublicKeyByStr fail, InvalidKeySpecException");
        } catch (NullPointerException e) {
            LogC.e(LOG_TAG, "loadPublicKeyByStr fail, NullPointerException");
        } catch (IllegalArgumentException e) {
            LogC.e(LOG_TAG, "loadPublicKeyByStr fail, IllegalArgumentException");
        }
        ReportUtil.newBuilder(reportTag).setLogDesc("loadPublicKeyByStr fail").report();
        return null;
    }


    /**
     * An absent or empty dictionary value counts as supported, "0" counts as supported, and any
     * other value turns the feature off; for example "1" returns false.
     */
    public final boolean isSupportRealname() {
        String typeIsSupportRealname = GetDicUtil.getDicDataSync("idcard_realname", "is_support");
        if (TextUtils.isEmpty(typeIsSupportRealname)) {
            LogC.info(LOG_TAG, "isSupportRealname value is null");
            return true;
        }

        return TextUtils.equals(typeIsSupportRealname, "0");
    }

    /**
     * The response's mobile, ID number and email values are stored in callbackInfo, verifyResult
     * and expiredDays respectively, so readers of IDCardAuthResult must follow this mapping.
     */
    public final void handleConfirmResponse(final ConfirmRealnameResponse confirmRealnameResponse,
                                       final IDCardAuthResult idCardAuthResult) {
        int returnCode = confirmRealnameResponse.getReturnCode();
        LogC.info(LOG_TAG, "handleConfirmResponse returnCode = " + returnCode);
        idCardAuthResult.setResultCode(returnCode);
        idCardAuthResult.setCallbackInfo(confirmRealnameResponse.getMobile());
        idCardAuthResult.setVerifyResult(confirmRealnameResponse.getIdNumber());
        idCardAuthResult.setExpiredDays(confirmRealnameResponse.getEmail());

        idCardAuthResult.setErrorInfo(confirmRealnameResponse.getErrorInfo());
    }

    /**
     * Each call uses a new CmdServer; the request carries identity, the wrapped key and the
     * encrypted param.
     */
    public final ConfirmRealnameResponse confirmRealname(Context context, String identity, String encryptedKey, String param) {
        LogC.info(LOG_TAG, "confirm");
        ConfirmRealnameRequest confirmRealnameRequest = new ConfirmRealnameRequest();
        confirmRealnameRequest.setIdentity(identity);
        confirmRealnameRequest.setParam(param);
        confirmRealnameRequest.setEncryptedKey(encryptedKey);
        confirmRealnameRequest.setToken("11");
        return new CmdServer(context).confirmRealname(confirmRealnameRequest);
    }

    public final void handleApplyResponse(final ApplyRealnameResponse response, final IDCardAuthResult idCardAuthResult) {
        int returnCode = response.getReturnCode();
        LogC.info(LOG_TAG, "handleApplyResponse returnCode = " + returnCode);
        idCardAuthResult.setResultCode(returnCode);
        idCardAuthResult.setErrorInfo(response.getErrorInfo());
    }

    /**
     * The apply request holds only the "INPUT" auth type and fixed "0" placeholders; the caller's
     * callbackInfo goes to the server only in encrypted form, in the confirm step.
     */
    public final ApplyRealnameResponse applyRealname(Context context) {
        LogC.info(LOG_TAG, "apply");
        CmdServer cmdServer = new CmdServer(context);
        ApplyRealnameRequest applyRealnameRequest = new ApplyRealnameRequest();
        applyRealnameRequest.setAuthType("INPUT");
        applyRealnameRequest.setRealName("0");
        applyRealnameRequest.setIdNumber("0");
        applyRealnameRequest.setPhoneNumber("0");

        return cmdServer.applyRealname(applyRealnameRequest);
    }
}
