/*
 * Fetches personalization data for a card pass from a service-provider server and installs it on
 * the device. getPersonalData checks the inherited fields and initializes TA data. It then
 * registers the device with the applet's client certificate, requests a personalize token, and
 * sends the personalize request with keys from passResponseInfo. Next it verifies the response
 * signature against spPublicKey, decrypts the session key in the wallet TA, and AES-CBC decrypts
 * the device pass and the applet fields before saving or writing them. The server certificate from
 * registration lives in a static field shared by every instance. The three analytics scene fields
 * stay null until createHianalyticsSceneInfo runs.
 */
package com.huawei.wallet.base.whitecard.logic.operator;


import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.RSAUtils;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.third.server.HmsSpServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqCreateParamsReq;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerUnRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerPersonalizeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerReqCreateParamsBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerUnregisterBody;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerRegistrationResponse;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerReqCreateParamsRes;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerTokenResponse;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerUnRegistrationResponse;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.util.RSAControlUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.base.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.base.whitecard.oversea.util.WhiteCardApduUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SpServerDataFetcher
        extends DataFetcher {
    /**
     * Static so the static buildEF01Param can log with it; instance methods read it through this.
     */
    private static final String logTag3 = SpServerDataFetcher.class.getSimpleName();
    /**
     * Shared by all instances: each registerDevice call overwrites it with the certificate in the
     * server response, including null, and the static accessors at the bottom read or replace it.
     */
    private static Certificate spCertificate = null;

    private IAPDUService apduService = null;

    /**
     * Built once in the constructor from whatever webServerUrl holds after the super constructor,
     * so a URL set later is not seen by this client.
     */
    private HmsSpServer spServer;

    /**
     * Registration-stage analytics event; the codes reported into it are in the 32xx range.
     */
    HianalyticsSceneInfo registerSceneInfo;

    /**
     * Token-stage analytics event, used with 42xx codes up to 4204.
     */
    HianalyticsSceneInfo tokenSceneInfo;

    /**
     * Personalize-stage analytics event, used with codes from 4211 to 4230.
     */
    HianalyticsSceneInfo personalizeSceneInfo;

    /**
     * Device id stored for this passId, sent in every request body; an empty value makes both
     * openAccessCard and getPersonalData stop with code 1.
     */
    protected String userDeviceId;


    public SpServerDataFetcher(Context context, LinkDevicePass task, String passId, String passGroup) {
        super(context, task, passId, passGroup);

        this.userDeviceId = new IPassManagerImpl().getPassDeviceId(passId).getPassDeviceId();

        this.spServer = new HmsSpServer(this.webServerUrl, this.mContext);

        this.apduService = OmaApduManager.getInstance(context);
    }

    /**
     * Returns 1 when any of webServerUrl, passType, serialNumber, token or userDeviceId is empty;
     * otherwise it runs requestCreateParams and returns that response's result code when it is
     * non-zero, for example 2 when no signature could be obtained.
     */
    public int openAccessCard() {
        LogC.i(this.logTag3, "[AccessCard] openAccessCard enter");
        if (TextUtils.isEmpty(this.webServerUrl) || TextUtils.isEmpty(this.passType) || TextUtils.isEmpty(this.serialNumber) || TextUtils.isEmpty(this.token) || TextUtils.isEmpty(this.userDeviceId)) {
            LogC.i(this.logTag3, "openAccessCard Params invalid.", false);
            return 1;
        }

        HmsSpServerReqCreateParamsRes response = requestCreateParams();
        if (response.getResultCode() != 0) {
            LogC.e(this.logTag3, "[AccessCard] openAccessCard failed, return code: " + response.getResultCode());
            return response.getResultCode();
        }
        LogC.e(this.logTag3, "[AccessCard] openAccessCard failed.");
        return 10;
    }

    /**
     * Unlike the white-card flow, this request uses passType rather than srcPassType, and carries
     * the token both on the request and inside the body.
     */
    private HmsSpServerReqCreateParamsRes requestCreateParams() {
        LogC.i(this.logTag3, "[AccessCard] requestCreateParams enter");

        HmsSpServerReqCreateParamsReq request = new HmsSpServerReqCreateParamsReq(this.mContext);
        HmsSpServerReqCreateParamsBody body = new HmsSpServerReqCreateParamsBody();

        request.setToken(this.token);
        String Signature;
        body.setPassTypeIdentifier(this.passType);
        body.setSerialNumber(this.serialNumber);
        body.setToken(this.token);
        body.setUserDeviceId(this.userDeviceId);
        request.setRequestBody(body);

        // Signing has to come after every body field is set, because the signature covers the
        // string built from the body by prepareSignStr.
        Signature = getSignFromWalletServer(body);
        HmsSpServerReqCreateParamsRes response = new HmsSpServerReqCreateParamsRes();
        // With no signature the server is never contacted: a local response with result code 2 is
        // returned and event 3202 is reported.
        if (TextUtils.isEmpty(Signature)) {
            LogC.i(this.logTag3, "[AccessCard] requestCreateParams Signature is empty");
            WhiteCardHianalyticsUtil.reportEventInfo(this.registerSceneInfo, "Wallet_242001001", 3202, "3202", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3202"), "-1", "0");
            response.setResultCode(2);
            return response;
        }
        request.setSignature(Signature);


        // Replaces the placeholder response, so from here on the result code comes from the server
        // call.
        response = this.spServer.requestCreateParams(request);

        if (response.getResultCode() != 0) {
            LogC.e(this.logTag3, "[AccessCard] requestCreateParams failed, return code: " + response.getResultCode());
            WhiteCardHianalyticsUtil.reportEventInfo(this.registerSceneInfo, "Wallet_242001001", 3203, "3203", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3203"), "-1", "0");
            response.setResultCode(response.getResultCode());
            return response;
        }
        return response;
    }

    /**
     * Hashes the body's sign string with SHA-256 and asks the wallet server, keyed by pass type
     * and serial number, to sign that digest; the returned string may be empty, which callers
     * treat as failure.
     */
    public String getSignFromWalletServer(HmsSpServerReqCreateParamsBody requestBody) {
        String preSignStr = requestBody.prepareSignStr();
        String sha256Str = CommonUtil.encodeSHA256(preSignStr);
        ConnPassServer connPassServer = new ConnPassServer(this.mContext);
        String signStr = connPassServer.getSignFromWalletServer(requestBody.getPassTypeIdentifier(), requestBody.getSerialNumber(), sha256Str);

        if (TextUtils.isEmpty(signStr))
            LogC.e(this.logTag3, "[AccessCard]requestCreateParams， Sign what has got from WalletServer is empty");
        return signStr;
    }

    @Override
    public int getPersonalData() {
        LogC.i(this.logTag3, "[WhiteCard] getPersonalData enter");

        // Checks srcPassType and spPublicKey rather than passType and token; token is checked
        // later in getSpCertificate.
        if ((TextUtils.isEmpty(this.webServerUrl)) || (TextUtils.isEmpty(this.srcPassType)) || (TextUtils.isEmpty(this.serialNumber)) || (TextUtils.isEmpty(this.userDeviceId)) || (TextUtils.isEmpty(this.spPublicKey))) {
            LogC.i(this.logTag3, "Params invalid.", false);
            return 1;
        }
        if (!initTaData()) {
            return 2;
        }
        LogC.i(this.logTag3, "getPersonalData begin", false);

        // Despite the name, this registers the device anew on every call and yields the
        // certificate from that registration.
        Certificate certificate = getSpCertificate();
        if (certificate == null) {
            LogC.i(this.logTag3, "[WhiteCard] sp certificate not exist.");
            WhiteCardHianalyticsUtil.reportEventInfo(this.registerSceneInfo, "Wallet_242001001", 3203, "3203", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3203"), "-1", "0");
            return 2;
        }
        // Event 3299 marks the registration stage as complete before the token and personalize
        // stages begin.
        WhiteCardHianalyticsUtil.reportEventInfo(this.registerSceneInfo, "0", 3299, "3299", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3299"), "0", "0");
        if (personalizeCard(certificate)) {
            LogC.i(this.logTag3, "[WhiteCard] getPersonalData success");
            return 0;
        }
        LogC.e(this.logTag3, "[WhiteCard] getDevicePassFromSpServer failed.");
        return 10;
    }

    /**
     * Returns null when the token is empty, since registration sends it; otherwise returns the
     * result of registerDevice, which is also stored in the static field.
     */
    private Certificate getSpCertificate() {
        if (TextUtils.isEmpty(this.token)) {
            LogC.i(this.logTag3, "sp certificate not exist, and token is empty.", false);
            return null;
        }
        return registerDevice();
    }

    /**
     * Writes the hex JSON from buildEF01Param to file DF01 of the given applet; returns false when
     * the payload is empty or the APDU run returns a non-zero result code.
     */
    public boolean saveSpCertificateToApplet(String aid, Certificate certificate) {
        LogC.i(this.logTag3, "[WhiteCard] write sp certificate to applet enter ");

        String value = buildEF01Param(certificate);
        if (TextUtils.isEmpty(value)) {
            LogC.i(this.logTag3, "[WhiteCard] build params failed");
            return false;
        }
        List<ApduCommand> apduList = WhiteCardApduUtils.getWriteEF01Cmd(aid, "DF01", value);

        if (WhiteCardApduUtils.excuteCmd(mContext, aid, apduList).getResultCode() != 0) {
            LogC.i(this.logTag3, "[WhiteCard] write sp certificate to applet failed");
            return false;
        }
        LogC.i(this.logTag3, "[WhiteCard] write sp certificate to applet success");
        return true;
    }

    /**
     * Returns "" for a null certificate or empty public key; otherwise encodes
     * {"signature":...,"publicKey":...} as UTF-8 and turns each byte into two hex digits, so a
     * 40-byte JSON string becomes 80 characters.
     */
    public static String buildEF01Param(Certificate spCertificate) {
        if ((spCertificate == null) || (TextUtils.isEmpty(spCertificate.getPublicKey())) || (TextUtils.isEmpty(spCertificate.getPublicKey()))) {
            LogC.e(logTag3, "spCertificate is empty", false);
            return "";
        }
        JsonObject json = new JsonObject();
        json.addProperty("signature", spCertificate.getSignature());
        json.addProperty("publicKey", spCertificate.getPublicKey());
        String str = json.toString();
        String hexString = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch only leaves
            // hexString empty and the method returns "".
            hexString = HexByteHelper.byteArrayToHexString(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            LogC.e(logTag3, "get utf-8 bytes failed");
        }
        if (TextUtils.isEmpty(hexString)) {
            LogC.e(logTag3, "hexString is empty");
            return "";
        }
        return hexString;
    }

    /**
     * Reads up to 2048 bytes from offset 0 of file A0F8 in this.aid, then hex-decodes and parses
     * them as JSON into a Certificate; an empty read, a decoding error or malformed JSON yields
     * null.
     */
    private Certificate readCertificateFromApplet() {
        String a0f8Str = WhiteCardApduUtils.read(this.mContext, this.aid, 0, 2048, "A0F8");
        if (TextUtils.isEmpty(a0f8Str)) {
            LogC.e(this.logTag3, "a0f8Str is empty");
            return null;
        }
        byte[] a0f8Byte = HexByteHelper.hexStringToByteArray(a0f8Str);
        try {
            String data = new String(a0f8Byte, "utf-8");
            Gson gson = new Gson();
            Certificate cert = gson.fromJson(data, Certificate.class);
            return cert;
        } catch (UnsupportedEncodingException e) {
            LogC.e(this.logTag3, "hexStr to String failed");
        } catch (JsonSyntaxException e) {
            LogC.e(this.logTag3, "JsonSyntaxException");
        }
        return null;
    }

    /**
     * Builds a signed registration request from srcPassType, serialNumber, passVersion,
     * userDeviceId and a fresh transaction id. It attaches the applet's client certificate and
     * returns the certificate from the server response. An empty signature, a missing client
     * certificate or a non-zero result code are reported as events 3202, 3201 or 3203 without
     * ending the method.
     */
    private Certificate registerDevice() {
        HmsSpServerRegistrationRequest request = new HmsSpServerRegistrationRequest(this.mContext, this.aid);
        HmsSpServerRequestBody requestBody = new HmsSpServerRequestBody();
        request.setToken(this.token);
        requestBody.setPassTypeIdentifier(this.srcPassType);
        requestBody.setSerialNumber(this.serialNumber);
        requestBody.setPassVersion(this.passVersion);
        requestBody.setUserDeviceId(this.userDeviceId);
        // A new transaction id is generated per request, so registration, token and unregister
        // calls never share one.
        requestBody.setTransId(WhiteCardUtils.generateSrcId());
        request.setRequestBody(requestBody);
        // Called after setRequestBody so the signature covers the completed body.
        request.signRequestBody();
        if (TextUtils.isEmpty(request.getSignature())) {
            WhiteCardHianalyticsUtil.reportEventInfo(this.registerSceneInfo, "Wallet_242001001", 3202, "3202", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3202"), "-1", "0");
        }
        Certificate clientCertificate = readCertificateFromApplet();
        if (clientCertificate == null) {
            WhiteCardHianalyticsUtil.reportEventInfo(this.registerSceneInfo, "Wallet_242001001", 3201, "3201", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3201"), "-1", "0");
        }
        request.setCertificate(clientCertificate);

        HmsSpServerRegistrationResponse response = this.spServer.registerDevice(request);
        if (response.getResultCode() != 0) {
            LogC.e(this.logTag3, "[WhiteCard] registerDevice failed, return code: " + response.getResultCode());
            WhiteCardHianalyticsUtil.reportEventInfo(this.registerSceneInfo, "Wallet_242001001", 3203, "3203", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3203"), "-1", "0");

        }
        // The static field takes the response certificate even when it is null, so a failed
        // registration also clears what getmCertificate returns.
        spCertificate = response.getCertificate();
        if (spCertificate != null) {
            WhiteCardHianalyticsUtil.reportEventInfo(this.registerSceneInfo, "Wallet_242001001", 3204, "3204", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3204"), "-1", "0");
        }
        return spCertificate;
    }

    /**
     * Sends the same identifying fields as registration with a new transaction id and the given
     * certificate; returns the token only for result code 0, otherwise "".
     */
    private String requestToken(Certificate clientCertificate) {
        HmsSpServerRequestBody requestBody = new HmsSpServerRequestBody();
        requestBody.setPassTypeIdentifier(this.srcPassType);
        requestBody.setSerialNumber(this.serialNumber);
        requestBody.setPassVersion(this.passVersion);
        requestBody.setUserDeviceId(this.userDeviceId);
        requestBody.setTransId(WhiteCardUtils.generateSrcId());
        HmsSpServerTokenRequest request = new HmsSpServerTokenRequest(this.mContext, this.aid);
        request.setRequestBody(requestBody);
        request.setToken(this.token);
        request.signRequestBody();
        if (TextUtils.isEmpty(request.getSignature())) {
            WhiteCardHianalyticsUtil.reportEventInfo(this.tokenSceneInfo, "Wallet_242002001", 4202, "4202", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4202"), "-1", "0");
        }
        request.setCertificate(clientCertificate);
        HmsSpServerTokenResponse response = this.spServer.requestToken(request);
        if (response.getResultCode() == 0)
            return response.getToken();
        return "";
    }

    private boolean personalizeCard(Certificate clientCertificate) {
        // This local token shadows the token field: registration and the token request use the
        // stored token, while the personalize request uses this freshly issued one.
        String token = requestToken(clientCertificate);
        if (TextUtils.isEmpty(token)) {
            LogC.i(this.logTag3, "[WhiteCard] Get personalize token from server error.", false);
            WhiteCardHianalyticsUtil.reportEventInfo(this.tokenSceneInfo, "Wallet_242002001", 4203, "4203", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4203"), "-1", "0");
            return false;
        }
        WhiteCardHianalyticsUtil.reportEventInfo(this.tokenSceneInfo, "0", 4204, "4204", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4204"), "0", "0");

        HmsSpServerPersonalizeRequest request = new HmsSpServerPersonalizeRequest(this.mContext, this.aid);
        request.setToken(token);
        HmsSpServerPersonalizeBody requestBody = new HmsSpServerPersonalizeBody();
        requestBody.setToken(token);
        requestBody.setPassTypeIdentifier(this.srcPassType);
        requestBody.setSerialNumber(this.serialNumber);
        requestBody.setPassVersion(this.passVersion);
        requestBody.setUserDeviceId(this.userDeviceId);

        // The personalize public key comes from the inherited passResponseInfo, and the applet's
        // private key signs it into the Base64 personalizeCert sent alongside it.
        String personalizePublicKey = this.passResponseInfo.getPassTempAccessSec();
        requestBody.setPersonalizePublicKey(personalizePublicKey);

        String personalizeCert = AppletPrivateKeyUtils.signBase64(this.mContext, this.aid, personalizePublicKey);
        requestBody.setPersonalizeCert(personalizeCert);
        requestBody.setPersonalizeCertType("");

        // The transport public key and transaction id also come from passResponseInfo, so this
        // request reuses the TEE transaction id instead of generating a new one.
        String transPublicKey = this.passResponseInfo.getTeeTempAccessSec();
        requestBody.setTransPublicKey(transPublicKey);

        String transId = this.passResponseInfo.getTeeTempTransId();
        requestBody.setTransId(transId);


        request.setRequestBody(requestBody);
        // Signs only after every body field above is set; an empty signature is reported as 4211
        // but the request is still sent.
        request.signRequestBody();

        if (TextUtils.isEmpty(request.getSignature())) {
            WhiteCardHianalyticsUtil.reportEventInfo(this.personalizeSceneInfo, "Wallet_242003001", 4211, "4211", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4211"), "-1", "0");
        }

        // The certificate passed in is the same object held in the static field, so setting its
        // type here also changes what getmCertificate returns.
        if (NfcUtil.isHiseeDevice()) {
            LogC.i(this.logTag3, "HiseeSE need use RSA_NOPADDING");
            clientCertificate.setType("RSA_NOPADDING");
        }
        request.setCertificate(clientCertificate);
        HmsSpServerPersonalizeResponse response = this.spServer.requestPersonalize(request);
        // A non-zero result code is reported as 4213 and stops personalization before any
        // verification or decryption.
        if (response.getResultCode() != 0) {
            LogC.e(this.logTag3, "[WhiteCard] requestPersonalize failed, return code:" + response.getResultCode());
            WhiteCardHianalyticsUtil.reportEventInfo(this.personalizeSceneInfo, "Wallet_242003001", 4213, "4213", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4213"), "-1", "0");
            return false;
        }
        LogC.i(this.logTag3, "[WhiteCard] requestPersonalize success");
        WhiteCardHianalyticsUtil.reportEventInfo(this.personalizeSceneInfo, "0", 4219, "4219", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4219"), "0", "0");
        // srcPassType is passed on so the signature check can decide whether this pass type is a
        // controlled one.
        return processPersonalizeResponse(response, this.srcPassType);
    }

    private boolean processPersonalizeResponse(HmsSpServerPersonalizeResponse response, String passTypeId) {
        // The signature is checked before anything is decoded, so a response that fails
        // verification never reaches the TA or the applet.
        boolean verifyResponseSignatureRslt = verifyResponseSignature(response, passTypeId);
        if (!verifyResponseSignatureRslt) {
            LogC.e(this.logTag3, "[WhiteCard] verifyResponseSignature failed");
            WhiteCardHianalyticsUtil.reportEventInfo(this.personalizeSceneInfo, "Wallet_242003001", 4220, "4220", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4220"), "-1", "0");
            return false;
        }
        LogC.i(this.logTag3, "[WhiteCard] verifyResponseSignature success");

        String encryptSessionKey = response.getEncryptSessionKey();

        String encryptDevicePass = response.getEncryptDevicePass();

        String encryptAppletPersonalizeFields = response.getEncryptAppletPersonalizeFields();

        // The session key is required, while only one of the two encrypted payloads needs to be
        // present; each empty payload is later skipped and counted as success.
        if ((TextUtils.isEmpty(encryptSessionKey))) {
            LogC.i(this.logTag3, "[WhiteCard] dealWithPassDataFromServer, session key is empty.", false);
            return false;
        }
        if ((TextUtils.isEmpty(encryptDevicePass)) && (TextUtils.isEmpty(encryptAppletPersonalizeFields))) {
            LogC.i(this.logTag3, "[WhiteCard] dealWithPassDataFromServer, data is empty.", false);
            return false;
        }

        byte[] encryptSessionKeyHexBytes = null;

        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which this catch
            // turns into a false result.
            encryptSessionKeyHexBytes = Base64.decode(encryptSessionKey, Base64.NO_WRAP);
        } catch (Exception e) {
            LogC.e(this.logTag3, "[WhiteCard] decode encryptSessionKey error");
            return false;
        }

        if (encryptSessionKeyHexBytes == null) {
            LogC.e(this.logTag3, "[WhiteCard] decodedBytes is null");
            return false;
        }
        // The TA takes its input as a hex string, so the decoded key bytes are re-encoded as hex
        // before decryption.
        String encryptSessionKeyHexStr = HexByteHelper.byteArrayToHexString(encryptSessionKeyHexBytes);

        String decryptedSessionKey = null;
        try {
            // The TA returns hex; decoding that hex as UTF-8 gives a text holding the AES key
            // followed by the IV, each itself a hex string.
            decryptedSessionKey = WalletTaManager.getInstance(this.mContext).decPassTransContent(encryptSessionKeyHexStr);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(this.logTag3, "[WhiteCard] decrypt encryptSessionKey failed");
            return false;
        }

        String aesKeyIv = null;
        try {
            aesKeyIv = new String(TlvUtil.hexStringToBytes(decryptedSessionKey), "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogC.e(this.logTag3, "[WhiteCard] decode aesKeyIv failed");
            return false;
        }
        // At least 32 characters are required before the split. For example, a 64-character text
        // gives a 32-character key and a 32-character IV, and each decodes to 16 bytes.
        int keyIvLen = aesKeyIv.length();
        if (keyIvLen < 32) {
            LogC.i(this.logTag3, "[WhiteCard] dealWithPassDataFromServer, aes key length error, length=" + keyIvLen, false);
            return false;
        }

        // first half is the AES key, second half the IV
        String key = aesKeyIv.substring(0, keyIvLen / 2);
        String iv = aesKeyIv.substring(keyIvLen / 2, keyIvLen);
        // Both steps always run, even when the first fails, and the analytics message records each
        // result separately.
        boolean processDevicePassRslt = processDevicePass(key, iv, encryptDevicePass);
        boolean writePersonalizeDataRslt = processPersonalizeFields(key, iv, encryptAppletPersonalizeFields);

        if ((!processDevicePassRslt) || (!writePersonalizeDataRslt)) {
            WhiteCardHianalyticsUtil.reportEventInfo(this.personalizeSceneInfo, "Wallet_242003001", 4221, "4221", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4221") + ". processDevicePassRslt = " + processDevicePassRslt + ", writePersonalizeDataRslt = " + writePersonalizeDataRslt, "-1", "0");
            return false;
        }
        WhiteCardHianalyticsUtil.reportEventInfo(this.personalizeSceneInfo, "0", 4230, "4230", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4230"), "0", "0");
        return true;
    }

    /**
     * An empty payload or the literal text "null" means there is no device pass to save and
     * returns true; otherwise the data is AES-CBC decrypted with the hex-decoded key and IV and
     * handed to saveDevicePass2.
     */
    private boolean processDevicePass(String key, String iv, String encryptDevicePass) {
        if ((TextUtils.isEmpty(encryptDevicePass)) || ("null".equals(encryptDevicePass))) {
            LogC.i(this.logTag3, "[WhiteCard] encryptDeviceFields is empty, no need to process");
            return true;
        }
        String decryptedDevicePass = AesCbc.decrypt(toHexString(encryptDevicePass), TlvUtil.hexStringToBytes(key), TlvUtil.hexStringToBytes(iv));

        return saveDevicePass2(decryptedDevicePass);
    }

    /**
     * Decrypts the applet fields the same way and writes them to the card; when the write fails
     * for pass type hwpass.eid.passwordfree, the partly issued card is deleted through
     * rollBackWhenInterrupted.
     */
    private boolean processPersonalizeFields(String key, String iv, String encryptAppletPersonalizeFields) {
        if (TextUtils.isEmpty(encryptAppletPersonalizeFields)) {
            LogC.i(this.logTag3, "[WhiteCard] encryptDeviceFields is empty, no need to process");
            return true;
        }
        String decryptedPersonalizeFields = AesCbc.decrypt(toHexString(encryptAppletPersonalizeFields), TlvUtil.hexStringToBytes(key), TlvUtil.hexStringToBytes(iv));

        boolean writePersonalizeDataRslt = writeNfcCard(decryptedPersonalizeFields);

        if ((!writePersonalizeDataRslt) && ("hwpass.eid.passwordfree".equals(this.passType))) {
            rollBackWhenInterrupted();
        }

        return writePersonalizeDataRslt;
    }

    /**
     * Turns the callback-based modifyNFCCard into a blocking call: the callback gets a latch of
     * count one and a result holder, and this thread waits on the latch before reading the holder.
     * It returns true only for return code 0.
     */
    private boolean writeNfcCard(String data) {
        IPassManager iPassManager = new IPassManagerImpl();

        CountDownLatch latch = new CountDownLatch(1);
        DataFetcher.WriteCardResult WriteCardResult = new DataFetcher.WriteCardResult();

        DataFetcher.WriteCardCallBack modifyNFCCallBack = new DataFetcher.WriteCardCallBack(latch, WriteCardResult);

        iPassManager.modifyNFCCard(this.passType, this.passId, data, "", "", modifyNFCCallBack);
        try {
            // Blocks the calling thread with no timeout until the latch is released.
            latch.await();
        } catch (InterruptedException e) {
            LogC.e(this.logTag3, "[WhiteCard] wait for modifyNFCCard failed");
            // Restores the interrupt flag so callers can still see the interrupt; the result
            // holder is then read in whatever state it was left.
            Thread.currentThread().interrupt();
        }
        if (WriteCardResult.getReturnCode() == 0) {
            LogC.i(this.logTag3, "[WhiteCard] write nfc card success");
            return true;
        }
        LogC.e(this.logTag3, "[WhiteCard] write nfc card failed, returnCode:" + WriteCardResult.getReturnCode() + ", msg:" + WriteCardResult.getMsg());
        return false;
    }

    /**
     * Looks up the card's AID by passType from the TA, using "" when there is no card info, and
     * deletes the card without the default report type. Each outcome is then reported as event
     * 5191 or 5192 together with a card-issue process record.
     */
    private void rollBackWhenInterrupted() {
        LogC.i(this.logTag3, "[WhiteCard]rollBackWhenInterrupted begin", false);
        WalletTaManager taManager = WalletTaManager.getInstance(this.mContext);

        TACardInfo cardInfo = taManager.getCardInfoByPassTypeId(this.passType);
        // Declared once and never reassigned, so the anonymous callback below can capture it.
        String cardAid = cardInfo == null ? "" : cardInfo.getAid();
        WhiteCardOperateLogic.getInstance(this.mContext).deleteWhiteCard(this.passType, this.passId, cardAid, "NO_REPORT_TYPE", new BaseCallback() {
            @Override
            public void onSuccess(int processCode) {
                // Outer fields are reached through SpServerDataFetcher.this because this code runs
                // inside the anonymous BaseCallback.
                LogC.i(SpServerDataFetcher.this.logTag3, "[WhiteCard]rollBackWhenInterrupted success", false);

                HianalyticsSceneInfo builder = WhiteCardHianalyticsUtil.buildEvent("Wallet_143001", "t_huawei_bk", 10, PassUtil.getPassTypeGroup(SpServerDataFetcher.this.mContext, SpServerDataFetcher.this.passType));
                WhiteCardHianalyticsUtil.startStamp(builder);
                WhiteCardHianalyticsUtil.reportEventInfo(builder, "0", 5191, "5191", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5191") + ". passTypeId=" + SpServerDataFetcher.this.passType, null, cardAid);

                NfcHianalyticsUtil.reportCardIssueProcess(SpServerDataFetcher.this.mContext, 0L, "", "delete_whitecard_success", "", cardAid, SpServerDataFetcher.this.passType, "t_huawei_bk", 6);
            }

            @Override
            public void onFail(int processCode, ErrorInfo errorInfo) {
                LogC.i(SpServerDataFetcher.this.logTag3, "[WhiteCard]rollBackWhenInterrupted fail", false);

                HianalyticsSceneInfo builder = WhiteCardHianalyticsUtil.buildEvent("Wallet_143001", "t_huawei_bk", 10, PassUtil.getPassTypeGroup(SpServerDataFetcher.this.mContext, SpServerDataFetcher.this.passType));
                WhiteCardHianalyticsUtil.startStamp(builder);
                WhiteCardHianalyticsUtil.reportEventInfo(builder, "Wallet_143001002", 5192, "5192", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5192") + ". passTypeId=" + SpServerDataFetcher.this.passType, "-2", cardAid);

                NfcHianalyticsUtil.reportCardIssueProcess(SpServerDataFetcher.this.mContext, 0L, "", "delete_whitecard_fail", "", cardAid, SpServerDataFetcher.this.passType, "t_huawei_bk", 6);
            }
        });
    }

    /**
     * Rebuilds the signed text in a fixed field order, for example
     * "encryptAppletPersonalizeFields=A&encryptDevicePass=B&encryptSessionKey=C". Java string
     * concatenation turns a null field into the text "null". The SHA-256 of that text is then
     * checked against the response signature with spPublicKey.
     */
    private boolean verifyResponseSignature(HmsSpServerPersonalizeResponse response, String passTypeId) {
        LogC.i(this.logTag3, "verifyResponseSignature enter", false);
        String toBeSigned = "encryptAppletPersonalizeFields=" + response.getEncryptAppletPersonalizeFields() + "&encryptDevicePass=" + response.getEncryptDevicePass() + "&encryptSessionKey=" + response.getEncryptSessionKey();

        String hash = CommonUtil.encodeSHA256(toBeSigned);
        // The last argument tells RSAUtils whether this pass type is a controlled one, as decided
        // by RSAControlUtil.
        boolean bool1 = RSAUtils.doCheck(hash, response.getSignature(), this.spPublicKey, RSAControlUtil.isControlPassType(this.mContext, passTypeId));

        return bool1;
    }

    /**
     * Delegates to ClaimWhiteCardOperator.isPassUpdated with spPublicKey and returns its result
     * unchanged, so false here fails the whole personalization.
     */
    private boolean saveDevicePass2(String devicePass) {
        ClaimWhiteCardOperator claimWhiteCardOperator = new ClaimWhiteCardOperator(this.mContext, null);
        boolean result = claimWhiteCardOperator.isPassUpdated(devicePass, this.spPublicKey);
        LogC.i(this.logTag3, "[WhiteCard] save devicePass result:" + result);
        return result;
    }

    /**
     * Sends an unregister request built from srcPassType, serialNumber, userDeviceId and a fresh
     * transaction id, with the token given to the request constructor and setSignature(false).
     * Returns true only for result code 0.
     */
    public boolean unRegisterWhiteCard() {
        HmsSpServerUnRegistrationRequest request = new HmsSpServerUnRegistrationRequest(this.mContext, this.token);
        HmsSpServerUnregisterBody requestBody = new HmsSpServerUnregisterBody();
        requestBody.setPassTypeIdentifier(this.srcPassType);
        requestBody.setSerialNumber(this.serialNumber);
        requestBody.setTransId(WhiteCardUtils.generateSrcId());
        requestBody.setUserDeviceId(this.userDeviceId);

        request.setRequestBody(requestBody);
        request.setSignature(false);
        HmsSpServerUnRegistrationResponse response = this.spServer.requestUnRegistration(request);
        if (response.getResultCode() != 0) {
            LogC.e(this.logTag3, "[WhiteCard] unregisterDevicePass ,return code: " + response.getResultCode() + "， return desc:" + response.getResultDesc());


            return false;
        }
        return true;
    }

    /**
     * Creates one timed analytics event for each stage (register, token, personalize), all tagged
     * with passGroup and started immediately, so the stage durations count from this call.
     */
    @Override
    protected void createHianalyticsSceneInfo() {
        this.registerSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_242001", this.passGroup, 10);
        WhiteCardHianalyticsUtil.startStamp(this.registerSceneInfo);

        this.tokenSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_242002", this.passGroup, 10);
        WhiteCardHianalyticsUtil.startStamp(this.tokenSceneInfo);

        this.personalizeSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_242003", this.passGroup, 10);
        WhiteCardHianalyticsUtil.startStamp(this.personalizeSceneInfo);
    }

    /**
     * Returns the certificate shared by all instances, last set by a registration or by
     * setmCertificate.
     */
    public static Certificate getmCertificate() {
        return spCertificate;
    }

    /**
     * Replaces the shared certificate for every instance, including any fetch that reads it
     * afterwards.
     */
    public static void setmCertificate(Certificate mCertificate) {
        SpServerDataFetcher.spCertificate = mCertificate;
    }
}
