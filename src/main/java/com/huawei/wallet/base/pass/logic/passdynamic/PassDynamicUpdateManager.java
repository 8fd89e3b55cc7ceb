/*
 * Runs a pass dynamic update in two public calls. dynamicUpdatePassDataGetTASign gets an RSA key
 * and transaction id from the TA, reads pass fields from the pass JSON, builds a manifest and has
 * PassSignManager sign it, and returns all of it in a PassDynamicBean.
 * dynamicUpdatePassDataThirdServerVerify sends that bean to the pass web service. On a good reply
 * it checks the server signature on a pool thread while the TA decrypts the returned param on the
 * calling thread. Two one-element flag arrays and synchronized methods let whichever check
 * finishes last send the final result; every failure is reported to the callback with a code.
 */
package com.huawei.wallet.base.pass.logic.passdynamic;

import android.content.Context;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.pass.logic.passsign.PassSignManager;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.base.pass.third.server.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.base.pass.util.PassJsonHelper;
import com.huawei.wallet.base.whitecard.logic.operator.WhiteCardInfoUpdataOpertaor;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.tlv.TlvUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.VerifySignTask;

public class PassDynamicUpdateManager {
    /**
     * Created in step 2 only for applet passes and reused by writeAppletCard; if it was never
     * created here, writeAppletCard creates it.
     */
    private WhiteCardInfoUpdataOpertaor cardOperator;
    /**
     * Holds the step-5 result, set before the success check and passed either to the card write or
     * to callSuccess; it belongs to the instance, so overlapping verify calls on one manager share
     * it.
     */
    private String decryptedContent = "";
    /**
     * Context and bean saved by onTaDecryptFinished, so that notifySuccessIfDone can use them when
     * the signature check finishes later on the pool thread.
     */
    private Context pendingContext;
    private PassDynamicBean pendingBean;

    /**
     * Steps 1 and 2. A null context or callBack returns an empty bean and is only logged, because
     * there is no callback to report to. After that, every error goes to callBack, yet the bean,
     * perhaps only partly filled, is still returned, so the callback is what tells the caller
     * whether it failed.
     */
    public PassDynamicBean dynamicUpdatePassDataGetTASign(Context context, String passJson, String param,
            boolean isAppletDynamicUpdate, PassDynamicUpdateCallBack callBack) {
        if (context == null) {
            LogC.e("PassDynamicUpdateManager", "[step1] context == null", false);
            return new PassDynamicBean();
        } else if (callBack == null) {
            LogC.e("PassDynamicUpdateManager", "[step1] callBack == null", false);
            return new PassDynamicBean();
        } else {
            PassDynamicBean passDynamicBean = new PassDynamicBean();
            prepareTaPublicKey(passDynamicBean, context, callBack);
            // Step 2 is called only when step 1 produced a key.
            if (StringUtil.isEmpty(passDynamicBean.getPublicKeyStr(), true)) {
                return passDynamicBean;
            }
            runStep2(passDynamicBean, isAppletDynamicUpdate, context, passJson, param, callBack);
            return passDynamicBean;
        }
    }

    /**
     * Step 1: asks the TA for key 0 and stores its transaction id and encoded public key in the
     * bean. Every failure reports 007 and never sets the public key, which makes the caller stop
     * before step 2; runtime and checked exceptions differ only in the message text.
     */
    private void prepareTaPublicKey(PassDynamicBean passDynamicBean, Context context, PassDynamicUpdateCallBack callBack) {
        try {
            PASSPublicKey passPublicKey;
            StepTime step1Time = new StepTime();
            logStep1Start(step1Time);
            passPublicKey = WalletTaManager.getInstance(context).genPassPublicKey(0);
            if (passPublicKey == null) {
                reportStep1NullKey(callBack);
                return;
            }
            // The transaction id is stored first, so if key encoding then throws, the bean keeps
            // an id but has no key.
            passDynamicBean.setTransIdStr(getTransactionIdString(passPublicKey));
            passDynamicBean.setPublicKeyStr(encodePublicKey(passPublicKey));
            logStep1Finish(step1Time);
        } catch (RuntimeException e) {
            reportStep1RuntimeError(callBack);
        } catch (Exception e2) {
            reportStep1Exception(callBack);
        }
    }

    private void logStep1Start(StepTime step1Time) {
        LogC.i("PassDynamicUpdateManager", "[step1] start");
        step1Time.setTimestampMillis(System.currentTimeMillis());
        reportHianalytics("[step1] start");
    }

    /**
     * Elapsed time is the current time minus the stored start; for example, a start of 1000 and a
     * finish of 1250 logs "cost time : 250 ms".
     */
    private void logStep1Finish(StepTime step1Time) {
        String finishMsg = "[step1] finish : cost time : " + (System.currentTimeMillis() - step1Time.getTimestampMillis()) + " ms";
        LogC.i("PassDynamicUpdateManager", finishMsg);
        reportHianalytics(finishMsg);
    }

    /**
     * Rebuilds the key from its raw modulus and exponent: each goes through TlvUtil.hexToString
     * and is parsed as a base-16 BigInteger (hex "010001" parses to 65537). KeyFactory then builds
     * the key, getEncoded gives its X.509 SubjectPublicKeyInfo bytes, and those bytes are Base64
     * encoded.
     */
    private String encodePublicKey(PASSPublicKey passPublicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        String modulusHex = TlvUtil.hexToString(passPublicKey.getModulus());
        String exponentHex = TlvUtil.hexToString(passPublicKey.getPublicExponent());
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16));
        return Base64Util.encode(KeyFactory.getInstance("RSA").generatePublic(keySpec).getEncoded());
    }

    /**
     * The transaction id bytes are read as UTF-8 text; the checked encoding exception reaches
     * prepareTaPublicKey, which reports it as 007.
     */
    private String getTransactionIdString(PASSPublicKey passPublicKey) throws UnsupportedEncodingException {
        return new String(passPublicKey.getTransId(), "UTF-8");
    }

    /**
     * Each step-1 report sends code 007 to the callback, then logs the same text and sends it to
     * analytics.
     */
    private void reportStep1NullKey(PassDynamicUpdateCallBack callBack) {
        callBack.callError("007", "[step1] passPublicKey == null");
        LogC.i("PassDynamicUpdateManager", "[step1] passPublicKey == null");
        reportHianalytics("[step1] passPublicKey == null");
    }

    private void reportStep1RuntimeError(PassDynamicUpdateCallBack callBack) {
        callBack.callError("007", "[step1] RuntimeException public key and transId error");
        LogC.i("PassDynamicUpdateManager", "[step1] RuntimeException public key and transId error");
        reportHianalytics("[step1] RuntimeException public key and transId error");
    }

    private void reportStep1Exception(PassDynamicUpdateCallBack callBack) {
        callBack.callError("007", "[step1] Exception public key and transId error");
        LogC.i("PassDynamicUpdateManager", "[step1] Exception public key and transId error");
        reportHianalytics("[step1] Exception public key and transId error");
    }

    /**
     * Step 2 fills the bean and then signs. Signing still runs if the manifest build failed and
     * returned an empty string, and the finish line is logged either way, so a step-2 failure
     * shows only in the callback.
     */
    private void runStep2(PassDynamicBean passDynamicBean, boolean isAppletDynamicUpdate, Context context, String passJson, String param, PassDynamicUpdateCallBack callBack) {
        StepTime step2Time = new StepTime();
        logStep2Start(step2Time);
        fillBeanFromParams(passDynamicBean, isAppletDynamicUpdate, context, passJson, param, callBack);
        signManifest(context, passDynamicBean, callBack);
        logStep2Finish(step2Time);
    }

    private void logStep2Start(StepTime step2Time) {
        LogC.i("PassDynamicUpdateManager", "[step2] start");
        step2Time.setTimestampMillis(System.currentTimeMillis());
        reportHianalytics("[step2] start");
    }

    private void logStep2Finish(StepTime step2Time) {
        String finishMsg = "[step2] finish : cost time : " + (System.currentTimeMillis() - step2Time.getTimestampMillis()) + " ms";
        LogC.i("PassDynamicUpdateManager", finishMsg);
        reportHianalytics(finishMsg);
    }

    /**
     * Reads seven pass fields from passJson, each with empty-string arguments. The applet flag
     * must be set before fetchWhitePublicKey reads it. The manifest is built only after the white
     * key and the step-1 values are in the bean, because it copies them.
     */
    private void fillBeanFromParams(PassDynamicBean passDynamicBean, boolean isAppletDynamicUpdate, Context context, String passJson, String param, PassDynamicUpdateCallBack callBack) {
        passDynamicBean.setPassTypeIdentifier(PassJsonHelper.getPassValue("passTypeIdentifier", "", passJson, ""));
        passDynamicBean.setOrganizationPassId(PassJsonHelper.getPassValue("organizationPassId", "", passJson, ""));
        passDynamicBean.setOrderNo(PassJsonHelper.getPassValue("orderNo", "", passJson, ""));
        passDynamicBean.setWalletCardUID(PassJsonHelper.getPassValue("walletCardUID", "", passJson, ""));
        passDynamicBean.setWebServiceURL(PassJsonHelper.getPassValue("webServiceURL", "", passJson, ""));
        passDynamicBean.setSerialNumber(PassJsonHelper.getPassValue("serialNumber", "", passJson, ""));
        passDynamicBean.setAuthorizationToken(PassJsonHelper.getPassValue("authorizationToken", "", passJson, ""));
        passDynamicBean.setApplet(isAppletDynamicUpdate);
        fetchWhitePublicKey(passDynamicBean, context);
        passDynamicBean.setManifestLocal(buildManifestJson(passDynamicBean, param, callBack));
        passDynamicBean.setParam(param);
    }

    /**
     * Only applet passes get a white public key, looked up by pass type, organization pass id and
     * card UID; other passes store an empty string, which still goes into the manifest and the
     * server request.
     */
    private void fetchWhitePublicKey(PassDynamicBean passDynamicBean, Context context) {
        String publicKeyStr = "";
        if (passDynamicBean.isApplet()) {
            cardOperator = new WhiteCardInfoUpdataOpertaor(context);
            publicKeyStr = cardOperator.getPassAppletPublickKey(context, passDynamicBean.getPassTypeIdentifier(), passDynamicBean.getOrganizationPassId(), passDynamicBean.getWalletCardUID());
        }
        passDynamicBean.setWhitePublicKey(publicKeyStr);
    }

    /**
     * Turns five bean values plus param into a flat JSON object, in which cardNo holds the
     * organization pass id. Any exception reports 003 and returns an empty manifest instead.
     */
    private String buildManifestJson(PassDynamicBean passDynamicBean, String param, PassDynamicUpdateCallBack callBack) {
        try {
            Map<String, String> manifest = new HashMap(6);
            manifest.put("cardNo", passDynamicBean.getOrganizationPassId());
            manifest.put("orderNo", passDynamicBean.getOrderNo());
            manifest.put("param", param);
            manifest.put("publicKey", passDynamicBean.getPublicKeyStr());
            manifest.put("transId", passDynamicBean.getTransIdStr());
            manifest.put("whitePublicKey", passDynamicBean.getWhitePublicKey());
            return new JSONObject(manifest).toString();
        } catch (RuntimeException e) {
            reportManifestRuntimeError(callBack);
        } catch (Exception e2) {
            reportManifestException(callBack);
        }
        return "";
    }

    private void reportManifestRuntimeError(PassDynamicUpdateCallBack callBack) {
        callBack.callError("003", "[step2] getDynamicParamManifest RuntimeException");
        LogC.i("PassDynamicUpdateManager", "[step2] getDynamicParamManifest RuntimeException");
        reportHianalytics("[step2] getDynamicParamManifest RuntimeException");
    }

    private void reportManifestException(PassDynamicUpdateCallBack callBack) {
        callBack.callError("003", "[step2] getDynamicParamManifest Exception");
        LogC.i("PassDynamicUpdateManager", "[step2] getDynamicParamManifest Exception");
        reportHianalytics("[step2] getDynamicParamManifest Exception");
    }

    /**
     * Has PassSignManager sign the local manifest, and keeps the returned signature and server
     * manifest only when the result code is 0. A null response or any other code reports 003 and
     * leaves both unset in the bean.
     */
    private void signManifest(Context context, PassDynamicBean passDynamicBean, PassDynamicUpdateCallBack callBack) {
        logSignStart();
        EncryptFileResponse encryptFileResponse = new PassSignManager().getPassSign(context, passDynamicBean.getManifestLocal());
        if (encryptFileResponse == null) {
            reportSignResponseNull(callBack);
            return;
        }
        int returnCode = encryptFileResponse.getResultCode();
        if (returnCode != 0) {
            reportSignError(returnCode, callBack);
            return;
        }
        passDynamicBean.setSignature(encryptFileResponse.getSignature());
        passDynamicBean.setManifestServer(encryptFileResponse.getManifest());
        logSignFinish();
    }

    private void logSignStart() {
        LogC.i("PassDynamicUpdateManager", "[step2] sign start");
        reportHianalytics("[step2] sign start");
    }

    private void logSignFinish() {
        LogC.i("PassDynamicUpdateManager", "[step2] sign finish");
        reportHianalytics("[step2] sign finish");
    }

    private void reportSignResponseNull(PassDynamicUpdateCallBack callBack) {
        callBack.callError("003", "[step2] setPassDynamicBeanServerSignAndManifestInfo null == response");
        LogC.i("PassDynamicUpdateManager", "[step2] setPassDynamicBeanServerSignAndManifestInfo null == response");
        reportHianalytics("[step2] setPassDynamicBeanServerSignAndManifestInfo null == response");
    }

    private void reportSignError(int returnCode, PassDynamicUpdateCallBack callBack) {
        String errMsg = "[step2] get server sign and manifest info response code no success : returnCode : " + returnCode;
        callBack.callError("003", errMsg);
        LogC.i("PassDynamicUpdateManager", errMsg);
        reportHianalytics(errMsg);
    }

    /**
     * Steps 3 to 5, run on a bean from dynamicUpdatePassDataGetTASign. A null context or callBack
     * is only logged, a null bean reports 007, and a missing or non-zero server reply reports 006.
     * On success the signature check goes to the thread pool before decryption starts here, so the
     * two run at the same time and the result comes from whichever finishes second.
     */
    public void dynamicUpdatePassDataThirdServerVerify(Context context, PassDynamicBean dynamicBean, PassDynamicUpdateCallBack callBack) {
        if (context == null) {
            LogC.e("PassDynamicUpdateManager", "[step3] context == null", false);
        } else if (callBack == null) {
            LogC.e("PassDynamicUpdateManager", "[step3] callBack == null", false);
        } else if (dynamicBean == null) {
            reportStep3NullBean(callBack);
        } else {
            DynamicUpdatePassDataResponse dynamicUpdatePassDataResponse = requestServerVerify(context, dynamicBean);
            if (dynamicUpdatePassDataResponse == null) {
                reportStep3NullResponse(callBack);
            } else if (dynamicUpdatePassDataResponse.getReturnCode() != 0) {
                reportStep3Error(dynamicUpdatePassDataResponse.getReturnCode(), callBack);
            } else {
                String paramResult = dynamicUpdatePassDataResponse.getParamResult();
                String serverSignStr = dynamicUpdatePassDataResponse.getSignature();
                // One-element arrays serve as mutable flags shared between this thread and the
                // pool task; they are written and read only inside methods synchronized on this
                // manager.
                boolean[] isTaDecFinish = new boolean[]{false};
                boolean[] isSignVerFinish = new boolean[]{false};
                startVerifyTask(context, paramResult, serverSignStr, isTaDecFinish, isSignVerFinish, callBack);
                decryptAndVerifyParam(dynamicBean, context, paramResult, isTaDecFinish, isSignVerFinish, callBack);
            }
        }
    }

    /**
     * Builds the request from the bean's ids, param, public key, signature, server manifest and
     * white key; the web service URL, pass type, serial number and authorization token address the
     * call. The step-3 time is logged even when the response is null.
     */
    private DynamicUpdatePassDataResponse requestServerVerify(Context context, PassDynamicBean dynamicBean) {
        StepTime step3Time = new StepTime();
        logStep3Start(step3Time);
        DynamicUpdatePassDataRequest dynamicRequest = new DynamicUpdatePassDataRequest();
        dynamicRequest.setCardNo(dynamicBean.getOrganizationPassId());
        dynamicRequest.setOrderNo(dynamicBean.getOrderNo());
        dynamicRequest.setParam(dynamicBean.getParam());
        dynamicRequest.setPublicKey(dynamicBean.getPublicKeyStr());
        dynamicRequest.setSignature(dynamicBean.getSignature());
        dynamicRequest.setManifest(dynamicBean.getManifestServer());
        dynamicRequest.setTransId(dynamicBean.getTransIdStr());
        dynamicRequest.setWhitePublicKey(dynamicBean.getWhitePublicKey());
        ConnPassServer connPassServer = new ConnPassServer(context);
        DynamicUpdatePassDataResponse response = connPassServer.dynamicUpdatePassData(dynamicBean.getWebServiceURL(), dynamicBean.getPassTypeIdentifier(), dynamicBean.getSerialNumber(), dynamicBean.getAuthorizationToken(), dynamicRequest);
        logStep3Finish(step3Time);
        return response;
    }

    private void logStep3Start(StepTime step3Time) {
        LogC.i("PassDynamicUpdateManager", "[step3] start");
        step3Time.setTimestampMillis(System.currentTimeMillis());
        reportHianalytics("[step3] start");
    }

    private void logStep3Finish(StepTime step3Time) {
        String finishMsg = "[step3] finish : cost time : " + (System.currentTimeMillis() - step3Time.getTimestampMillis()) + " ms";
        LogC.i("PassDynamicUpdateManager", finishMsg);
        reportHianalytics(finishMsg);
    }

    private void reportStep3NullBean(PassDynamicUpdateCallBack callBack) {
        callBack.callError("007", "[step3] dynamicBean is null.");
        LogC.i("PassDynamicUpdateManager", "[step3] dynamicBean is null.");
        reportHianalytics("[step3] dynamicBean is null.");
    }

    private void reportStep3NullResponse(PassDynamicUpdateCallBack callBack) {
        callBack.callError("006", "[step3] dynamicUpdatePassDataResponse is null.");
        LogC.i("PassDynamicUpdateManager", "[step3] dynamicUpdatePassDataResponse is null.");
        reportHianalytics("[step3] dynamicUpdatePassDataResponse is null.");
    }

    private void reportStep3Error(int returnCode, PassDynamicUpdateCallBack callBack) {
        String errMsg = "[step3] dynamicUpdatePassDataResponse code no success : returnCode : " + returnCode;
        callBack.callError("006", errMsg);
        LogC.i("PassDynamicUpdateManager", errMsg);
        reportHianalytics(errMsg);
    }

    /**
     * Step 5, on the calling thread: Base64-decodes the server's param, has the TA decrypt it and
     * stores the UTF-8 text in decryptedContent. A decode failure stops after its own 002 report.
     * A TA failure reports 007 and then, because the content comes back empty, 002 as well. Only a
     * non-empty result marks decryption as finished.
     */
    private void decryptAndVerifyParam(PassDynamicBean dynamicBean, Context context, String paramResult, boolean[] isTaDecFinish, boolean[] isSignVerFinish, PassDynamicUpdateCallBack callBack) {
        StepTime step5Time = new StepTime();
        logStep5Start(step5Time);
        String base64DecodeTaStr = base64DecodeParam(paramResult, callBack);
        if (base64DecodeTaStr == null) {
            return;
        }
        this.decryptedContent = decryptTaContent(context, base64DecodeTaStr, callBack);
        if (StringUtil.isEmpty(this.decryptedContent, true)) {
            reportStep5EmptyContent(callBack);
            return;
        }
        logStep5Finish(step5Time);
        onTaDecryptFinished(context, dynamicBean, isTaDecFinish, isSignVerFinish, callBack);
    }

    /**
     * Saves what the final step needs before setting the flag, so pendingBean is already filled
     * when both flags are true. This method and onSignVerifyFinished both hold the manager's lock,
     * so only the second of the two sees both flags set and runs the final step.
     */
    private synchronized void onTaDecryptFinished(Context context, PassDynamicBean dynamicBean, boolean[] isTaDecFinish, boolean[] isSignVerFinish, PassDynamicUpdateCallBack callBack) {
        this.pendingContext = context;
        this.pendingBean = dynamicBean;
        isTaDecFinish[0] = true;
        notifySuccessIfDone(callBack, isTaDecFinish[0], isSignVerFinish[0]);
    }

    /**
     * Called after a good signature; if decryption has already finished, this call runs the final
     * step.
     */
    private synchronized void onSignVerifyFinished(PassDynamicUpdateCallBack callBack, boolean[] isSignVerFinish, boolean[] isTaDecFinish) {
        isSignVerFinish[0] = true;
        notifySuccessIfDone(callBack, isTaDecFinish[0], isSignVerFinish[0]);
    }

    /**
     * Returns null only on failure, after reporting 002; an empty input decodes to an empty string
     * and goes on to the TA.
     */
    private String base64DecodeParam(String paramResult, PassDynamicUpdateCallBack callBack) {
        try {
            // Flag 2 is Base64.NO_WRAP. A malformed input is reported as 002 and yields null.
            return new String(Base64.decode(paramResult.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        } catch (IllegalArgumentException e) {
            LogC.e("PassDynamicUpdateManager", "dynamicUpdatePassData_Third_Server_Verify App_TA_Decode IllegalArgumentException");
            callBack.callError("002", "dynamicUpdatePassData_Third_Server_Verify App_TA_Decode IllegalArgumentException");
            return null;
        } catch (UnsupportedEncodingException e2) {
            LogC.e("PassDynamicUpdateManager", "dynamicUpdatePassData_Third_Server_Verify App_TA_Decode UnsupportedEncodingException");
            callBack.callError("002", "dynamicUpdatePassData_Third_Server_Verify App_TA_Decode UnsupportedEncodingException");
            return null;
        }
    }

    /**
     * The TA returns hex text, which is turned into bytes and read as UTF-8. On a TA system error
     * or an encoding error the report is sent here and an empty string is returned, which the
     * caller also reports as empty content.
     */
    private String decryptTaContent(Context context, String base64DecodeTaStr, PassDynamicUpdateCallBack callBack) {
        try {
            return new String(TlvUtil.hexStringToBytes(WalletTaManager.getInstance(context).decPassTransContent(base64DecodeTaStr)), "UTF-8");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            reportStep5SystemError(callBack);
        } catch (UnsupportedEncodingException e2) {
            reportStep5Encoding(callBack);
        }
        return "";
    }

    private void reportStep5Encoding(PassDynamicUpdateCallBack callBack) {
        callBack.callError("007", "[step5] ta unsupported encoding exception");
        LogC.i("PassDynamicUpdateManager", "[step5] ta unsupported encoding exception");
        reportHianalytics("[step5] ta unsupported encoding exception");
    }

    private void reportStep5SystemError(PassDynamicUpdateCallBack callBack) {
        callBack.callError("007", "[step5] ta system error exception");
        LogC.i("PassDynamicUpdateManager", "[step5] ta system error exception");
        reportHianalytics("[step5] ta system error exception");
    }

    private void logStep5Start(StepTime step5Time) {
        LogC.i("PassDynamicUpdateManager", "[step5] start");
        step5Time.setTimestampMillis(System.currentTimeMillis());
        reportHianalytics("[step5] start");
    }

    private void logStep5Finish(StepTime step5Time) {
        String finishMsg = "[step5] finish : cost time : " + (System.currentTimeMillis() - step5Time.getTimestampMillis()) + " ms";
        LogC.i("PassDynamicUpdateManager", finishMsg);
        reportHianalytics(finishMsg);
    }

    private void reportStep5EmptyContent(PassDynamicUpdateCallBack callBack) {
        callBack.callError("002", "[step5] ta dec pass trans content is empty");
        LogC.i("PassDynamicUpdateManager", "[step5] ta dec pass trans content is empty");
        reportHianalytics("[step5] ta dec pass trans content is empty");
    }

    /**
     * For applet passes only: writes the decrypted content to the card for this pass type and
     * organization pass id. Code 0 reports success with the literal "1000" rather than the
     * content; any other code reports 008.
     */
    private void writeAppletCard(Context context, PassDynamicBean dynamicBean, PassDynamicUpdateCallBack callBack) {
        logAppletStart();
        // Reuses the operator only when this same manager fetched the white key in step 2;
        // otherwise it creates one here.
        if (cardOperator == null) {
            cardOperator = new WhiteCardInfoUpdataOpertaor(context);
        }
        int resultCode = cardOperator.passDynamicUpdateWriteCard(context, this.decryptedContent, dynamicBean.getPassTypeIdentifier(), dynamicBean.getOrganizationPassId());
        if (resultCode != 0) {
            reportAppletError(resultCode, callBack);
        } else {
            reportAppletSuccess(callBack);
        }
    }

    private void logAppletStart() {
        LogC.i("PassDynamicUpdateManager", "[step5] handle applet start");
        reportHianalytics("[step5] handle applet start");
    }

    /**
     * The code appears twice in the callback text; code 5, for example, gives "[step5] handle
     * applet no success code : 5 : 5", while the log shows it once.
     */
    private void reportAppletError(int resultCode, PassDynamicUpdateCallBack callBack) {
        String errMsg = "[step5] handle applet no success code : " + resultCode;
        LogC.i("PassDynamicUpdateManager", errMsg);
        callBack.callError("008", errMsg + " : " + resultCode);
        reportHianalytics(errMsg);
    }

    private void reportAppletSuccess(PassDynamicUpdateCallBack callBack) {
        LogC.i("PassDynamicUpdateManager", "[step5] handle applet success");
        callBack.callSuccess("1000");
        reportHianalytics("[step5] handle applet success");
    }

    /**
     * Hands step 4 to the shared pool. VerifySignTask gets this manager, then the same arguments
     * in the order runPassSignVerification takes them.
     */
    private void startVerifyTask(Context context, String paramResult, String serverSignStr, boolean[] isTaDecFinish, boolean[] isSignVerFinish, PassDynamicUpdateCallBack callBack) {
        ThreadPoolManager.getInstance().execute(new VerifySignTask(this, context, paramResult, serverSignStr, callBack, isSignVerFinish, isTaDecFinish));
    }

    /**
     * Step 4: checks the server signature over the param exactly as received, not over the
     * decrypted text. A bad signature reports 004 and leaves its flag unset, so this request never
     * reports success even if decryption succeeds.
     */
    private void verifyPassSignature(Context context, String paramResult, String serverSignStr, PassDynamicUpdateCallBack callBack, boolean[] isSignVerFinish, boolean[] isTaDecFinish) {
        StepTime step4Time = new StepTime();
        logStep4Start(step4Time);
        if (new PassSignManager().verifyPassSign(context, paramResult, serverSignStr)) {
            logStep4Finish(step4Time);
            onSignVerifyFinished(callBack, isSignVerFinish, isTaDecFinish);
            return;
        }
        reportVerifySignError(callBack);
    }

    private void reportVerifySignError(PassDynamicUpdateCallBack callBack) {
        callBack.callError("004", "[step4] verifyPassSignError error ");
        LogC.i("PassDynamicUpdateManager", "[step4] verifyPassSignError error ");
        reportHianalytics("[step4] verifyPassSignError error ");
    }

    private void logStep4Start(StepTime step4Time) {
        LogC.i("PassDynamicUpdateManager", "[step4] start");
        step4Time.setTimestampMillis(System.currentTimeMillis());
        reportHianalytics("[step4] start");
    }

    private void logStep4Finish(StepTime step4Time) {
        String finishMsg = "[step4] finish : cost time : " + (System.currentTimeMillis() - step4Time.getTimestampMillis()) + " ms";
        LogC.i("PassDynamicUpdateManager", finishMsg);
        reportHianalytics(finishMsg);
    }

    // Writes the applet card or reports success only once both the TA decryption and the signature verification have finished.
    private synchronized void notifySuccessIfDone(PassDynamicUpdateCallBack callBack, boolean isTaDecFinish, boolean isSignVerFinish) {
        if (isSignVerFinish && isTaDecFinish) {
            // Applet passes end with a card write, which sends its own success or error report;
            // all other passes get the decrypted content as the success value.
            if (this.pendingBean != null && this.pendingBean.isApplet()) {
                writeAppletCard(this.pendingContext, this.pendingBean, callBack);
                return;
            }
            logFinalFinish();
            callBack.callSuccess(this.decryptedContent);
        }
    }

    private void logFinalFinish() {
        LogC.i("PassDynamicUpdateManager", "[doFinalDynamic] finish : cost time");
        reportHianalytics("[doFinalDynamic] finish : cost time");
    }

    /**
     * Every analytics line is sent under one fixed key, with the class name as a prefix.
     */
    private static void reportHianalytics(String message) {
        BaseHianalyticsUtil.reportLog("key_report_pass_dynamic_update", "PassDynamicUpdateManager : " + message);
    }

    /**
     * Static entry point that lets code outside this class run the private step-4 check on a given
     * manager, passing the arguments through unchanged.
     */
    public static void runPassSignVerification(PassDynamicUpdateManager manager, Context context, String paramResult, String serverSignStr,
            PassDynamicUpdateCallBack callBack, boolean[] isSignVerFinish, boolean[] isTaDecFinish) {
        manager.verifyPassSignature(context, paramResult, serverSignStr, callBack, isSignVerFinish, isTaDecFinish);
    }

    /**
     * Holds one step's start time so its finish log can compute the elapsed milliseconds; the
     * private constructor still lets the enclosing manager create instances.
     */
    static class StepTime {
        private long timestampMillis;

        private StepTime() {}

        public long getTimestampMillis() {
            return timestampMillis;
        }

        public void setTimestampMillis(long timestampMillis) {
            this.timestampMillis = timestampMillis;
        }
    }
}
