/*
 * Obtains a pass's personalization data from a service-provider server and installs it on the
 * device, and also sends pair-code, create-params and unregister requests for the same pass.
 * getOperatorType drives the main path: it checks the inherited fields and initializes TA data,
 * then builds a registration request, optionally fetches an HTTP header map, registers for an SP
 * certificate, gets a personalize session token, and sends the personalize request. The response
 * signature is verified, the session key is decrypted and split into AES key and IV, and the
 * device-pass and applet fields are decrypted, saved or written to the card. Instance state
 * (headerResponse, sessionId, signType, isHwHouseholdCard) and the static certificates carry
 * results from one step to the next, so the steps must run in that order. The supportHuaweiPay
 * flag chooses whether the device or the wallet server signs each request and which key decrypts
 * the session key.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.RSAUtils;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.HmsSpServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.GetSPRequestHeaderRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqCreateParamsReq;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqPairCodeReq;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerUnRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.DeviceInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerPersonalizeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRechargeCarPersonalizeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerReqCreateParamsBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerReqPairCodeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerStdCarPersonalizeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerUnregisterBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.UserInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.GetSPRequestHeaderResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerRegistrationResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerReqCreateParamsRes;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerReqPairCodeRes;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerUnRegistrationResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.KeyValueConnector;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.RSAControlUtil;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPersonalizeFields;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.potevio.PotevioCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.EncryptRsa;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses inherited fields such as context, aid, passId, passType, resolvedCardId, serialNumber,
 * token, sessionId, spPublicKey and accessResponseInfo, and overrides getOperatorType and
 * initOperatorData.
 */
public class SpServerDataFetcher extends DataFetcher {
    /**
     * Value that queryHttpHeaderTokenType may return to select primary header handling;
     * isPrimaryTokenType compares against the literal 1.
     */
    public static final int TOKEN_TYPE_PRIMARY = 1;
    public static final String TAG = "SpServerDataFetcher";
    /**
     * Value for secondary header handling, where the request JSON is sent when fetching a header;
     * isSecondaryTokenType compares against the literal 4.
     */
    public static final int TOKEN_TYPE_SECONDARY = 4;
    /**
     * Static, so one value is shared by every instance. registerDeviceForCertificate and
     * getOperatorType overwrite it.
     */
    public static Certificate spCertificate;
    /**
     * Static device certificate, stored by buildRegistrationRequest on the pay path.
     * getOperatorType checks it is non-null and buildPersonalizeRequest reads its public key on
     * the ECDSA path.
     */
    public static Certificate deviceCertificate;
    /**
     * Built in ensurePersonalizeToken and sent by requestPersonalizeToken; it is null until
     * ensurePersonalizeToken has run.
     */
    public HmsSpServerTokenRequest tokenRequest;
    /**
     * The three scene objects are created only in initOperatorData; reportHianalytics receives
     * them, so initOperatorData has to run before any step that reports.
     */
    public HianalyticsSceneInfo sceneInfoRegister;
    public HianalyticsSceneInfo sceneInfoToken;
    public HianalyticsSceneInfo sceneInfoPersonalize;
    /**
     * Set through setSignType and used by every applet-key signature. buildPersonalizeRequest
     * overwrites it with SHA256withECDSA on the household or ECDSA path.
     */
    public String signType;
    public HmsSpServer hmsSpServer;
    public HmsSpServerRegistrationRequest registrationRequest;
    /**
     * Written by prepareRequestHeader and refreshRequestHeader. Its header map is passed to each
     * server call when useRequestHeaderMap is true.
     */
    public GetSPRequestHeaderResponse headerResponse;
    /**
     * Filled from reserve info by getOperatorType; 0 when no reserve info exists, which turns off
     * the header-map handling.
     */
    public int tokenType;
    public String userDeviceId;
    /**
     * Evaluated once per instance. It selects device signing with a certificate versus
     * wallet-server signing, and the TA versus the local transport key for decryption.
     */
    public boolean supportHuaweiPay = CommonUtil.isSupportHuaweiPay();
    /**
     * Only ever set to true in this class, by the registration, token or personalize builders.
     * Once set, it switches decryption to the local key, enforces the transId prefix check,
     * selects ECDSA verification and adds the ECDH APDU write.
     */
    public boolean isHwHouseholdCard = false;

    public static Certificate getSpCertificate() {
        return spCertificate;
    }

    public static void setSpCertificate(Certificate certificate) {
        spCertificate = certificate;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Builds a POST header request for one action, with resolvedCardId as the pass type. reqBody
     * is null for the primary token type; callers handle a null return.
     */
    public final GetSPRequestHeaderResponse requestSpRequestHeader(String interfaceType, String reqBody) {
        LogC.info(TAG, "[WhiteCard][getSPRequestHeader]" + interfaceType);
        GetSPRequestHeaderRequest reqContent = new GetSPRequestHeaderRequest();
        reqContent.setHttpMethod("POST");
        reqContent.setAction(interfaceType);
        reqContent.setPassType(this.resolvedCardId);
        reqContent.setRequestBody(reqBody);
        return this.hmsSpServer.getSPRequestHeader(reqContent);
    }

    public final Certificate registerDeviceForCertificate() {
        // Passes the header map only for token types 1 and 4, so prepareRequestHeader must already
        // have stored headerResponse when either type is active.
        HmsSpServerRegistrationResponse response = this.hmsSpServer.registerDevice(this.registrationRequest, useRequestHeaderMap() ? this.headerResponse.getRequesHttpHeaderMap() : null, isPrimaryTokenType());
        // A non-zero result is only logged and reported; the certificate from the response is
        // still stored and returned, so callers test it for null.
        if (response.getResultCode() != 0) {
            LogC.error(TAG, "[WhiteCard] registerDevice failed, return code: " + response.getResultCode());
            reportHianalytics(this.sceneInfoRegister, "Wallet_242001001", 3203, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3203") + ", returnCode=" + response.getResultCode(), "-1");
        }
        // Overwrites the shared static value even when the response carries no certificate.
        spCertificate = response.getCertificate();
        return spCertificate;
    }

    /**
     * Each call creates a fresh random transId through buildRequestBody, so the registration and
     * token requests never share one.
     */
    public final HmsSpServerRegistrationRequest buildRegistrationRequest() {
        HmsSpServerRegistrationRequest request = new HmsSpServerRegistrationRequest(this.context, this.aid);
        request.setToken(this.token);
        HmsSpServerRequestBody reqBody = buildRequestBody();
        LogC.info(TAG, "registerDevice, transId:" + PassUtil.maskString(reqBody.getTransId()));
        request.setRequestBody(reqBody);
        request.setSignType(this.signType);
        // The household group forces SHA256withECDSA before signRequestBody runs, so the signature
        // is made with the ECDSA algorithm, and it latches isHwHouseholdCard.
        if (TextUtils.equals(this.passTypeGroup, "key_hwhousehold")) {
            request.setSignType("SHA256withECDSA");
            this.isHwHouseholdCard = true;
        }
        request.setHwHouseHoldCard(this.isHwHouseholdCard);
        // On the pay path the device signs the body and fetchCertificate supplies the device
        // certificate. That certificate is kept in the static deviceCertificate for the later
        // check in getOperatorType.
        if (this.supportHuaweiPay) {
            request.signRequestBody();
            // A missing signature or certificate is only reported; the request is still returned
            // and sent.
            if (TextUtils.isEmpty(request.getSignature())) {
                reportHianalytics(this.sceneInfoRegister, "Wallet_242001001", 3202, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3202"), "-1");
            }
            Certificate certificate = fetchCertificate();
            if (certificate == null) {
                reportHianalytics(this.sceneInfoRegister, "Wallet_242001001", 3201, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3201"), "-1");
            }
            deviceCertificate = certificate;
            request.setCertificate(certificate);
        } else {
            // Without pay support the wallet server signs, keyed by pass type identifier and
            // serial number, with the campus flag from isCampusPass.
            request.signReqBodyFromWalletServer(reqBody.getPassTypeIdentifier(), reqBody.getSerialNumber(), isCampusPass());
            if (TextUtils.isEmpty(request.getSeverSignature())) {
                reportHianalytics(this.sceneInfoRegister, "Wallet_242001001", 3202, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3202"), "-1");
            }
        }
        return request;
    }

    /**
     * The certificate argument is the SP certificate chosen in getOperatorType; the household
     * branch changes its sign type on that same object.
     */
    public final HmsSpServerTokenRequest buildTokenRequest(Certificate certificate) {
        HmsSpServerTokenRequest request = new HmsSpServerTokenRequest(this.context, this.aid);
        HmsSpServerRequestBody reqBody = buildRequestBody();
        LogC.info(TAG, "requestToken, transId:" + PassUtil.maskString(reqBody.getTransId()));
        request.setRequestBody(reqBody);
        request.setToken(this.token);
        request.setSignType(this.signType);
        // With a null certificate the household flag is not latched here, though
        // buildRegistrationRequest may already have set it.
        if (TextUtils.equals(this.passTypeGroup, "key_hwhousehold") && certificate != null) {
            certificate.setSignType("SHA256withECDSA");
            request.setSignType("SHA256withECDSA");
            this.isHwHouseholdCard = true;
        }
        request.setHwHouseHoldCard(this.isHwHouseholdCard);
        // Same signing split as registration: the device signs and attaches the certificate, or
        // the wallet server signs.
        if (this.supportHuaweiPay) {
            request.signRequestBody();
            if (TextUtils.isEmpty(request.getSignature())) {
                reportHianalytics(this.sceneInfoToken, "Wallet_242002001", 4202, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4202"), "-1");
            }
            request.setCertificate(certificate);
        } else {
            request.signReqBodyFromWalletServer(reqBody.getPassTypeIdentifier(), reqBody.getSerialNumber(), isCampusPass());
            if (TextUtils.isEmpty(request.getSeverSignature())) {
                reportHianalytics(this.sceneInfoToken, "Wallet_242002001", 4202, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4202"), "-1");
            }
        }
        return request;
    }

    /**
     * Returns true only for a JSON object holding both appletParamsSec and transKeySec. For
     * example, {"appletParamsSec":"a"} gives false, and so does any text that is not a JSON
     * object.
     */
    public final boolean isEncryptedCardParams(String cardParams) {
        if (TextUtils.isEmpty(cardParams)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(cardParams);
            if (!jsonObject.has("appletParamsSec") || !jsonObject.has("transKeySec")) {
                return false;
            }
            LogC.info(TAG, "[WhiteCard] cardParams is encryptedData");
            return true;
        } catch (JSONException e) {
            // A JSON array or plain text makes the JSONObject constructor throw, so such input
            // counts as not encrypted.
            LogC.debug(TAG, "cardParams not json Str");
            return false;
        }
    }

    public final boolean isPrimaryTokenType() {
        return this.tokenType == 1;
    }

    /**
     * The header map is used for token types 1 and 4 only; 0 and every other value skip header
     * fetching.
     */
    public final boolean useRequestHeaderMap() {
        return isPrimaryTokenType() || isSecondaryTokenType();
    }

    public final boolean isSecondaryTokenType() {
        return this.tokenType == 4;
    }

    /**
     * Campus pass types count, except the passId hwpass.Synjones; this chooses the campus flag for
     * wallet-server signing.
     */
    public final boolean isCampusPass() {
        return CampusPassTypeUtil.isCampusPassType(this.passId) && !"hwpass.Synjones".equals(this.passId);
    }

    public SpServerDataFetcher(Context context, LinkDevicePass linkDevicePass, String passId, String passType) {
        super(context, linkDevicePass, passId, passType);
        // userDeviceId is the pass device id built for passId.
        this.userDeviceId = new IPassManagerImpl().getPassDeviceId(passId).getPassDeviceId();
        // The server client is bound to webServiceUrl as it stands after the superclass
        // constructor; later changes to that field do not reach hmsSpServer.
        this.hmsSpServer = new HmsSpServer(this.webServiceUrl, this.context);
    }

    /**
     * Return codes: 1 when a required field is empty, 2 when TA init fails or no SP or device
     * certificate is available, 10 when the header or personalize step fails, 0 on success. A returned Integer
     * from prepareRequestHeader is passed through unchanged.
     */
    @Override
    public int getOperatorType() {
        LogC.info(TAG, "[WhiteCard] getPersonalData enter");
        // All five values must be non-empty before any network or TA work starts; otherwise the
        // method returns 1.
        if (StringUtil.isAnyEmpty(false, this.webServiceUrl, this.resolvedCardId, this.serialNumber, this.userDeviceId, this.spPublicKey)) {
            LogC.infoLog(TAG, "Params invalid.", false);
            return 1;
        }
        LogC.info(TAG, "getPersonalData supportHuaweiPay: " + this.supportHuaweiPay);
        // The pay and non-pay paths initialize TA data differently; a failure of either returns 2.
        if (!(this.supportHuaweiPay ? initTaData() : initTaDataForNonPay())) {
            return 2;
        }
        LogC.infoLog(TAG, "getPersonalData begin", false);
        // Must run before prepareRequestHeader and before any call that chooses between sending
        // the header map and sending null.
        this.tokenType = queryHttpHeaderTokenType();
        // Built before the header step because the secondary token type sends this request's JSON
        // to obtain its header.
        this.registrationRequest = buildRegistrationRequest();
        // The household and ECDSA paths need the device certificate, because
        // buildPersonalizeRequest reads its public key without a null check.
        if (this.supportHuaweiPay && deviceCertificate == null && (TextUtils.equals(this.passTypeGroup, "key_hwhousehold") || TextUtils.equals(this.signType, "SHA256withECDSA"))) {
            LogC.info(TAG, "[WhiteCard] device certificate not exist.");
            return 2;
        }
        // A null result means the header step succeeded or was not needed; a non-null value (10)
        // ends the flow.
        Integer resultOfPrepareRequestHeader = prepareRequestHeader();
        if (resultOfPrepareRequestHeader != null) {
            return resultOfPrepareRequestHeader;
        }
        // Registers the device only when token is non-empty; otherwise the certificate is null.
        Certificate certificate = obtainSpCertificate();
        // For BYD car key passes a null certificate is allowed, because buildPersonalizeRequest
        // substitutes Certificate.createDefault for them.
        if (this.supportHuaweiPay && certificate == null && !BydCarKeyUtils.isBydCarKey(this.resolvedCardId)) {
            LogC.info(TAG, "[WhiteCard] sp certificate not exist.");
            reportHianalytics(this.sceneInfoRegister, "Wallet_242001001", 3204, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3204"), "-1");
            return 2;
        }
        // Stored in the static field, so other instances see this certificate, or null for the
        // exempt case.
        setSpCertificate(certificate);
        reportHianalytics(this.sceneInfoRegister, "0", 3299, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3299"), "0");
        // Covers the token request, the personalize request and writing the decrypted data; any
        // failure there returns 10.
        if (!getDevicePassFromSpServer(certificate)) {
            LogC.error(TAG, "[WhiteCard] getDevicePassFromSpServer failed.");
            return 10;
        }
        LogC.info(TAG, "[WhiteCard] getPersonalData success");
        // The non-pay path refreshes and reports the pass and applies the credential here, after
        // the data is written.
        if (!this.supportHuaweiPay) {
            LogC.info(TAG, "[WhiteCard] NonPay after getPersonalData success");
            PassQueryManager.getInstance().refreshPass(this.context, this.passId);
            new PassReportManager(this.context).reportByPass(this.passId, this.passType, 3, 0);
            ReportWalletKitEventManager.getInstance(this.context).reportWalletKitEvent("RECEIVE_CARD", this.passId, this.passType, "", null);
            WhiteCardCredentialUtils.applyCredential(this.context, this.aid, this.passId, this.passType);
        }
        return 0;
    }

    public final boolean getDevicePassFromSpServer(Certificate certificate) {
        // ensurePersonalizeToken returns true when no session token could be obtained, so true
        // here aborts personalization.
        if (ensurePersonalizeToken(certificate)) {
            return false;
        }
        HmsSpServerPersonalizeRequest request = buildPersonalizeRequest(certificate);
        // The header is fetched for the request JSON as serialized at this point, so the request
        // must not change between here and sending.
        refreshRequestHeader("requestPersonalize", new GsonBuilder().disableHtmlEscaping().create().toJson(request));
        HmsSpServerPersonalizeResponse response = this.hmsSpServer.requestPersonalize(request, this.sessionId, useRequestHeaderMap() ? this.headerResponse.getRequesHttpHeaderMap() : null, isPrimaryTokenType());
        LogC.info(TAG, "getDevicePassFromSpServer requestPersonalize response " + response.getResultCode());
        if (response.getResultCode() == 0) {
            LogC.info(TAG, "[WhiteCard] requestPersonalize success");
            reportHianalytics(this.sceneInfoPersonalize, "0", 4219, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4219"), "0");
            // The resolved card id picks the signature algorithm. onlyUpdateDevicePass is false,
            // so both device-pass and personalize fields are expected.
            return dealWithPassDataFromServer(response, this.resolvedCardId, false);
        }
        LogC.error(TAG, "[WhiteCard] requestPersonalize failed, return code:" + response.getResultCode());
        reportHianalytics(this.sceneInfoPersonalize, "Wallet_242003001", 4213, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4213") + ", returnCode=" + response.getResultCode(), "-1");
        return false;
    }

    @NotNull
    public final HmsSpServerPersonalizeRequest buildPersonalizeRequest(Certificate certificate) {
        HmsSpServerPersonalizeRequest request = new HmsSpServerPersonalizeRequest(this.context, this.aid);
        // The personalize token here is the session token from ensurePersonalizeToken, not the
        // registration token.
        request.setToken(this.sessionId);
        boolean isStdCardKey = CarKeyUtil.isIcceCarKey(this.passId);
        HmsSpServerPersonalizeBody reqBody = createPersonalizeBody();
        // createPersonalizeBody picks the body class from passId. The instanceof check guards the
        // cast before setting the SE id for ICCE car keys.
        if (isStdCardKey && reqBody instanceof HmsSpServerStdCarPersonalizeBody) {
            ((HmsSpServerStdCarPersonalizeBody) reqBody).setCardSEId(StandardCardOperator.getCardSEId(this.context, this.passId, this.aid));
        }
        // Recharge-card bodies carry requestId as their personalize type.
        if (PassCardInfoUtil.isRechargeCard(this.passId) && (reqBody instanceof HmsSpServerRechargeCarPersonalizeBody)) {
            ((HmsSpServerRechargeCarPersonalizeBody) reqBody).setPersonalizeType(this.requestId);
        }
        // Empty by default; only the household or ECDSA branch below changes it, to ECDH.
        reqBody.setPersonalizeCertType("");
        // On Hisee devices the certificate sign type becomes H, but the ECDSA branch below can
        // overwrite it.
        if (NfcUtil.isHiseeDevice() && certificate != null) {
            LogC.info(TAG, "isHiseeDevice");
            certificate.setSignType("H");
        }
        if (this.supportHuaweiPay) {
            // This branch takes the transport key from the local EncryptRsa store and the
            // personalize key from the device certificate. It also latches isHwHouseholdCard and
            // signType, which later switch decryption to the local key and verification to ECDSA.
            if (TextUtils.equals(this.passTypeGroup, "key_hwhousehold") || TextUtils.equals(this.signType, "SHA256withECDSA")) {
                reqBody.setTransPublicKey(Base64.encodeToString(EncryptRsa.getInstance().getPublicKey("TRANSPUBLICKEY"), Base64.NO_WRAP));
                reqBody.setPersonalizePublicKey(deviceCertificate.getPublicKey());
                if (certificate != null) {
                    certificate.setSignType("SHA256withECDSA");
                }
                reqBody.setPersonalizeCertType("ECDH");
                request.setSignType("SHA256withECDSA");
                // The pass style identifier comes from the first stored row for this pass; if no
                // row exists it is left unset.
                List<PassDBInfo> dbInfoList = PassOperateManager.getInstance(this.context).queryPasses(this.passId, this.passType);
                if (dbInfoList != null && dbInfoList.size() > 0) {
                    reqBody.setPassStyleIdentifier(dbInfoList.get(0).getPassStyleIdentifier());
                }
                this.isHwHouseholdCard = true;
                this.signType = "SHA256withECDSA";
            } else {
                // Otherwise both public keys come from the access response the superclass holds.
                reqBody.setTransPublicKey(this.accessResponseInfo.getTransPublicKey());
                reqBody.setPersonalizePublicKey(this.accessResponseInfo.getPersonalizePublicKey());
            }
        } else {
            // Non-pay devices send only the local transport public key; no personalize public key
            // or certificate signature is set.
            reqBody.setTransPublicKey(Base64.encodeToString(EncryptRsa.getInstance().getPublicKey("TRANSPUBLICKEY"), Base64.NO_WRAP));
        }
        request.setHwHouseHoldCard(this.isHwHouseholdCard);
        if (this.supportHuaweiPay) {
            // The personalize certificate is the applet-key signature, using signType, over the
            // personalize public key just set.
            reqBody.setPersonalizeCert(AppletPrivateKeyUtils.signBase64(this.context, this.aid, reqBody.getPersonalizePublicKey(), this.signType));
        }
        reqBody.setToken(this.sessionId);
        // The standard car key id is replaced by its source pass type, as in buildRequestBody and
        // buildPairCodeBody.
        reqBody.setPassTypeIdentifier("hwpass.stdcarkey.std".equals(this.resolvedCardId) ? OverseaWhiteCardUtils.getSrcPassType(this.context, this.passId, this.passType) : this.resolvedCardId);
        reqBody.setSerialNumber(this.serialNumber);
        reqBody.setPassVersion(this.passVersion);
        reqBody.setUserDeviceId(this.userDeviceId);
        // This transId comes from the access response rather than a random one.
        // dealWithPassDataFromServer later compares it with the prefix of the decrypted session
        // key.
        reqBody.setTransId(this.accessResponseInfo.getTransId());
        LogC.info(TAG, "requestPersonalize, transId:" + PassUtil.maskString(reqBody.getTransId()));
        request.setRequestBody(reqBody);
        // Signing happens only after every body field is set, because the signature covers the
        // body.
        if (this.supportHuaweiPay) {
            request.signRequestBody();
            // For BYD car keys an empty device signature is replaced by the session token.
            if (TextUtils.isEmpty(request.getSignature()) && BydCarKeyUtils.isBydCarKey(this.resolvedCardId)) {
                request.setSignature(this.sessionId);
            }
        } else {
            request.signReqBodyFromWalletServer(reqBody.getPassTypeIdentifier(), reqBody.getSerialNumber(), isCampusPass());
        }
        // Reads as (pay and no device signature) or (non-pay and no server signature); in either
        // case the failure is only reported and the request is still returned.
        if (this.supportHuaweiPay && TextUtils.isEmpty(request.getSignature()) || !this.supportHuaweiPay && TextUtils.isEmpty(request.getSeverSignature())) {
            reportHianalytics(this.sceneInfoPersonalize, "Wallet_242003001", 4211, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4211"), "-1");
        }
        // BYD car keys without an SP certificate get a default one; other passes get the argument
        // as is.
        request.setCertificate(certificate == null && BydCarKeyUtils.isBydCarKey(this.resolvedCardId) ? Certificate.createDefault() : certificate);
        if (PassCardInfoUtil.isRechargeCard(this.resolvedCardId)) {
            BaseCardInfo card = WalletTAProxy.getCardInfo(this.context, this.resolvedCardId, this.passType);
            // Card status 2 is logged as opened. Then the private info and EF07 records are each
            // signed with the applet key and attached as a JSON string.
            if (card != null && card.getCardStatus() == 2) {
                LogC.info(TAG, "Potevio card is opend");
                JsonObject appendInfo = new JsonObject();
                String privateInfo = PotevioCardUtils.readPrivateInfo(this.context);
                String privateInfoSign = AppletPrivateKeyUtils.signUtf8(this.context, this.aid, privateInfo, this.signType);
                appendInfo.addProperty("privateInfo", privateInfo);
                appendInfo.addProperty("privateInfoSign", privateInfoSign);
                String records = PotevioCardUtils.readEf07Records(this.context);
                String recordsSign = AppletPrivateKeyUtils.signUtf8(this.context, this.aid, records, this.signType);
                appendInfo.addProperty("records", records);
                appendInfo.addProperty("recordsSign", recordsSign);
                request.setAppendInfo(appendInfo.toString());
            }
        }
        return request;
    }

    /**
     * Returns result code 1 for missing fields and 2 for an empty signature; otherwise it returns
     * the server's response.
     */
    public HmsSpServerReqCreateParamsRes requestCreateParams(boolean useMsgTokenKey) {
        LogC.info(TAG, "[AccessCard] requestCreateParams enter");
        HmsSpServerReqCreateParamsReq reqContent = new HmsSpServerReqCreateParamsReq(this.context);
        HmsSpServerReqCreateParamsBody createParaBody = new HmsSpServerReqCreateParamsBody();
        HmsSpServerReqCreateParamsRes response = new HmsSpServerReqCreateParamsRes();
        if (StringUtil.isAnyEmpty(false, this.webServiceUrl, this.resolvedCardId, this.serialNumber, this.token, this.userDeviceId)) {
            LogC.infoLog(TAG, "requestCreateParams Params invalid.", false);
            response.setResultCode(1);
            return response;
        }
        // In token mode only the token goes in the body; otherwise authInfo, device info and a
        // user info with the user device id are sent instead.
        if (useMsgTokenKey) {
            createParaBody.setToken(this.token);
        } else {
            createParaBody.setAuthInfo(this.authInfo);
            DeviceInfo deviceInfo = new DeviceInfo();
            String deviceType = PhoneDeviceUtil.getDeviceIdType(this.context);
            // Devices whose id type is VUDID send the VUDID as the device id and VUDID as its
            // type; others send the device id and device type.
            if (TextUtils.equals("VUDID", deviceType)) {
                deviceInfo.setDeviceId(PhoneDeviceUtil.getVudid(this.context));
                deviceInfo.setDeviceType(deviceType);
            } else {
                deviceInfo.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
                deviceInfo.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
            }
            UserInfo userInfo = new UserInfo();
            userInfo.setUserType("HUAWEIUSER");
            userInfo.setOpenUserId(this.userDeviceId);
            createParaBody.setDeviceInfo(deviceInfo);
            createParaBody.setUserinfo(userInfo);
        }
        reqContent.setToken(this.token);
        createParaBody.setPassTypeIdentifier(this.resolvedCardId);
        createParaBody.setSerialNumber(this.serialNumber);
        createParaBody.setUserDeviceId(this.userDeviceId);
        reqContent.setRequestBody(createParaBody);
        // The wallet server signs create-params whatever supportHuaweiPay is; signCreateParams
        // picks the sign string to match the body mode.
        String strSignature = signCreateParams(createParaBody, useMsgTokenKey);
        if (TextUtils.isEmpty(strSignature)) {
            LogC.info(TAG, "[AccessCard] requestCreateParams Signature is empty");
            WhiteCardHianalyticsUtil.reportResult(this.sceneInfoRegister, "Wallet_242001001", 3202, "3202", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3202"), "-1", "0");
            response.setResultCode(2);
            return response;
        }
        reqContent.setSignature(strSignature);
        response = this.hmsSpServer.requestCreateParams(reqContent);
        if (response.getResultCode() != 0) {
            LogC.error(TAG, "[AccessCard] requestCreateParams failed, return code: " + response.getResultCode());
            WhiteCardHianalyticsUtil.reportResult(this.sceneInfoRegister, "Wallet_242001001", 3203, "3203", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3203"), "-1", "0");
            // A non-zero server code is reported and returned unchanged to the caller.
            response.setResultCode(response.getResultCode());
        }
        return response;
    }

    /**
     * Produces the body shared by both signing paths of requestPairCode.
     */
    public final HmsSpServerReqPairCodeBody buildPairCodeBody(byte[] broadcast, String vehicleId) {
        LogC.info(TAG, "getPairCodeBody enter");
        HmsSpServerReqPairCodeBody pairCodeBody = new HmsSpServerReqPairCodeBody();
        pairCodeBody.setPassTypeIdentifier("hwpass.stdcarkey.std".equals(this.resolvedCardId) ? OverseaWhiteCardUtils.getSrcPassType(this.context, this.passId, this.passType) : this.resolvedCardId);
        pairCodeBody.setSerialNumber(this.serialNumber);
        pairCodeBody.setUserDeviceId(this.userDeviceId);
        // With no access response the transId and transport key are left unset.
        if (this.accessResponseInfo != null) {
            pairCodeBody.setTransId(this.accessResponseInfo.getTransId());
            pairCodeBody.setTransPublicKey(this.accessResponseInfo.getTransPublicKey());
        }
        pairCodeBody.setVehicleId(vehicleId);
        // A null broadcast is sent as an empty string; otherwise it is sent as hex.
        if (broadcast != null) {
            pairCodeBody.setVehicleBroadcast(HexByteHelper.byteArrayToHex(broadcast));
        } else {
            pairCodeBody.setVehicleBroadcast("");
        }
        // Timestamp is the current time formatted with millisecond precision.
        pairCodeBody.setTimestamp(TimeUtil.getCurrentTime("yyyyMMddHHmmssSSS"));
        return pairCodeBody;
    }

    /**
     * Returns 2 when TA init fails, 1 when the applet certificate or signature is missing, the
     * server code on a server failure, or the result of decrypting the session key and pair code.
     */
    public HmsSpServerReqPairCodeRes requestPairCode(byte[] broadcast, String vehicleId) {
        LogC.info(TAG, "requestPairCode enter, supportHuaweiPay = " + this.supportHuaweiPay);
        HmsSpServerReqPairCodeRes hmsSpServerPairCodeRes = new HmsSpServerReqPairCodeRes();
        if (!(this.supportHuaweiPay ? initTaData() : initTaDataForNonPay())) {
            LogC.error(TAG, "requestPairCode initTa or initTaDataForNonPay failed");
            hmsSpServerPairCodeRes.setResultCode(2);
            return hmsSpServerPairCodeRes;
        }
        HmsSpServerReqPairCodeReq hmsSpServerPairCodeReq = new HmsSpServerReqPairCodeReq(this.context, this.aid);
        HmsSpServerReqPairCodeBody pairCodeBody = buildPairCodeBody(broadcast, vehicleId);
        hmsSpServerPairCodeReq.setRequestBody(pairCodeBody);
        hmsSpServerPairCodeReq.setToken(this.token);
        // As for the other requests of this fetcher, the device signs when it supports Huawei Pay;
        // otherwise the wallet server signs.
        if (this.supportHuaweiPay) {
            // The certificate is read from the applet file rather than from a server registration.
            Certificate certificate = getRequestPairCodeCertificate();
            if (certificate == null) {
                LogC.error(TAG, "requestPairCode certificate is null");
                hmsSpServerPairCodeRes.setResultCode(1);
                return hmsSpServerPairCodeRes;
            }
            hmsSpServerPairCodeReq.signRequestBody();
            if (TextUtils.isEmpty(hmsSpServerPairCodeReq.getSignature())) {
                LogC.error(TAG, "requestPairCode signature is null");
                hmsSpServerPairCodeRes.setResultCode(1);
                return hmsSpServerPairCodeRes;
            }
            hmsSpServerPairCodeReq.setCertificate(certificate);
        } else {
            // Wallet-server signing always passes true for the campus flag here, unlike the other
            // requests, which use isCampusPass.
            hmsSpServerPairCodeReq.signReqBodyFromWalletServer(pairCodeBody.getPassTypeIdentifier(), pairCodeBody.getSerialNumber(), true);
        }
        HmsSpServerReqPairCodeRes response = this.hmsSpServer.requestPairCode(hmsSpServerPairCodeReq);
        if (response.getResultCode() == 0) {
            // Only a successful response is verified and decrypted; on failure it is returned
            // without checks.
            return decryptSessionKeyAndPairCode(response);
        }
        LogC.error(TAG, "requestPairCode failed, return code: " + response.getResultCode());
        return response;
    }

    public final boolean dealWithPassDataFromServer(HmsSpServerPersonalizeResponse response, String passTypeIdentifier, boolean onlyUpdateDevicePass) {
        LogC.info(TAG, "[WhiteCard] dealWithPassDataFromServer, onlyDevicePass: " + onlyUpdateDevicePass + ", supportHuaweiPay: " + this.supportHuaweiPay);
        // The personalize fields are left out of the signed string when only the device pass is
        // updated or the device has no pay support.
        if (!verifyResponseSignature(response, passTypeIdentifier, onlyUpdateDevicePass || !this.supportHuaweiPay)) {
            LogC.error(TAG, "[WhiteCard] verifyResponseSignature failed");
            reportHianalytics(this.sceneInfoPersonalize, "Wallet_242003001", 4220, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4220"), "-1");
            return false;
        }
        LogC.info(TAG, "[WhiteCard] verifyResponseSignature success");
        String encryptSessionKey = response.getEncryptSessionKey();
        String encryptDeviceFields = response.getEncryptDevicePass();
        String encryptPersonalizeFields = response.getEncryptAppletPersonalizeFields();
        // Encrypted card params are handed to writeNfcCard directly. The session key and the
        // device-pass fields are then skipped entirely.
        if (isEncryptedCardParams(encryptPersonalizeFields)) {
            return writeNfcCard(encryptPersonalizeFields);
        }
        // Every remaining path needs the session key to derive the AES key and IV.
        if (TextUtils.isEmpty(encryptSessionKey)) {
            LogC.infoLog(TAG, "[WhiteCard] dealWithPassDataFromServer, session key is empty.", false);
            return false;
        }
        // An empty device pass is accepted only on a full update on a pay device that has
        // personalize fields. For example, pay, full update, device pass empty and personalize
        // fields present continues; any other case with an empty device pass stops.
        if (TextUtils.isEmpty(encryptDeviceFields) && (onlyUpdateDevicePass || !this.supportHuaweiPay || TextUtils.isEmpty(encryptPersonalizeFields))) {
            LogC.info(TAG, "[WhiteCard] dealWithPassDataFromServer, data is empty.");
            return false;
        }
        byte[] encryptSessionKeyByteArray;
        try {
            // Base64.decode throws on malformed input, so the exception is caught and treated as
            // failure.
            encryptSessionKeyByteArray = Base64.decode(encryptSessionKey, Base64.NO_WRAP);
        } catch (Exception e) {
            LogC.error(TAG, "[WhiteCard] decode encryptSessionKey error");
            return false;
        }
        if (encryptSessionKeyByteArray == null) {
            LogC.error(TAG, "[WhiteCard] decodedBytes is null");
            return false;
        }
        String encryptSessionKeyHex = HexByteHelper.byteArrayToHex(encryptSessionKeyByteArray);
        String decryptSessionKey;
        try {
            // household cards and non-pay devices use the local transport key instead of the TA
            decryptSessionKey = !this.isHwHouseholdCard && (this.supportHuaweiPay || onlyUpdateDevicePass)
                    ? WalletTaManager.getInstance(this.context).decPassTransContent(encryptSessionKeyHex)
                    : HexByteHelper.byteArrayToHex(EncryptRsa.getInstance().decrypt(encryptSessionKeyByteArray, "TRANSPUBLICKEY"));
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "[WhiteCard] decrypt encryptSessionKey failed");
            return false;
        }
        String aesKeyIV;
        try {
            // The decrypted hex is turned back into bytes and read as UTF-8 text, which holds the
            // transId prefix (when present) and the hex key and IV.
            aesKeyIV = new String(TlvUtil.hexToBytes(decryptSessionKey), "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "[WhiteCard] decode aesKeyIv failed");
            return false;
        }
        // The prefix check applies to household cards and to full updates on non-pay devices, the
        // cases whose body carries the access-response transId.
        if (this.isHwHouseholdCard || !this.supportHuaweiPay && !onlyUpdateDevicePass) {
            // the first 32 characters carry the transId of this request
            if (TextUtils.isEmpty(aesKeyIV) || aesKeyIV.length() < 32) {
                LogC.errorLog(TAG, "[WhiteCard] dealWithPassDataFromServer, aesKeyIv length invalid", false);
                return false;
            }
            // The prefix must match the transId that buildPersonalizeRequest copied from the
            // access response. Only the text after those 32 characters is used further.
            String transId = aesKeyIV.substring(0, 32);
            if (!TextUtils.equals(this.accessResponseInfo.getTransId(), transId)) {
                LogC.errorLog(TAG, "[WhiteCard] dealWithPassDataFromServer, check transId invalid", false);
                return false;
            }
            aesKeyIV = aesKeyIV.substring(32);
        }
        // At least 32 characters are required. The text is halved, so 64 characters give a
        // 32-hex-character key (16 bytes) and a 32-hex-character IV; with an odd length the key
        // half is one character shorter.
        int length = aesKeyIV.length();
        if (length < 32) {
            LogC.infoLog(TAG, "[WhiteCard] dealWithPassDataFromServer, aes key length error, length=" + length, false);
            return false;
        }
        String tempKey = aesKeyIV.substring(0, length / 2);
        String authenticationData = aesKeyIV.substring(length / 2, length);
        // Device fields are processed on every path. Personalize fields are written only on a full
        // update on a pay device; otherwise the write result stays false.
        boolean processDevicePassRslt = processDeviceFields(tempKey, authenticationData, encryptDeviceFields);
        boolean writePersonalizeDataRslt;
        if (!onlyUpdateDevicePass && this.supportHuaweiPay) {
            writePersonalizeDataRslt = writePersonalizeFields(tempKey, authenticationData, encryptPersonalizeFields);
        } else {
            writePersonalizeDataRslt = false;
        }
        // Success needs the device-pass result. The personalize write counts only on a full update
        // on a pay device, so a device-only or non-pay update passes on the device-pass result
        // alone.
        if (processDevicePassRslt && (onlyUpdateDevicePass || !this.supportHuaweiPay || writePersonalizeDataRslt)) {
            reportHianalytics(this.sceneInfoPersonalize, "0", 4230, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4230"), "0");
            return true;
        }
        reportHianalytics(this.sceneInfoPersonalize, "Wallet_242003001", 4221, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4221") + ". processDevicePassRslt = " + processDevicePassRslt + ", writePersonalizeDataRslt = " + writePersonalizeDataRslt + ", onlyDevicePass = " + onlyUpdateDevicePass, "-1");
        return false;
    }

    /**
     * The signed text is key=value pairs joined by & in a fixed order: personalize fields, device
     * pass, session key. It is digested with CommonUtil.digest and null values are appended as the
     * text null.
     */
    public final boolean verifyResponseSignature(HmsSpServerPersonalizeResponse response, String passTypeIdentifier, boolean onlyUpdateDevicePass) {
        LogC.infoLog(TAG, "verifyResponseSignature enter", false);
        StringBuilder psBuilder = new StringBuilder();
        if (!onlyUpdateDevicePass) {
            psBuilder.append("encryptAppletPersonalizeFields=");
            psBuilder.append(response.getEncryptAppletPersonalizeFields());
            psBuilder.append("&");
        }
        // For household cards an empty device pass leaves out its pair, so the text must match
        // what the server signed for that case.
        if (!(this.isHwHouseholdCard && TextUtils.isEmpty(response.getEncryptDevicePass()))) {
            psBuilder.append("encryptDevicePass=");
            psBuilder.append(response.getEncryptDevicePass());
            psBuilder.append("&");
        }
        psBuilder.append("encryptSessionKey=");
        psBuilder.append(response.getEncryptSessionKey());
        String signStr = CommonUtil.digest(psBuilder.toString());
        String signedString = response.getSignature();
        // Household cards verify an ECDSA signature against spPublicKey; other passes use the
        // algorithm WhiteCardUtils.getSignAlgorithm gives for the pass type.
        if (this.isHwHouseholdCard) {
            return RSAUtils.verifyEcdsaSignature(signStr, signedString, this.spPublicKey);
        }
        return RSAUtils.verifySign(signStr, signedString, this.spPublicKey, WhiteCardUtils.getSignAlgorithm(this.context, passTypeIdentifier));
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    @Override
    public void initOperatorData() {
        // Creates and begins the register, token and personalize scenes that reportHianalytics
        // reports into; each is tagged with passTypeGroup.
        this.sceneInfoRegister = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_242001", this.passTypeGroup, 10);
        WhiteCardHianalyticsUtil.begin(this.sceneInfoRegister);
        this.sceneInfoRegister.setPassTypeGroup(this.passTypeGroup);
        this.sceneInfoToken = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_242002", this.passTypeGroup, 10);
        WhiteCardHianalyticsUtil.begin(this.sceneInfoToken);
        this.sceneInfoToken.setPassTypeGroup(this.passTypeGroup);
        this.sceneInfoPersonalize = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_242003", this.passTypeGroup, 10);
        this.sceneInfoPersonalize.setPassTypeGroup(this.passTypeGroup);
        WhiteCardHianalyticsUtil.begin(this.sceneInfoPersonalize);
    }

    public final boolean writeNfcCard(String encryptAppletPersonalizeFields) {
        IPassManager mIPassManagerImpl = new IPassManagerImpl();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        WriteCardResult writeCardResult = new WriteCardResult();
        // WriteCardCallBack fills writeCardResult and counts the latch down once the card write
        // finishes.
        mIPassManagerImpl.modifyNfcCard(this.passId, this.passType, encryptAppletPersonalizeFields, this.requestId, "", new WriteCardCallBack(countDownLatch, writeCardResult));
        try {
            // Blocks the calling thread until the callback counts down. On interrupt it only logs
            // and reads writeCardResult as it stands.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.error(TAG, "[WhiteCard] wait for modifyNFCCard failed");
        }
        if (writeCardResult.getResultCode() == 0) {
            LogC.info(TAG, "[WhiteCard] write nfc card success");
            return true;
        }
        LogC.error(TAG, "[WhiteCard] write nfc card failed, returnCode:" + writeCardResult.getResultCode() + ", msg:" + writeCardResult.getResultDesc());
        return false;
    }

    public boolean unRegisterWhiteCard() {
        String cardInfoID;
        // ICCE car keys report success without any server call.
        if (CarKeyUtil.isIcceCarKey(this.passId)) {
            LogC.info(TAG, "unRegisterWhiteCard, is ICCE car key, return true directly");
            return true;
        }
        HmsSpServerUnRegistrationRequest request = new HmsSpServerUnRegistrationRequest(this.context, this.token);
        HmsSpServerUnregisterBody body = new HmsSpServerUnregisterBody();
        // The standard car key id is replaced by its source pass type, as in the other request
        // bodies.
        if ("hwpass.stdcarkey.std".equals(this.resolvedCardId)) {
            cardInfoID = OverseaWhiteCardUtils.getSrcPassType(this.context, this.passId, this.passType);
        } else {
            cardInfoID = this.resolvedCardId;
        }
        body.setPassTypeIdentifier(cardInfoID);
        body.setSerialNumber(this.serialNumber);
        // Each unregister carries a new random transId.
        body.setTransId(WhiteCardUtils.generateRandomId());
        body.setUserDeviceId(this.userDeviceId);
        // For recharge cards the serial number field is overwritten with passType.
        if (PassCardInfoUtil.isRechargeCard(this.resolvedCardId)) {
            body.setSerialNumber(this.passType);
        }
        request.setRequestBody(body);
        // The flag is true only for campus pass types other than hwpass.Synjones, the same rule as
        // isCampusPass.
        if (!CampusPassTypeUtil.isCampusPassType(this.passId) || "hwpass.Synjones".equals(this.passId)) {
            request.setSignature(false);
        } else {
            request.setSignature(true);
        }
        HmsSpServerUnRegistrationResponse response = this.hmsSpServer.requestUnRegistration(request);
        // Success means result code 0; any other code is logged with its description and returns
        // false.
        if (response.getResultCode() == 0) {
            return true;
        }
        LogC.error(TAG, "[WhiteCard] unregisterDevicePass ,return code: " + response.getResultCode() + "\uff0c return desc:" + response.getResultDesc());
        return false;
    }

    public final void reportHianalytics(HianalyticsSceneInfo sceneInfo, String eventId, int resultCode, String resultDesc, String engineType) {
        // The description gets the masked passType appended; the oversea-resolved pass type goes
        // in the report bean.
        WhiteCardHianalyticsUtil.report(sceneInfo, new WhiteCardReportBean(eventId, resultCode, String.valueOf(resultCode), resultDesc + ", passId=" + PassUtil.maskMiddle(this.passType), engineType, "0", PassUtil.resolveOverseaPassType(this.context, this.passId, this.passType)));
    }

    public final boolean processDeviceFields(String tempKey, String authenticationData, String encryptDeviceFields) {
        // An empty value or the literal text null means no device pass was sent, which counts as
        // success.
        if (!TextUtils.isEmpty(encryptDeviceFields) && !"null".equals(encryptDeviceFields)) {
            // The Base64 fields are converted to hex and passed with the key and IV bytes to
            // AesCbc.n; its result is handed to saveDevicePass.
            return saveDevicePass(AesCbc.n(base64ToHex(encryptDeviceFields), TlvUtil.hexToBytes(tempKey), TlvUtil.hexToBytes(authenticationData)));
        }
        LogC.info(TAG, "[WhiteCard] encryptDeviceFields is empty, no need to process");
        return true;
    }

    public final boolean writePersonalizeFields(String tempKey, String authenticationData, String encryptPersonalizeFields) {
        // Empty personalize fields count as success without writing anything.
        if (TextUtils.isEmpty(encryptPersonalizeFields)) {
            LogC.info(TAG, "[WhiteCard] encryptPersonalizeFields is empty, no need to process");
            return true;
        }
        String personalizeFields = AesCbc.n(base64ToHex(encryptPersonalizeFields), TlvUtil.hexToBytes(tempKey), TlvUtil.hexToBytes(authenticationData));
        // Household cards first run ECDH APDU commands built from the parsed fields. A non-zero
        // APDU result stops before the card write.
        if (this.isHwHouseholdCard) {
            AppletPersonalizeFields appletPersonalizeFields = new Gson().fromJson(personalizeFields, AppletPersonalizeFields.class);
            List<ApduCommand> commandList = PassCardApduUtils.buildEcdhCommands(this.aid, appletPersonalizeFields.getEcdhParam(), appletPersonalizeFields.getEcdhCert());
            if (PassCardApduUtils.executeApduCommands(this.context, this.aid, commandList).getResultCode() != 0) {
                LogC.infoLog(TAG, "[WhiteCard]write ECDH fail", false);
                return false;
            }
            LogC.infoLog(TAG, "[WhiteCard]write ECDH success", false);
        }
        boolean writeRslt = writeNfcCard(personalizeFields);
        // A failed write for passId hwpass.eid.passwordfree deletes the half-created card through
        // rollBackWhenInterrupted.
        if (!writeRslt && "hwpass.eid.passwordfree".equals(this.passId)) {
            rollBackWhenInterrupted();
        }
        return writeRslt;
    }

    public final boolean saveDevicePass(String personalizeFields) {
        // Whether the device pass counts as saved is decided by
        // ClaimWhiteCardOperator.isPassUpdated, checked against spPublicKey.
        boolean saveRslt = new ClaimWhiteCardOperator(this.context, null).isPassUpdated(personalizeFields, this.spPublicKey);
        LogC.info(TAG, "[WhiteCard] save devicePass result:" + saveRslt);
        return saveRslt;
    }

    public Certificate obtainSpCertificate() {
        // A registration token is needed to register; with none, the result is null and
        // getOperatorType ends with code 2 unless the pass is a BYD car key.
        if (!TextUtils.isEmpty(this.token)) {
            return registerDeviceForCertificate();
        }
        LogC.infoLog(TAG, "sp certificate not exist, and token is empty.", false);
        return null;
    }

    public final ReserveInfo queryReserveInfo() {
        // Reserve info is looked up by source pass type, so the standard car key maps to its
        // underlying type.
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(this.context, this.passId, this.passType);
        LogC.info(TAG, "[WhiteCard][srcPassType]" + srcPassType);
        return WhiteCardUtils.getReserveInfo(this.context, srcPassType);
    }

    /**
     * Returns 0 when no reserve info exists, which turns off header-map handling.
     */
    public final int queryHttpHeaderTokenType() {
        ReserveInfo reserveInfo = queryReserveInfo();
        if (reserveInfo != null) {
            return reserveInfo.getHttpHeaderTokenType();
        }
        return 0;
    }

    public final String requestPersonalizeToken() {
        // Returns an empty string on any non-zero result, which ensurePersonalizeToken treats as
        // no token.
        HmsSpServerTokenResponse response = this.hmsSpServer.requestToken(this.tokenRequest, useRequestHeaderMap() ? this.headerResponse.getRequesHttpHeaderMap() : null, isPrimaryTokenType());
        LogC.info(TAG, "getPersonalizeTokenFromSpServer response " + response.getResultCode());
        if (response.getResultCode() == 0) {
            return response.getToken();
        }
        return "";
    }

    public final HmsSpServerPersonalizeBody createPersonalizeBody() {
        // ICCE car keys are checked before recharge cards, so a pass matching both gets the
        // standard car body.
        if (CarKeyUtil.isIcceCarKey(this.passId)) {
            return new HmsSpServerStdCarPersonalizeBody();
        }
        if (PassCardInfoUtil.isRechargeCard(this.passId)) {
            return new HmsSpServerRechargeCarPersonalizeBody();
        }
        return new HmsSpServerPersonalizeBody();
    }

    /**
     * Reads the certificate JSON from applet file "EF01" under the DF the AFL holds for the pass.
     * Returns null when the file is empty or is not a valid Certificate JSON.
     */
    public final Certificate getRequestPairCodeCertificate() {
        LogC.info(TAG, "getRequestPairCodeCertificate enter");
        String aidStr = "EF01";
        AFLFile mAFLFile = new AFLFile(this.context, this.aid, this.passId);
        // Reads up to 2048 bytes from offset 0 along the path of the DF that the AFL maps for
        // passType, then EF01.
        String rsToString = PassCardApduUtils.readFileData(this.context, this.aid, 0, 2048, new String[]{mAFLFile.getValueByPassId(this.passType), aidStr});
        Certificate certificate = null;
        if (TextUtils.isEmpty(rsToString)) {
            LogC.error(TAG, "a0f8Str is empty");
            return null;
        }
        // The file hex is turned into bytes and read as UTF-8 JSON.
        byte[] certificateInfo = HexByteHelper.hexToByteArray(rsToString);
        try {
            certificate = new Gson().fromJson(new String(certificateInfo, "utf-8"), Certificate.class);
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "hexStr to String failed");
        } catch (JsonSyntaxException e2) {
            LogC.error(TAG, "JsonSyntaxException");
        }
        return certificate;
    }

    public String signCreateParams(HmsSpServerReqCreateParamsBody createParamsBody, boolean useMsgTokenKey) {
        String reqInfo;
        // Token mode uses prepareSignStr; the auth-info mode uses prepareNewSignStr. They match
        // the two body shapes built in requestCreateParams.
        if (useMsgTokenKey) {
            reqInfo = createParamsBody.prepareSignStr();
        } else {
            reqInfo = createParamsBody.prepareNewSignStr();
        }
        // The wallet server signs the string, keyed by pass type identifier and serial number; an
        // empty result is logged and returned for the caller to reject.
        String strSignature = new ConnPassServer(this.context).getSignFromWalletServer(createParamsBody.getPassTypeIdentifier(), createParamsBody.getSerialNumber(), reqInfo);
        if (TextUtils.isEmpty(strSignature)) {
            LogC.error(TAG, "[AccessCard]requestCreateParams\uff0c Sign what has got from WalletServer is empty");
        }
        return strSignature;
    }

    public String signData(String data) {
        // The data is digested first and the digest is signed with the applet key using signType.
        return AppletPrivateKeyUtils.signUtf8(this.context, this.aid, CommonUtil.digest(data), this.signType);
    }

    public final HmsSpServerRequestBody buildRequestBody() {
        String cardInfoID = this.resolvedCardId;
        // The standard car key id is replaced by its source pass type from OverseaWhiteCardUtils.
        if ("hwpass.stdcarkey.std".equals(this.resolvedCardId)) {
            cardInfoID = OverseaWhiteCardUtils.getSrcPassType(this.context, this.passId, this.passType);
        }
        HmsSpServerRequestBody reqBody = new HmsSpServerRequestBody();
        reqBody.setPassTypeIdentifier(cardInfoID);
        reqBody.setSerialNumber(this.serialNumber);
        reqBody.setPassVersion(this.passVersion);
        reqBody.setUserDeviceId(this.userDeviceId);
        // A new random transId for every body, so registration and token requests each get their
        // own.
        reqBody.setTransId(WhiteCardUtils.generateRandomId());
        return reqBody;
    }

    @Nullable
    public Integer prepareRequestHeader() {
        // Nothing to prepare for token types other than 1 and 4; null is returned so
        // getOperatorType continues.
        if (useRequestHeaderMap()) {
            GetSPRequestHeaderResponse headerTempResponse;
            String gsonStr = null;
            String interfaceType = "registrations";
            if (isSecondaryTokenType()) {
                // Only the secondary type sends the registration JSON; the primary type asks for
                // the header with a null body.
                gsonStr = new GsonBuilder().disableHtmlEscaping().create().toJson(this.registrationRequest);
            }
            headerTempResponse = requestSpRequestHeader(interfaceType, gsonStr);
            // A null response, a non-zero return code or a missing header map each return 10.
            // headerResponse is replaced only when all three checks pass.
            if (headerTempResponse == null) {
                LogC.info(TAG, "[WhiteCard] getPersonalData header response is null");
                return 10;
            } else if (headerTempResponse.returnCode != 0) {
                LogC.info(TAG, "[WhiteCard] getPersonalData returnCode=" + headerTempResponse.getReturnCode() + ",returnDesc" + headerTempResponse.getReturnDesc());
                return 10;
            } else if (headerTempResponse.getRequesHttpHeaderMap() == null) {
                LogC.info(TAG, "[WhiteCard] getPersonalData requesHttpHeaderMap is null");
                return 10;
            } else {
                this.headerResponse = headerTempResponse;
            }
        }
        return null;
    }

    public final void refreshRequestHeader(String action, String req) {
        // Runs only when the header map is in use and a header is already stored.
        if (useRequestHeaderMap()) {
            GetSPRequestHeaderResponse currentResponse = this.headerResponse;
            // a one-time header has to be fetched again before each request
            if (currentResponse != null && !currentResponse.isNotOneTime()) {
                // The primary type sends a null body; only the secondary type sends the request
                // JSON.
                GetSPRequestHeaderResponse headerTempResponse = requestSpRequestHeader(action, !isSecondaryTokenType() ? null : req);
                // If the new fetch returns null the previous header stays in place and is sent as
                // is.
                if (headerTempResponse == null) {
                    return;
                }
                this.headerResponse = headerTempResponse;
            }
        }
    }

    public final boolean ensurePersonalizeToken(Certificate certificate) {
        // An existing sessionId is reused without any network call; otherwise the token request is
        // built, its header refreshed, and the token fetched.
        if (TextUtils.isEmpty(this.sessionId)) {
            this.tokenRequest = buildTokenRequest(certificate);
            refreshRequestHeader("requestPersonalizeToken", new GsonBuilder().disableHtmlEscaping().create().toJson(this.tokenRequest));
            this.sessionId = requestPersonalizeToken();
        }
        if (TextUtils.isEmpty(this.sessionId)) {
            LogC.infoLog(TAG, "[WhiteCard] Get personalize token from server error.", false);
            reportHianalytics(this.sceneInfoToken, "Wallet_242002001", 4203, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4203"), "-1");
            // Returns true for failure (no session token), after reporting it; false means a token
            // is available.
            return true;
        }
        reportHianalytics(this.sceneInfoToken, "0", 4204, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4204"), "0");
        return false;
    }

    public final boolean verifyPairCodeSignature(HmsSpServerReqPairCodeRes hmsSpServerPairCodeRes) {
        LogC.info(TAG, "verifyPairCodeResponseSignature enter");
        KeyValueConnector keyValueConnector = new KeyValueConnector();
        // The signed text joins encryptPairCode and encryptSessionKey in that order through
        // KeyValueConnector and is digested before verification.
        keyValueConnector.append("encryptPairCode", hmsSpServerPairCodeRes.getEncryptPairCode()).append("encryptSessionKey", hmsSpServerPairCodeRes.getEncryptSessionKey());
        // Uses the signature algorithm for resolvedCardId and spPublicKey; unlike
        // verifyResponseSignature there is no ECDSA case.
        return RSAUtils.verifySign(CommonUtil.digest(keyValueConnector.toString()), hmsSpServerPairCodeRes.getSignature(), this.spPublicKey, WhiteCardUtils.getSignAlgorithm(this.context, this.resolvedCardId));
    }

    public final HmsSpServerReqPairCodeRes decryptSessionKeyAndPairCode(HmsSpServerReqPairCodeRes hmsSpServerPairCodeRes) {
        // A bad signature sets result code 2 on the same response object and returns it.
        if (!verifyPairCodeSignature(hmsSpServerPairCodeRes)) {
            LogC.error(TAG, "requestPairCode verify signature failed");
            hmsSpServerPairCodeRes.setResultCode(2);
            return hmsSpServerPairCodeRes;
        }
        String encryptSessionKey = hmsSpServerPairCodeRes.getEncryptSessionKey();
        String encryptSessionKeyHex;
        try {
            encryptSessionKeyHex = HexByteHelper.byteArrayToHex(Base64.decode(encryptSessionKey, Base64.NO_WRAP));
        } catch (Exception e) {
            LogC.error(TAG, "decode encryptSessionKey failed");
            hmsSpServerPairCodeRes.setResultCode(2);
            return hmsSpServerPairCodeRes;
        }
        String decryptSessionKey;
        try {
            // The pair-code session key is always decrypted through the TA, even on non-pay
            // devices.
            decryptSessionKey = WalletTaManager.getInstance(this.context).decPassTransContent(encryptSessionKeyHex);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "decrypt encryptSessionKey failed");
            hmsSpServerPairCodeRes.setResultCode(2);
            return hmsSpServerPairCodeRes;
        }
        String aesKeyIV;
        try {
            aesKeyIV = new String(TlvUtil.hexToBytes(decryptSessionKey), "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "decode aesKeyIv failed");
            hmsSpServerPairCodeRes.setResultCode(2);
            return hmsSpServerPairCodeRes;
        }
        // Halved like the personalize key: 64 characters give a 32-hex-character key and a
        // 32-hex-character IV.
        int length = aesKeyIV.length();
        int halfIV = length / 2;
        return decryptPairCode(aesKeyIV.substring(0, halfIV), aesKeyIV.substring(halfIV, length), hmsSpServerPairCodeRes);
    }

    public final HmsSpServerReqPairCodeRes decryptPairCode(String tempKey, String authenticationData, HmsSpServerReqPairCodeRes hmsSpServerPairCodeRes) {
        // An empty pair code returns the response unchanged, keeping the server's result code.
        if (TextUtils.isEmpty(hmsSpServerPairCodeRes.getEncryptPairCode())) {
            LogC.info(TAG, "encryptPairCode is empty, no need to process");
            return hmsSpServerPairCodeRes;
        }
        // The hex key sets the AES key length (16 bytes from 32 hex characters), and the IV bytes
        // become the GCM nonce.
        byte[] privateHexKey = HexByteHelper.hexToByteArray(tempKey);
        byte[] privateIVKey = HexByteHelper.hexToByteArray(authenticationData);
        byte[] decodeEncryptData;
        try {
            decodeEncryptData = Base64.decode(hmsSpServerPairCodeRes.getEncryptPairCode(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogC.error(TAG, "Exception on decode pair code");
            hmsSpServerPairCodeRes.setResultCode(2);
            return hmsSpServerPairCodeRes;
        }
        // The data must be longer than the 16-byte tag, so at least one byte of ciphertext
        // remains.
        if (decodeEncryptData.length <= 16) {
            LogC.error(TAG, "processPairCode decodeEncryptData length <= 16!");
            hmsSpServerPairCodeRes.setResultCode(2);
            return hmsSpServerPairCodeRes;
        }
        // the last 16 bytes are the GCM authentication tag
        int cipherTextLength = decodeEncryptData.length;
        // For 40 decoded bytes, bytes 0 to 23 are ciphertext and bytes 24 to 39 are the tag.
        int textLength = cipherTextLength - 16;
        byte[] cipherText = new byte[textLength];
        byte[] authTag = new byte[16];
        System.arraycopy(decodeEncryptData, 0, cipherText, 0, textLength);
        System.arraycopy(decodeEncryptData, textLength, authTag, 0, 16);
        SecretKeySpec secretSpec = new SecretKeySpec(privateHexKey, "AES");
        // A 128-bit tag length matches the 16 tag bytes split off above.
        GCMParameterSpec gcmSpec = new GCMParameterSpec(128, privateIVKey);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretSpec, gcmSpec);
            // Ciphertext followed by the tag is the layout doFinal expects for GCM; a wrong key,
            // IV or tag makes doFinal throw, which sets result code 2.
            byte[] plainTxt = new byte[cipherTextLength];
            System.arraycopy(cipherText, 0, plainTxt, 0, textLength);
            System.arraycopy(authTag, 0, plainTxt, textLength, 16);
            // The decrypted bytes are read as UTF-8 and stored as the pair code on the same
            // response object.
            hmsSpServerPairCodeRes.setPairCode(new String(cipher.doFinal(plainTxt), StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogC.error(TAG, "Exception on decrypt pair code");
            hmsSpServerPairCodeRes.setResultCode(2);
        }
        return hmsSpServerPairCodeRes;
    }

    public final void rollBackWhenInterrupted() {
        LogC.infoLog(TAG, "[WhiteCard]rollBackWhenInterrupted begin", false);
        BaseCardInfo cardInfo = WalletTaManager.getInstance(this.context).getCard(this.passId);
        // The TA card's aid is used for deletion and reporting; an empty string when the TA has no
        // card for the pass.
        String cardAid = cardInfo == null ? "" : cardInfo.getAid();
        // Deletes the pass with a no-report parameter; the callback only reports success or
        // failure and does not change this fetcher's state.
        WhiteCardOperateLogic.getInstance(this.context).deleteWhiteCard(this.passId, this.passType, cardAid, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), new BaseCallback() {
            @Override
            public void onStateChanged(int returnCode) {
                LogC.infoLog(SpServerDataFetcher.getTag(), "[WhiteCard]rollBackWhenInterrupted success", false);
                // The success report's scene uses the pass group looked up from passId.
                HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfoWithGroup("Wallet_143001", "t_huawei_bk", 10, PassUtil.getPassGroup(SpServerDataFetcher.this.context, SpServerDataFetcher.this.passId));
                WhiteCardHianalyticsUtil.begin(sceneInfo);
                WhiteCardHianalyticsUtil.reportResult(sceneInfo, "0", 5191, "5191", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5191") + ". passTypeId=" + SpServerDataFetcher.this.passId, null, cardAid);
                NfcHianalyticsUtil.reportCardIssueProcess(SpServerDataFetcher.this.context, 0L, "", "delete_whitecard_success", "", cardAid, SpServerDataFetcher.this.passId, "t_huawei_bk", 6);
            }

            @Override
            public void onError(int errCode, ErrorInfo errorInfo) {
                LogC.infoLog(SpServerDataFetcher.getTag(), "[WhiteCard]rollBackWhenInterrupted fail", false);
                // The failure report uses the same scene but its own error code and engine type
                // -2.
                HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfoWithGroup("Wallet_143001", "t_huawei_bk", 10, PassUtil.getPassGroup(SpServerDataFetcher.this.context, SpServerDataFetcher.this.passId));
                WhiteCardHianalyticsUtil.begin(sceneInfo);
                WhiteCardHianalyticsUtil.reportResult(sceneInfo, "Wallet_143001002", 5192, "5192", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5192") + ". passTypeId=" + SpServerDataFetcher.this.passId, "-2", cardAid);
                NfcHianalyticsUtil.reportCardIssueProcess(SpServerDataFetcher.this.context, 0L, "", "delete_whitecard_fail", "", cardAid, SpServerDataFetcher.this.passId, "t_huawei_bk", 6);
            }
        });
    }

    /**
     * Produces hex of a JSON object holding the certificate's signature and publicKey, as UTF-8
     * bytes. It returns an empty string when the certificate or either field is missing.
     */
    public static String buildCertificateHex(Certificate spCertificate) {
        String certificateHexString = "";
        if (spCertificate == null || TextUtils.isEmpty(spCertificate.getPublicKey()) || TextUtils.isEmpty(spCertificate.getSignature())) {
            LogC.errorLog(TAG, "spCertificate is empty", false);
            return certificateHexString;
        }
        JsonObject json = new JsonObject();
        json.addProperty("signature", spCertificate.getSignature());
        json.addProperty("publicKey", spCertificate.getPublicKey());
        try {
            certificateHexString = HexByteHelper.byteArrayToHex(json.toString().getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "get utf-8 bytes failed");
        }
        // An empty hex string after encoding is logged and returned as empty, so callers test only
        // for empty.
        if (!TextUtils.isEmpty(certificateHexString)) {
            return certificateHexString;
        }
        LogC.error(TAG, "hexString is empty");
        return "";
    }

    /** The credential the card is written under. */
    public String credential;

    /**
     * Stores the credential value on this fetcher.
     */
    public void setCredential(String credential) {
        this.credential = credential;
    }
}
