/*
 * Updates a pass's dynamic data in numbered steps and reports the outcome through a
 * PassDynamicUpdateCallBack. getPassDynamicBean runs steps 1 and 2, reading the TA public key and
 * getting a server signature for the request JSON. dynamicUpdatePass must then get that bean to
 * run steps 3 to 5: the server request, the check of the server signature and the TA decode with
 * an optional applet write. For non-white cards steps 4 and 5 run at the same time and meet
 * through shared boolean arrays under this object's lock.
 */
package com.huawei.wallet.passcommon.business.swipemarketpayment;

import android.content.Context;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassJsonHelper;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.WhiteCardInfoUpdataOpertaor;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import org.json.JSONObject;

public class PassDynamicUpdateManager {
    public static final String CHARSET_UTF8 = "UTF-8";

    public static final String LOG_TAG = "PassDynamicUpdateManager";

    /**
     * Created in fillWhitePublicKey for white cards and reused in step 5, which creates one itself
     * if this is still null.
     */
    public WhiteCardInfoUpdataOpertaor mWhiteCardOperator;

    /**
     * Holds the TA-decoded result of the latest step 5. finishIfAllDone passes it to onSuccess and
     * updateWhiteCardApplet writes it to the card. It is instance state, so one manager holds one
     * value at a time.
     */
    public String mapplet_value = "";

    /**
     * Step 2. Errors from either call go to the callback only, so the finish log still runs after
     * a failure.
     */
    public final void step2GetServerSignAndManifestInfo(PassDynamicBean dynamicBean, boolean isWhiteCard, Context context, String passInfo, String param, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        StepTime stepTime = new StepTime();
        logStep2Start(stepTime);
        // Must run before fetchServerSignature, which signs the requestJson built here.
        fillDynamicBean(dynamicBean, isWhiteCard, context, passInfo, param, passDynamicUpdateCallBack);
        fetchServerSignature(context, dynamicBean, passDynamicUpdateCallBack);
        logStep2Finish(stepTime);
    }

    public final void logStep2Start(StepTime stepTime) {
        LogC.info("PassDynamicUpdateManager", "[step2] start");
        stepTime.setStartTime(System.currentTimeMillis());
        reportHianalytics("[step2] start");
    }

    /**
     * whitePublicKey is filled before buildRequestJson because the JSON includes it. The JSON also
     * takes publicKey and transId, so initPassPublicKey must have run first. param is stored
     * because step 3 sends it again.
     */
    public final void fillDynamicBean(PassDynamicBean dynamicBean, boolean isWhiteCard, Context context, String passInfo, String param, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        dynamicBean.setPassTypeIdentifier(PassJsonHelper.getJsonValue("passTypeIdentifier", "", passInfo, ""));
        dynamicBean.setOrganizationPassId(PassJsonHelper.getJsonValue("organizationPassId", "", passInfo, ""));
        dynamicBean.setOrderNo(PassJsonHelper.getJsonValue("orderNo", "", passInfo, ""));
        dynamicBean.setWalletCardUID(PassJsonHelper.getJsonValue("walletCardUID", "", passInfo, ""));
        dynamicBean.setWebServiceURL(PassJsonHelper.getJsonValue("webServiceURL", "", passInfo, ""));
        dynamicBean.setSerialNumber(PassJsonHelper.getJsonValue("serialNumber", "", passInfo, ""));
        dynamicBean.setAuthorizationToken(PassJsonHelper.getJsonValue("authorizationToken", "", passInfo, ""));
        dynamicBean.setWhiteCard(isWhiteCard);
        fillWhitePublicKey(dynamicBean, context);
        dynamicBean.setRequestJson(buildRequestJson(dynamicBean, param, passDynamicUpdateCallBack));
        dynamicBean.setParam(param);
    }

    public final void fetchServerSignature(Context context, PassDynamicBean dynamicBean, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        logStep2SignStart();
        // A null response also covers local failures in getPassSign, such as an empty requestJson
        // after buildRequestJson failed.
        EncryptFileResponse response = new PassSignManager().getPassSign(context, dynamicBean.getRequestJson());
        if (response == null) {
            reportStep2NullResponse(passDynamicUpdateCallBack);
            return;
        }
        // Only result code 0 is success. Any other value ends step 2 with code "003" and leaves
        // signature and manifest unset.
        if (response.getResultCode() != 0) {
            reportStep2ResponseCodeError(response.getResultCode(), passDynamicUpdateCallBack);
            return;
        }
        dynamicBean.setSignature(response.getSignature());
        dynamicBean.setManifest(response.getEncryptionKey());
        logStep2SignFinish();
    }

    public final void logStep2SignStart() {
        LogC.info("PassDynamicUpdateManager", "[step2] sign start");
        reportHianalytics("[step2] sign start");
    }

    public final void logStep2SignFinish() {
        LogC.info("PassDynamicUpdateManager", "[step2] sign finish");
        reportHianalytics("[step2] sign finish");
    }

    public final void logStep2Finish(StepTime stepTime) {
        // Elapsed time since logStep2Start; a start of 1000 and a now of 1250 give "cost time :
        // 250 ms".
        long l = System.currentTimeMillis() - stepTime.getStartTime();
        String stepTime001 = "[step2] finish : cost time : " + l + " ms";
        LogC.info("PassDynamicUpdateManager", stepTime001);
        reportHianalytics(stepTime001);
    }

    public final void fillWhitePublicKey(PassDynamicBean dynamicBean, Context context) {
        // Non-white cards get an empty string instead of null, so the field is set for both the
        // request JSON and step 3.
        if (dynamicBean.isWhiteCard()) {
            mWhiteCardOperator = new WhiteCardInfoUpdataOpertaor(context);
            String publicKey = mWhiteCardOperator.getPassAppletPublicKey(context, dynamicBean.getPassTypeIdentifier(), dynamicBean.getOrganizationPassId(), dynamicBean.getWalletCardUID());
            dynamicBean.setWhitePublicKey(publicKey);
        } else {
            dynamicBean.setWhitePublicKey("");
        }
    }

    /**
     * Step 1 reads the pass public key from the wallet TA and stores its transaction id and Base64
     * key in the bean. A null key or any exception reports code "007" and returns normally, with
     * the fields unset, and the caller still goes on to step 2.
     */
    public final void initPassPublicKey(PassDynamicBean dynamicBean, Context context, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        try {
            StepTime stepTime = new StepTime();
            logStep1Start(stepTime);
            WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
            PASSPublicKey passPublicKey = walletTaManager.getPassPublicKey(0);
            if (passPublicKey == null) {
                reportStep1NullPublicKey(passDynamicUpdateCallBack);
                return;
            }
            dynamicBean.setTransId(decodePublicKeySource(passPublicKey));
            dynamicBean.setPublicKey(encodePublicKeyToBase64(passPublicKey));
            logStep1Finish(stepTime);
        } catch (RuntimeException exception) {
            // RuntimeException is caught first so it gets its own message; checked exceptions from
            // the key and string conversions fall to the next handler.
            reportStep1RuntimeException(passDynamicUpdateCallBack);
        } catch (Exception exception) {
            reportStep1Exception(passDynamicUpdateCallBack);
        }
    }

    public final void logStep1Start(StepTime stepTime) {
        LogC.info("PassDynamicUpdateManager", "[step1] start");
        stepTime.setStartTime(System.currentTimeMillis());
        reportHianalytics("[step1] start");
    }

    public final void logStep1Finish(StepTime stepTime) {
        long l = System.currentTimeMillis() - stepTime.getStartTime();
        String stepTime11 = "[step1] finish : cost time : " + l + " ms";
        LogC.info("PassDynamicUpdateManager", stepTime11);
        reportHianalytics(stepTime11);
    }

    /**
     * Like the other report methods, it calls onError with the literal code that matches a
     * callback constant, here CODE_SYSTEM_ERROR, then logs and reports it.
     */
    public final void reportStep1NullPublicKey(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step1] passPublicKey == null";
        passDynamicUpdateCallBack.onError("007", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    public final void reportStep1RuntimeException(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step1] RuntimeException public key and transId error";
        passDynamicUpdateCallBack.onError("007", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    public final void reportStep1Exception(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step1] Exception public key and transId error";
        passDynamicUpdateCallBack.onError("007", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    /**
     * Step 3 copies the step 1 and 2 values into the request and posts it to the pass's
     * webServiceURL with its type identifier, serial number and authorization token. The response
     * is returned unchecked, and dynamicUpdatePass checks it.
     */
    public final DynamicUpdatePassDataResponse requestDynamicUpdateData(Context context, PassDynamicBean dynamicBean) {
        StepTime stepTime = new StepTime();
        logStep3Start(stepTime);
        DynamicUpdatePassDataRequest request = new DynamicUpdatePassDataRequest();
        request.setCardNo(dynamicBean.getOrganizationPassId());
        request.setOrderNo(dynamicBean.getOrderNo());
        request.setParam(dynamicBean.getParam());
        request.setPublicKey(dynamicBean.getPublicKey());
        request.setSignature(dynamicBean.getSignature());
        request.setManifest(dynamicBean.getManifest());
        request.setTransId(dynamicBean.getTransId());
        request.setWhitePublicKey(dynamicBean.getWhitePublicKey());
        DynamicUpdatePassDataResponse tmpResponse = new ConnPassServer(context).dynamicUpdatePassData(dynamicBean.getWebServiceURL(), dynamicBean.getPassTypeIdentifier(), dynamicBean.getSerialNumber(), dynamicBean.getAuthorizationToken(), request);
        logStep3Finish(stepTime);
        return tmpResponse;
    }

    public final void logStep3Finish(StepTime stepTime) {
        long l = System.currentTimeMillis() - stepTime.getStartTime();
        String stepTime3 = "[step3] finish : cost time : " + l + " ms";
        LogC.info("PassDynamicUpdateManager", stepTime3);
        reportHianalytics(stepTime3);
    }

    public final void logStep3Start(StepTime stepTime) {
        LogC.info("PassDynamicUpdateManager", "[step3] start");
        stepTime.setStartTime(System.currentTimeMillis());
        reportHianalytics("[step3] start");
    }

    /**
     * Rebuilds the RSA key from raw modulus and exponent bytes, going through hex text. Parsing
     * with radix 16 gives non-negative values, so exponent text "010001" becomes 65537. getEncoded
     * yields the X.509 SubjectPublicKeyInfo form, which is then Base64 encoded.
     */
    public final String encodePublicKeyToBase64(PASSPublicKey passPublicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        String publicModulusStr = TlvUtil.toHexString(passPublicKey.getModulus());
        String publicExpStr = TlvUtil.toHexString(passPublicKey.getPublicExponent());
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(new BigInteger(publicModulusStr, 16), new BigInteger(publicExpStr, 16));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return Base64Util.encode(keyFactory.generatePublic(rsaPublicKeySpec).getEncoded());
    }

    /**
     * Both step 3 failures use CODE_SERVER_RESPONSE_ERROR.
     */
    public final void reportStep3ResponseNull(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step3] dynamicUpdatePassDataResponse is null.";
        passDynamicUpdateCallBack.onError("006", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    public final void reportStep3ResponseCodeError(int returnCode, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step3] dynamicUpdatePassDataResponse code no success : returnCode : " + returnCode;
        passDynamicUpdateCallBack.onError("006", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    /**
     * Step 4 asks the server to check the signature over paramResult. On failure it reports "004"
     * and leaves its flag false, so no success can follow. On the white-card path it runs before
     * step 5, so the TA flag is still false here.
     */
    public final void verifyServerSign(Context context, String paramResult, String signature, PassDynamicUpdateCallBack passDynamicUpdateCallBack, boolean[] bindServerSignVerify, boolean[] bindTaVerify) {
        StepTime stepTime = new StepTime();
        logStep4Start(stepTime);
        PassSignManager passSignManager = new PassSignManager();
        boolean result = passSignManager.verifyPassSign(context, paramResult, signature);
        if (!result) {
            reportStep4VerifySignError(passDynamicUpdateCallBack);
            return;
        }
        boolean taDone;
        // Setting this flag and reading the other one in one locked block ensures that, when steps
        // 4 and 5 both succeed, only the one that finishes second sees both flags true and reports
        // success.
        synchronized (this) {
            bindServerSignVerify[0] = true;
            taDone = bindTaVerify[0];
        }
        logStep4Finish(stepTime);
        finishIfAllDone(passDynamicUpdateCallBack, taDone, true);
    }

    public final void logStep4Start(StepTime stepTime) {
        LogC.info("PassDynamicUpdateManager", "[step4] start");
        stepTime.setStartTime(System.currentTimeMillis());
        reportHianalytics("[step4] start");
    }

    public final void logStep4Finish(StepTime stepTime) {
        long l = System.currentTimeMillis() - stepTime.getStartTime();
        String stepTime04 = "[step4] finish : cost time : " + l + " ms";
        LogC.info("PassDynamicUpdateManager", stepTime04);
        reportHianalytics(stepTime04);
    }

    public final void reportStep4VerifySignError(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step4] verifyPassSignError error ";
        passDynamicUpdateCallBack.onError("004", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    public final void logStep5Start(StepTime stepTime) {
        LogC.info("PassDynamicUpdateManager", "[step5] start");
        stepTime.setStartTime(System.currentTimeMillis());
        reportHianalytics("[step5] start");
    }

    /**
     * Writes mapplet_value to the white-card applet. A return of 0 reports "1000" instead of the
     * decoded value, and any other return reports "008".
     */
    public final void updateWhiteCardApplet(Context context, PassDynamicBean dynamicBean, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        logStep5AppletStart();
        if (mWhiteCardOperator == null) {
            mWhiteCardOperator = new WhiteCardInfoUpdataOpertaor(context);
        }
        int ret = mWhiteCardOperator.passDynamicUpdateWriteCard(context, mapplet_value, dynamicBean.getPassTypeIdentifier(), dynamicBean.getOrganizationPassId());
        if (ret != 0) {
            reportStep5AppletError(ret, passDynamicUpdateCallBack);
        } else {
            reportStep5AppletSuccess(passDynamicUpdateCallBack);
        }
    }

    public final void logStep5AppletStart() {
        LogC.info("PassDynamicUpdateManager", "[step5] handle applet start");
        reportHianalytics("[step5] handle applet start");
    }

    public final void reportStep5AppletError(int ret, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step5] handle applet no success code : " + ret;
        LogC.info("PassDynamicUpdateManager", msg);
        // For ret 5 the callback message is "[step5] handle applet no success code : 5 : 5", while
        // the log and analytics show the code once.
        String arg5 = msg + " : " + ret;
        passDynamicUpdateCallBack.onError("008", arg5);
        reportHianalytics(msg);
    }

    public final void reportStep5AppletSuccess(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        LogC.info("PassDynamicUpdateManager", "[step5] handle applet success");
        passDynamicUpdateCallBack.onSuccess("1000");
        reportHianalytics("[step5] handle applet success");
    }

    public final void logStep5Finish(StepTime stepTime) {
        long l = System.currentTimeMillis() - stepTime.getStartTime();
        String stepTime05 = "[step5] finish : cost time : " + l + " ms";
        LogC.info("PassDynamicUpdateManager", stepTime05);
        reportHianalytics(stepTime05);
    }

    /**
     * Reached when the TA result checked in processTaResult is empty, including after
     * App_TA_Decode returned "" on its own error.
     */
    public final void reportStep5EmptyContent(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step5] ta dec pass trans content is empty";
        passDynamicUpdateCallBack.onError("002", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    // Reports the decoded applet value only once both the TA decode and the server signature check have passed.
    public final synchronized void finishIfAllDone(PassDynamicUpdateCallBack passDynamicUpdateCallBack, boolean bindTaVerify, boolean bindServerSignVerify) {
        if (bindServerSignVerify && bindTaVerify) {
            logDoFinalDynamicFinish();
            passDynamicUpdateCallBack.onSuccess(mapplet_value);
        }
    }

    public final void logDoFinalDynamicFinish() {
        LogC.info("PassDynamicUpdateManager", "[doFinalDynamic] finish : cost time");
        reportHianalytics("[doFinalDynamic] finish : cost time");
    }

    /**
     * Reads the TA transaction id bytes as UTF-8; the text becomes the bean's transId.
     */
    public final String decodePublicKeySource(PASSPublicKey passPublicKey) throws UnsupportedEncodingException {
        byte[] transId = passPublicKey.getTransId();
        String cert = new String(transId, CHARSET_UTF8);
        return cert;
    }

    /**
     * Decodes with NO_WRAP. On bad Base64 or an encoding error it reports "002" and returns null,
     * which ends the flow.
     */
    public final String base64DecodeString(String paramResult, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        byte[] data;
        try {
            data = Base64.decode(paramResult.getBytes(CHARSET_UTF8), Base64.NO_WRAP);
            return new String(data, CHARSET_UTF8);
        } catch (IllegalArgumentException e) {
            LogC.error("PassDynamicUpdateManager", "dynamicUpdatePassData_Third_Server_Verify App_TA_Decode IllegalArgumentException");
            passDynamicUpdateCallBack.onError("002", "dynamicUpdatePassData_Third_Server_Verify App_TA_Decode IllegalArgumentException");
        } catch (UnsupportedEncodingException e) {
            LogC.error("PassDynamicUpdateManager", "dynamicUpdatePassData_Third_Server_Verify App_TA_Decode UnsupportedEncodingException");
            passDynamicUpdateCallBack.onError("002", "dynamicUpdatePassData_Third_Server_Verify App_TA_Decode UnsupportedEncodingException");
        }
        return null;
    }

    /**
     * Sends the decoded result to the TA's getCardField, converts the returned field with
     * TlvUtil.toByteArray and reads the bytes as UTF-8. On a TA system error or an encoding error
     * it reports "007" and returns "", which processTaResult then treats as empty content.
     */
    public final String App_TA_Decode(Context context, String paramResult, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String fieldString;
        try {
            byte[] data = TlvUtil.toByteArray(WalletTaManager.getOrInitInstance(context).getCardField(paramResult));
            fieldString = new String(data, CHARSET_UTF8);
            return fieldString;
        } catch (WalletTaException.WalletTaSystemErrorException exception) {
            reportStep5SystemError(passDynamicUpdateCallBack);
        } catch (UnsupportedEncodingException e) {
            reportStep5UnsupportedEncoding(passDynamicUpdateCallBack);
        }
        return "";
    }

    public final void reportStep5UnsupportedEncoding(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step5] ta unsupported encoding exception";
        passDynamicUpdateCallBack.onError("007", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    public final void reportStep5SystemError(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step5] ta system error exception";
        passDynamicUpdateCallBack.onError("007", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    public final void reportStep2NullResponse(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step2] setPassDynamicBeanServerSignAndManifestInfo null == response";
        passDynamicUpdateCallBack.onError("003", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    public final void reportStep2ResponseCodeError(int returnCode, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step2] get server sign and manifest info response code no success : returnCode : " + returnCode;
        passDynamicUpdateCallBack.onError("003", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    /**
     * This and the next method serve buildRequestJson; both use CODE_SERVER_SIGN_ERROR.
     */
    public final void reportStep2Exception(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step2] getDynamicParamManifest Exception";
        passDynamicUpdateCallBack.onError("003", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    public final void reportStep2RuntimeException(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step2] getDynamicParamManifest RuntimeException";
        passDynamicUpdateCallBack.onError("003", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    /**
     * Builds the JSON from six fields: the card and order ids, param as given, the step 1 key and
     * transId, and whitePublicKey. On any exception it reports "003" and returns "". getPassSign
     * then rejects that empty manifest and returns null.
     */
    public final String buildRequestJson(PassDynamicBean dynamicBean, String param, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        try {
            HashMap<String, String> map = new HashMap<>(6);
            map.put("cardNo", dynamicBean.getOrganizationPassId());
            map.put("orderNo", dynamicBean.getOrderNo());
            map.put("param", param);
            map.put("publicKey", dynamicBean.getPublicKey());
            map.put("transId", dynamicBean.getTransId());
            map.put("whitePublicKey", dynamicBean.getWhitePublicKey());
            JSONObject jsonObject = new JSONObject(map);
            String requestJson = jsonObject.toString();
            return requestJson;
        } catch (RuntimeException exception) {
            reportStep2RuntimeException(passDynamicUpdateCallBack);
        } catch (Exception exception) {
            reportStep2Exception(passDynamicUpdateCallBack);
        }
        return "";
    }

    /**
     * Static, so every step can use it. Each message is prefixed with the class name and sent
     * under the key_report_pass_dynamic_update key.
     */
    public static void reportHianalytics(String message) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_pass_dynamic_update", "PassDynamicUpdateManager : " + message);
    }

    /**
     * Each step makes its own instance, so the logged durations of overlapping steps 4 and 5 don't
     * mix.
     */
    public static class StepTime {
        public long startTime;

        private StepTime() {}

        public long getStartTime() {
            return this.startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Entry point for steps 1 and 2. A null context or callback only logs and returns an empty
     * bean, since there is nothing to report to. Otherwise the bean is returned whatever happened,
     * and errors arrive only through the callback.
     */
    public PassDynamicBean getPassDynamicBean(Context context, String passInfo, String param, boolean isWhiteCard, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        if (context == null) {
            LogC.errorWithFlagRaw("PassDynamicUpdateManager", "[step1] context == null", false);
            return new PassDynamicBean();
        }
        if (passDynamicUpdateCallBack == null) {
            LogC.errorWithFlagRaw("PassDynamicUpdateManager", "[step1] callBack == null", false);
            return new PassDynamicBean();
        }
        PassDynamicBean dynamicBean = new PassDynamicBean();
        initPassPublicKey(dynamicBean, context, passDynamicUpdateCallBack);
        step2GetServerSignAndManifestInfo(dynamicBean, isWhiteCard, context, passInfo, param, passDynamicUpdateCallBack);
        return dynamicBean;
    }

    /**
     * Entry point for steps 3 to 5, taking the bean from getPassDynamicBean. A null context or
     * callback only logs, a null bean reports "007", and a null response or a non-zero return code
     * reports "006".
     */
    public void dynamicUpdatePass(Context context, PassDynamicBean dynamicBean, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        if (context == null) {
            LogC.errorWithFlagRaw("PassDynamicUpdateManager", "[step3] context == null", false);
            return;
        }
        if (passDynamicUpdateCallBack == null) {
            LogC.errorWithFlagRaw("PassDynamicUpdateManager", "[step3] callBack == null", false);
            return;
        }
        if (dynamicBean == null) {
            reportStep3BeanNull(passDynamicUpdateCallBack);
            return;
        }
        DynamicUpdatePassDataResponse response = requestDynamicUpdateData(context, dynamicBean);
        if (response == null) {
            reportStep3ResponseNull(passDynamicUpdateCallBack);
            return;
        }
        if (response.getReturnCode() != 0) {
            reportStep3ResponseCodeError(response.getReturnCode(), passDynamicUpdateCallBack);
            return;
        }
        String paramResult = response.getParamResult();
        String signature = response.getSignature();
        // One-element arrays act as mutable flags shared with the step 4 lambda, so the pool
        // thread and this thread can see each other's progress.
        boolean[] bindTaVerify = new boolean[]{false};
        boolean[] bindServerSignVerify = new boolean[]{false};
        // White cards check the signature on this thread first and stop if it failed, so step 5
        // can write the applet right after decoding. Other cards hand step 4 to the thread pool
        // and decode meanwhile.
        if (dynamicBean.isWhiteCard()) {
            verifyServerSign(context, paramResult, signature, passDynamicUpdateCallBack, bindServerSignVerify, bindTaVerify);
            if (!bindServerSignVerify[0]) {
                return;
            }
        } else {
            submitServerSignVerify(context, paramResult, signature, bindTaVerify, bindServerSignVerify, passDynamicUpdateCallBack);
        }
        processTaResult(dynamicBean, context, paramResult, bindTaVerify, bindServerSignVerify, passDynamicUpdateCallBack);
    }

    public final void reportStep3BeanNull(PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        String msg = "[step3] dynamicBean is null.";
        passDynamicUpdateCallBack.onError("007", msg);
        LogC.info("PassDynamicUpdateManager", msg);
        reportHianalytics(msg);
    }

    /**
     * Step 5 Base64-decodes paramResult, decodes that through the TA into mapplet_value and stops
     * with "002" if StringUtil.isEmpty flags the result. A failed Base64 decode has already
     * reported its error and stops here too.
     */
    public final void processTaResult(PassDynamicBean dynamicBean, Context context, String paramResult, boolean[] bindTaVerify, boolean[] bindServerSignVerify, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        StepTime stepTime = new StepTime();
        logStep5Start(stepTime);
        String taDecodeString = base64DecodeString(paramResult, passDynamicUpdateCallBack);
        if (taDecodeString == null) {
            return;
        }
        // The value is stored before the empty check.
        mapplet_value = App_TA_Decode(context, taDecodeString, passDynamicUpdateCallBack);
        if (StringUtil.isEmpty(mapplet_value, true)) {
            reportStep5EmptyContent(passDynamicUpdateCallBack);
            return;
        }
        boolean serverDone;
        // Uses the same lock as verifyServerSign, so the step 4 flag read here and the TA flag set
        // here can't interleave with step 4's own update.
        synchronized (this) {
            bindTaVerify[0] = true;
            serverDone = bindServerSignVerify[0];
        }
        logStep5Finish(stepTime);
        // On the white-card path step 4 has already completed on this thread, so its flag is read
        // directly and the applet write gives the final result. Otherwise success is reported only
        // if step 4 finished first.
        if (dynamicBean.isWhiteCard()) {
            if (bindServerSignVerify[0]) {
                updateWhiteCardApplet(context, dynamicBean, passDynamicUpdateCallBack);
            }
        } else {
            finishIfAllDone(passDynamicUpdateCallBack, true, serverDone);
        }
    }

    /**
     * Runs step 4 on the thread pool, so it may end before or after step 5; whichever ends second
     * reports success through the shared flags.
     */
    public final void submitServerSignVerify(Context context, String paramResult, String signature, boolean[] bindTaVerify, boolean[] bindServerSignVerify, PassDynamicUpdateCallBack passDynamicUpdateCallBack) {
        WalletRunnable walletRunnable = () -> {
                verifyServerSign(context, paramResult, signature, passDynamicUpdateCallBack, bindServerSignVerify, bindTaVerify);
        };
        ThreadPoolFactory.executeByType(10010, "PassDynamicUpdateManager", "step4VerifyServerSing", walletRunnable);
    }
}
