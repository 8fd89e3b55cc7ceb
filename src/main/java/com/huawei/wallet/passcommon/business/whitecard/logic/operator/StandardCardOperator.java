/*
 * Issues a standard card and runs a two-stage APDU transaction against its secure-element applet,
 * and also offers static checks that sort pass type ids into groups. Issuing runs requestRegister,
 * confirmRegister, requestPersonalize, then confirmPersonalize. The first reads a certificate from
 * the card and returns a signed body. The second stores the server certificate in the shared
 * certificate field, and the third reads that field and fails while it is unset. The fourth
 * verifies the server signature, recovers an AES key and IV through the TA, and writes the card
 * fields. Transactions run transmitMessageOne then transmitMessageTwo on the HongqiAPDUHelper
 * singleton, and a main-looper handler releases the channel 10 seconds after stage one starts.
 * Every step returns a PassAccessResponseInfo whose cardId carries a status message, and reports a
 * numbered code to StandardCardReportManager.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.RSAUtils;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HongQiBaseResponseBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RequestPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RequestPersonalizeResponseBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RequestRegisterResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.report.StandardCardHianalyticsConstant.CodeDescribe;
import com.huawei.wallet.report.StandardCardReportManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 标准卡注册、个人化及交易处理
 */
 public class StandardCardOperator {
    public static final String logTag = "StandardCardOperator";
    /**
     * Generic failure status 91001, set whenever a step fails for a reason with no code of its
     * own. The codes used beside it in this class are 92001 for a bad server signature, 97001 to
     * 97003 for the transaction gates, and 98003 for empty personalize fields.
     */
    private static final int ERROR_CODE = 91001;
    /**
     * Fixed AID that getAid returns for any pass type CarKeyUtil.isIcceCarKeyType accepts, in
     * place of a lookup through IPassManagerImpl.
     */
    private static final String CAR_KEY_AID = "A00000086849434345444B7631";
    /**
     * Joins the four key=value pairs of the text that verifyResponseSignature hashes. The pairs
     * and their order must match the text the server signed, or every check fails.
     */
    private static final String PARAM_SEPARATOR = "&";
    /**
     * Signature algorithm forced for the household_pass_group group in requestRegister and
     * requestPersonalize, overriding whatever WhiteCardUtils.getSignAlgorithm picked for the pass
     * type.
     */
    private static final String HASH_SHA_256_WITHECDSA = "SHA256withECDSA";
    private static final String GET_ACCESS_INFO_ERROR = "get pass access info failed";
    private static final String REQUEST_PERSONALIZE_AID_ERROR = "requestPersonalize aid is empty";
    private static final String COMFIRM_PERSONALIZE_VERIFY_ERROR = "confirmPersonalize verifyResponseSignature failed";
    private static final String COMFIRM_PERSONALIZE_KEY_ERROR = "decrypt encryptSessionKey failed";
    private static final String COMFIRM_PERSONALIZE_DECODE_ERROR = "decode aesKeyIv failed";
    private static final String AES_KEY_LEN_ERROR = "dealWithPassDataFromServer, aes key length error";
    private static final String COMFIRM_REGISTER_AID_ERROR = "confirmRegister aid is empty";
    private static final String APPLET_PERSONALIZE_ENCRYPT_FIELD_ERROR = "encryptDeviceFields is empty, no need to process";
    private static final String APPLET_PERSONALIZE_WRITE_ERROR = "write standardcard card failed";
    private static final String APPLET_PERSONALIZE_WRITE_SUCCESS = "write standardcard card success";
    /**
     * TLV tag whose value getCardSEId takes from the applet's select response.
     */
    private static final String FIRST_71_TLV = "5A";
    /**
     * The one pass type id for which isTransactionBlocked can return false. It is also the id for
     * which verifyResponseSignature uses plain SHA256WithRSA instead of RSAUtils' PSS check, and
     * the id isHongqiCarKey compares against.
     */
    private static final String STAND_CAR_KEY = "hwpass.carkey.hongqi";

    public static final String carKeyHandShake1 = "car_key_hand_shake_1";
    public static final String carKeyHandShake2 = "car_key_hand_shake_2";
    public static final int carKeyHandShake1Length = 64;
    public static final int carKeyHandShake2Length = 160;

    /**
     * Preference key under which requestPersonalize saves the personalize public key it has just
     * sent. It is overwritten on each successful call.
     */
    public static final String personalPublicKey = "personal_public_key";

    /**
     * Server certificate stored by confirmRegister. requestPersonalize checks it with
     * isCertificateInvalid and attaches it to its response, so personalization is rejected with
     * 7304 until confirmRegister has run on this same instance. It is public and shared by every
     * caller of the singleton.
     */
    public Certificate certificate;

    /**
     * Application context taken in the constructor, so the long-lived singleton keeps no reference
     * to an activity.
     */
    public Context context;

    /**
     * Reassigned from HongqiAPDUHelper.getInstance() at the start of each transaction stage before
     * any use.
     */
    public HongqiAPDUHelper apduHelper;
    /**
     * Delay in milliseconds between the start of stage one and the forced channel release by
     * LocalHandler.
     */
    public static final int timeoutDelay = 10000;
    /**
     * The what code of the timeout message. removeMessages and handleMessage match on it, so other
     * messages on the handler are left alone.
     */
    public static final int timeoutMessageWhat = 1;

    /**
     * 主线程Handler，超时后关闭OMA通道
     */
    public Handler handler = new LocalHandler(Looper.getMainLooper(), this);

    /**
     * handler 防内存泄漏
     */
    public static class LocalHandler extends Handler {

        /**
         * Weak, so a delayed message sitting in the main looper's queue does not keep the operator
         * reachable.
         */
        public WeakReference<StandardCardOperator> operatorRef;

        public LocalHandler(Looper looper, StandardCardOperator operator) {
            super(looper);
            operatorRef = new WeakReference<>(operator);
        }

        /**
         * On the timeout message this releases the channel of the HongqiAPDUHelper singleton, not
         * of the operator's apduHelper field. The operator reference only decides whether to act,
         * so once the operator has been collected, the timeout does nothing. Messages with any
         * other what code are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StandardCardOperator standardCardOperator = operatorRef.get();
            if (standardCardOperator == null) {
                LogC.warn(logTag, "standardCardOperator is null", false);
                return;
            }

            if (msg.what == timeoutMessageWhat) {
                LogC.info(logTag, "standardCardOperator timeout 10s close the OMA", false);
                HongqiAPDUHelper.getInstance().releaseChannel();
            }
        }
    }

    /**
     * Group names and ids that the static classifiers below match. Group names are compared with
     * the result of PassDataManager.getPassGroup, and ids such as stdregularkey, ntfsiid and
     * passwordfree_eid are compared with the passTypeId itself.
     */
    private static final String carKeyGroup = "CarKey_HQ";
    private static final String stdregularkey = "hwpass.carkey.hongqibleawake";
    private static final String ntfsigroup = "nfcShareGroup";
    private static final String ntfsiid = "hwpass.nfcshare.cloud";
    private static final String parkKey = "key_parkcard";
    private static final String eidPWFree = "eid_passwordfree";
    private static final String stdcarKeyGroup = "key_stdcar";
    private static final String household_pass_group = "key_hwhousehold";
    private static final String passwordfree_eid = "hwpass.eid.passwordfree";

    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * operator to another thread.
     */
    public volatile static StandardCardOperator instance;

    /**
     * Public, so instances besides the singleton can exist, each with its own certificate field
     * and its own handler.
     */
    public StandardCardOperator(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 获取单例
     *
     * @param context 上下文
     * @return 单例实例
     */
    public static StandardCardOperator getInstance(Context context) {
        LogC.info(logTag, "StandardCardOperator.getInstance executed", false);
        // The check outside the lock skips locking once the instance exists. The check inside the
        // lock stops two threads that both saw null from each creating an operator. The context
        // passed on later calls is ignored.
        if (instance == null) {
            synchronized (StandardCardOperator.class) {
                if (instance == null) { // 双重检查加锁
                    instance = new StandardCardOperator(
                            context); // 防止refActivity发生内存泄漏，所以传入ApplicationContext
                }
            }
        }
        return instance;
    }

    /**
     * Empty input gives an empty string. A CCC package maps to the AID of the fixed type
     * hwpass.ccccarkey.ccc, an ICCE car key type maps to CAR_KEY_AID, and anything else is looked
     * up through IPassManagerImpl. The CCC test runs first, so a type matching both checks gets
     * the CCC AID. Callers treat an empty result as failure and report 5301, 6301 or 7301.
     */
    public static String getAid(String passType, Context context) {
        if (TextUtils.isEmpty(passType)) {
            LogC.e(logTag, "getAidByPassType passType is null");
            return "";
        }
        // 针对ccc卡的aid特殊处理
        if (CCCDigitalKeyUtil.isCccPackage(passType)) {
            return IPassManagerImpl.getAid("hwpass.ccccarkey.ccc", context);
        }

        if (CarKeyUtil.isIcceCarKeyType(passType)) {
            return CAR_KEY_AID;
        }

        String ownPasStr = passType;
        return IPassManagerImpl.getAid(ownPasStr, context);
    }

    /**
     * Returns true when the certificate is null or has an empty public key or signature. No other
     * field of Certificate is checked.
     */
    public final boolean isCertificateInvalid(Certificate certificate1) {
        if (certificate1 == null || TextUtils.isEmpty(certificate1.getPublicKey())
                || TextUtils.isEmpty(certificate1.getSignature())) {
            LogC.warn(logTag, "[WhiteCard] Certificate params erro", false);
            return true;
        }
        return false;
    }

    /**
     * 校验个人化响应参数及证书是否缺失
     *
     * @return true表示参数无效
     */
    public final boolean isResponseParamsInvalid(String publicKey, String personalizeCert, String transPublicKey,
                                            String transId, Certificate certificate) {
        // If any of the four strings is empty, or the certificate fails isCertificateInvalid, the
        // method returns true. requestPersonalize passes its shared certificate field here, so
        // this check also catches the case where confirmRegister never ran.
        if (StringUtil.isAnyEmpty(false, publicKey, personalizeCert, transPublicKey, transId) || isCertificateInvalid(
                certificate)) {
            LogC.warn(logTag, "[WhiteCard] passResponseInfo params erro", false);
            return true;
        }
        return false;
    }

    /**
     * 构造注册请求的响应
     */
    public PassAccessResponseInfo requestRegister(RequestRegisterRequest request) {
        // Needs both an AID from getAid and a pass group from BackupRecoveryUtil. If either is
        // missing, the else branch returns ERROR_CODE with report 5301 and a default AID.
        // Otherwise the method returns a signed registration body as JSON, with status 0.
        LogC.info(logTag, "requestRegister enter", false);
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();
        String passTypeIdentifier = request.getPassTypeIdentifier();
        String aidBycarKeyChildClass = getAid(passTypeIdentifier, context);
        String itemTypes = BackupRecoveryUtil.queryPassGroup(passTypeIdentifier, context);
        if (!TextUtils.isEmpty(aidBycarKeyChildClass) && !TextUtils.isEmpty(itemTypes)) {
            String signType;
            // Chosen per pass type, then overridden to SHA256withECDSA for the household group. It
            // must be set before signRequestBody below, which signs with it.
            signType = WhiteCardUtils.getSignAlgorithm(context, passTypeIdentifier);
            // 家居钥匙卡组使用SHA256withECDSA签名
            if (TextUtils.equals(itemTypes, household_pass_group)) {
                signType = HASH_SHA_256_WITHECDSA;
            }

            // The same command list goes to getCertificate, which runs it and then reads the
            // response data back out of these command objects.
            List<ApduCommand> readCertApdus = PassCardApduUtils.buildReadA0F8Commands(aidBycarKeyChildClass);
            RequestRegisterResponse requestRegisterResponse = new RequestRegisterResponse(context,
                    aidBycarKeyChildClass);

            HongQiBaseResponseBody hongQiBaseResponseBody = new HongQiBaseResponseBody();
            hongQiBaseResponseBody.setPassTypeIdentifier(request.getPassTypeIdentifier());
            hongQiBaseResponseBody.setSerialNumber(request.getSerialNumber());
            // Registration sends an empty pass version; requestPersonalize sends 1.
            hongQiBaseResponseBody.setPassVersion("");
            hongQiBaseResponseBody.setUserDeviceId(AddPassManager.getInstance().getPushToken());
            // A fresh transaction id on each call, so two registrations for the same pass carry
            // different ids.
            hongQiBaseResponseBody.setTransId(WhiteCardUtils.generateRequestId());
            requestRegisterResponse.setHongQiBaseResponseBody(hongQiBaseResponseBody);

            // The sign type is set and the body signed before the certificate is attached, so the
            // signature is computed from the body set above.
            requestRegisterResponse.setSignType(signType);
            requestRegisterResponse.signRequestBody();
            // getCertificate returns null on any read or parse failure and reports 5303 to 5305
            // itself. That null is still set on the response, and the method goes on to status 0
            // and report 5399.
            Certificate certificateT = getCertificate(readCertApdus, aidBycarKeyChildClass,
                    request.getPassTypeIdentifier());

            requestRegisterResponse.setCertificate(certificateT);
            passAccessResponseInfo.setResponseStr(ReqResParser.buildRequestRegisterResponseJson(requestRegisterResponse));
            passAccessResponseInfo.setStatusCode(0);

            // Each report passes the numeric code, made by Integer.parseInt of the same literal,
            // and its string form, plus the code's description with the passTypeId appended. For
            // example, 5399 for hwpass.x gives a description ending in ". passTypeId=hwpass.x".
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251001", passTypeIdentifier), "0",
                    Integer.parseInt("5399"), "5399", CodeDescribe.getDescriptions()
                            .get("5399") + ". passTypeId=" + passTypeIdentifier,
                    null, aidBycarKeyChildClass);
            LogC.info(logTag, "requestRegister end", false);
            return passAccessResponseInfo;
        } else {
            LogC.e(logTag, "requestRegister aid is empty");
            passAccessResponseInfo.setCardId("requestRegister aid is empty");
            passAccessResponseInfo.setStatusCode(ERROR_CODE);

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251001", passTypeIdentifier);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251001001",
                    Integer.parseInt("5301"), "5301", CodeDescribe.getDescriptions()
                            .get("5301") + ". passTypeId=" + passTypeIdentifier,
                    "-1", "defaultaid");
            return passAccessResponseInfo;
        }
    }

    /**
     * 确认注册，保存服务端证书
     */
    public PassAccessResponseInfo confirmRegister(ConfirmRegisterRequest request) {
        // Only the AID is checked here. The certificate in the request is stored without
        // validation, so a missing or incomplete certificate shows up later, as 7304 in
        // requestPersonalize.
        LogC.info(logTag, "confirmRegister enter", false);
        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        String passTypeIdentifier = request.getPassTypeIdentifier();
        String aidBycarKeyChildClass = getAid(passTypeIdentifier, context);
        if (TextUtils.isEmpty(aidBycarKeyChildClass)) {
            LogC.e(logTag, "confirmRegister aid is empty");
            passAccessResponseInfo.setCardId(COMFIRM_REGISTER_AID_ERROR);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251002", passTypeIdentifier), "Wallet_251002001",
                    Integer.parseInt("6301"), "6301", CodeDescribe.getDescriptions()
                            .get("6301") + ". passTypeId=" + passTypeIdentifier,
                    "-1", "defaultaid");
            return passAccessResponseInfo;
        }

        // Stored twice: on this instance, where requestPersonalize reads it, and through
        // SpServerDataFetcher.setSpCertificate. A second confirmRegister replaces the first
        // certificate.
        certificate = request.getCertificate();
        SpServerDataFetcher.setSpCertificate(certificate);
        passAccessResponseInfo.setStatusCode(0);
        standardCardReportManager.reportCardIssueScene(
                buildHianalyticsSceneInfo("Wallet_251002", passTypeIdentifier), "0",
                Integer.parseInt("6399"), "6399", CodeDescribe.getDescriptions()
                        .get("6399") + ". passTypeId=" + passTypeIdentifier,
                null, aidBycarKeyChildClass);
        LogC.info(logTag, "confirmRegister success", false);
        return passAccessResponseInfo;
    }

    /**
     * 读取卡内证书
     *
     * @param fileCommands    apdu指令
     * @param aid             aid
     * @param passTypeIdIssue passTypeId
     * @return certificate
     */
    public final Certificate getCertificate(List<ApduCommand> fileCommands, String aid, String passTypeIdIssue) {
        // Runs every command on the applet selected by the AID. A non-zero result code stops the
        // method with report 5303 before any response data is read.
        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();
        int returnCode = PassCardApduUtils.executeApduCommands(context, aid, fileCommands).getResultCode();
        Certificate certificate1 = null;
        if (returnCode != 0) {
            LogC.e(logTag, "getCertificate failed");
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251001", passTypeIdIssue), "Wallet_251001001",
                    Integer.parseInt("5303"), "5303", CodeDescribe.getDescriptions()
                            .get("5303")
                            + ". passTypeId=" + passTypeIdIssue,
                    "-1", aid);
            return null;
        }

        //将所有的证书内容放在一个字符串中
        StringBuilder hexStr = new StringBuilder();
        // Only commands whose APDU starts with 00B0 add response data, in list order, so chunks
        // read one after another join into one hex string. Commands with any other prefix add
        // nothing.
        for (ApduCommand command : fileCommands) {
            if (command.getApdu().startsWith("00B0")) {
                hexStr.append(command.getResponseData());
            }
        }

        String hexStrString = hexStr.toString();
        if (TextUtils.isEmpty(hexStrString)) {
            LogC.e(logTag, "getCertificate hexStr failed");
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251001", passTypeIdIssue), "Wallet_251001001",
                    Integer.parseInt("5304"), "5304", CodeDescribe.getDescriptions()
                            .get("5304")
                            + ". passTypeId=" + passTypeIdIssue,
                    "-1", aid);
            return null;
        }

        // The joined hex is turned into bytes and then into UTF-8 text that should hold a
        // Certificate as JSON. For example, hex 7B7D gives "{}", which Gson parses into a
        // Certificate with no fields, and isCertificateInvalid would later reject it.
        byte[] certBytes = HexByteHelper.hexStringToByteArray(hexStrString);
        try {
            String jsonStr = new String(certBytes, "utf-8");

            // Text that is empty or only whitespace is reported as 5305 and gives null.
            if (TextUtils.isEmpty(jsonStr.trim())) {
                LogC.print(logTag, "trimed str is empty");
                standardCardReportManager.reportCardIssueScene(
                        buildHianalyticsSceneInfo("Wallet_251001", passTypeIdIssue), "Wallet_251001001",
                        Integer.parseInt("5305"), "5305", CodeDescribe.getDescriptions()
                                .get("5305")
                                + ". passTypeId=" + passTypeIdIssue,
                        "-1", aid);
                return null;
            }

            // Parses the trimmed text with Gson. A JSON syntax error or an encoding failure is
            // only logged, with no report, and the method returns null.
            certificate1 = new Gson().fromJson(jsonStr.trim(), Certificate.class);
        } catch (UnsupportedEncodingException e) {
            LogC.e(logTag, "hexStr to String failed");
        } catch (JsonSyntaxException e) {
            LogC.e(logTag, "JsonSyntaxException");
        }
        return certificate1;
    }

    /**
     * 申请交易前的校验
     */
    public PassAccessResponseInfo requestTransaction(String passTypeId, String passTypeIdIssue) {
        LogC.info(logTag, "[WhiteCard]requestTransaction begin", false);
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();
        // getCardByAid is called with the passTypeId. The AID used in the later reports comes from
        // the card stored in the TA.
        BaseCardInfo cardFromDb = WalletTaManager.getOrInitInstance(context).getCardByAid(passTypeId);
        if (cardFromDb == null) {
            LogC.info(logTag, "[WhiteCard]requestTransaction taCardInfo is null", false);
            passAccessResponseInfo.setStatusCode(97002);
            passAccessResponseInfo.setCardId("apply2hand taCardInfo is null");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251005", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251005001",
                    Integer.parseInt("1301"), "1301", CodeDescribe.getDescriptions()
                            .get("1301") + ". passTypeId=" + passTypeId,
                    "-1", "defaultAid");
            return passAccessResponseInfo;
        }
        String aid = cardFromDb.getAid();
        // A TA card whose AID is empty is rejected with 97003. The report for this case carries
        // the fixed text defaultaid, not the empty value.
        if (StringUtil.isEmpty(aid, true)) {
            LogC.info(logTag, "[WhiteCard]requestTransaction aid is empty", false);
            passAccessResponseInfo.setStatusCode(97003);
            passAccessResponseInfo.setCardId("requestTransaction aid is empty");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251005", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251005001",
                    Integer.parseInt("1302"), "1302", CodeDescribe.getDescriptions()
                            .get("1302") + ". passTypeId=" + passTypeId,
                    "-1", "defaultaid");

            return passAccessResponseInfo;
        }

        // Blocks every pass type except STAND_CAR_KEY, and blocks all pass types on a custom
        // product. The result is status 97001 and report 1303.
        if (isTransactionBlocked(passTypeId)) {
            LogC.info(logTag, "[WhiteCard]the phone is root, passTypeId: " + passTypeId, false);
            passAccessResponseInfo.setStatusCode(97001);
            passAccessResponseInfo.setCardId("requestTransaction the phone is root");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251005", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251005001",
                    Integer.parseInt("1303"), "1303", CodeDescribe.getDescriptions()
                            .get("1303") + ". passTypeId=" + passTypeId,
                    "-1", aid);

            return passAccessResponseInfo;
        }

        // The same three gates then run again in transmitMessageOne and transmitMessageTwo, each
        // with its own report codes. Status 0 here therefore does not carry over to the later
        // stages.
        passAccessResponseInfo.setStatusCode(0);
        passAccessResponseInfo.setCardId("requestTransaction success");

        LogC.info(logTag, "[WhiteCard]requestTransaction end", false);
        HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251005", passTypeId);

        standardCardReportManager.reportCardIssueScene(sceneInfo, "0",
                Integer.parseInt("1399"), "1399", CodeDescribe.getDescriptions()
                        .get("1399") + ". passTypeId=" + passTypeId, null,
                aid);
        return passAccessResponseInfo;
    }

    /**
     * 交易第一阶段：下发APDU并启动超时计时
     */
    public PassAccessResponseInfo transmitMessageOne(String passTypeId, String commandIndex, String randomNum) {
        // Uses the same null-card, empty-AID and blocked gates as requestTransaction, with report
        // codes 2301 to 2303. The timeout is armed only after all three gates pass.
        LogC.info(logTag, "[WhiteCard]transmitMessageOne begin", false);
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();

        BaseCardInfo cardFromDb = WalletTaManager.getOrInitInstance(context).getCardByAid(passTypeId);
        if (cardFromDb == null) {
            LogC.info(logTag, "[WhiteCard]transmitMessageOne taCardInfo is null", false);
            passAccessResponseInfo.setStatusCode(97002);
            passAccessResponseInfo.setCardId("transmitMessageOne taCardInfo is null");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251006", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251006001",
                    Integer.parseInt("2301"), "2301", CodeDescribe.getDescriptions()
                            .get("2301") + ". passTypeId=" + passTypeId,
                    "-1", "defaultAid");
            return passAccessResponseInfo;
        }

        String aid = cardFromDb.getAid();
        if (StringUtil.isEmpty(aid, true)) {
            LogC.info(logTag, "[WhiteCard]transmitMessageOne aid is empty", false);
            passAccessResponseInfo.setStatusCode(97003);
            passAccessResponseInfo.setCardId("transmitMessageOne aid is empty");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251006", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251006001",
                    Integer.parseInt("2302"), "2302", CodeDescribe.getDescriptions()
                            .get("2302") + ". passTypeId=" + passTypeId,
                    "-1", "defaultaid");
            return passAccessResponseInfo;
        }

        if (isTransactionBlocked(passTypeId)) {
            LogC.info(logTag, "[WhiteCard]the phone is root, passTypeId: " + passTypeId, false);
            passAccessResponseInfo.setStatusCode(97001);
            passAccessResponseInfo.setCardId("transmitMessageOne the phone is root");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251006", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251006001",
                    Integer.parseInt("2303"), "2303", CodeDescribe.getDescriptions()
                            .get("2303") + ". passTypeId=" + passTypeId,
                    "-1", aid);
            return passAccessResponseInfo;
        }

        apduHelper = HongqiAPDUHelper.getInstance();

        // 启动10秒定时器
        handler.removeMessages(timeoutMessageWhat);
        // Together with removeMessages just above, this keeps exactly one timeout pending: a
        // repeated stage-one call restarts the 10000 ms window instead of adding a second release.
        // When the window ends, LocalHandler releases the helper's channel on the main looper.
        handler.sendEmptyMessageDelayed(timeoutMessageWhat, timeoutDelay);
        // Runs stage one with the AID of the TA card and the caller's command index and random
        // number. The returned string goes to checkTransactionResult and, if accepted, into
        // ReqResParser.buildTransResponseJson.
        String encryptResult = apduHelper.runFirstStage(aid, commandIndex, randomNum, passTypeId);
        boolean checkTransactionResult = checkTransactionResult(encryptResult, "Wallet_251006", passTypeId,
                aid);
        // checkTransactionResult has already sent the 43xx report, so this branch only sets
        // ERROR_CODE and releases the channel at once. The timeout message stays queued and
        // releases the channel again when it fires.
        if (!checkTransactionResult) {
            LogC.warn(logTag, "transmitMessageOne failed", false);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            passAccessResponseInfo.setCardId("handleMessageOne failed");

            // release channel
            apduHelper.releaseChannel();
            return passAccessResponseInfo;
        } else {
            LogC.info(logTag, "transmitMessageOne success", false);
            passAccessResponseInfo.setStatusCode(0);
            passAccessResponseInfo.setCardId("transmitMessageOne success");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251006", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "0",
                    Integer.parseInt("2399"), "2399", CodeDescribe.getDescriptions()
                            .get("2399") + ". passTypeId=" + passTypeId, null,
                    aid);
            passAccessResponseInfo.setResponseStr(ReqResParser.buildTransResponseJson(encryptResult));

            LogC.info(logTag, "[WhiteCard]transmitMessageOne end", false);
            return passAccessResponseInfo;
        }
    }

    /**
     * 检查APDU交易结果返回码
     *
     * @param transcationResult 交易阶段的结果
     * @return 是否返回码是正确的
     */
    public final boolean checkTransactionResult(String transcationResult, String taskCode, String passTypeId, String aid) {
        // An empty result gives 4301. The exact strings 98005, 98006 and 98007 give 4302, 4303 and
        // 4304. Any other string, including other numbers, counts as success. Failure reports use
        // taskCode plus 001 as the event id, so Wallet_251006 becomes Wallet_251006001.
        StandardCardReportManager instance = StandardCardReportManager.getInstance();
        if (TextUtils.isEmpty(transcationResult)) {
            LogC.warn(logTag, "tracation result is empty", false);
            instance.reportCardIssueScene(
                    buildHianalyticsSceneInfo(taskCode, passTypeId),
                    taskCode + "001",
                    Integer.parseInt("4301"),
                    "4301",
                    CodeDescribe.getDescriptions().get("4301") +
                            ". passTypeId=" + passTypeId,
                    "-1",
                    aid);
            return false;
        }
        if ("98005".equals(transcationResult)) {
            LogC.warn(logTag, "get random failed", false);
            instance.reportCardIssueScene(
                    buildHianalyticsSceneInfo(taskCode, passTypeId),
                    taskCode + "001",
                    Integer.parseInt("4302"),
                    "4302",
                    CodeDescribe.getDescriptions().get("4302") +
                            ". passTypeId=" + passTypeId,
                    "-1",
                    aid);
            return false;
        }
        if ("98006".equals(transcationResult)) {
            LogC.warn(logTag, "external auth failed", false);
            instance.reportCardIssueScene(
                    buildHianalyticsSceneInfo(taskCode, passTypeId),
                    taskCode + "001",
                    Integer.parseInt("4303"),
                    "4303",
                    CodeDescribe.getDescriptions().get("4303") +
                            ". passTypeId=" + passTypeId,
                    "-1",
                    aid);
            return false;
        }
        if ("98007".equals(transcationResult)) {
            LogC.warn(logTag, "transacation failed", false);
            instance.reportCardIssueScene(
                    buildHianalyticsSceneInfo(taskCode, passTypeId),
                    taskCode + "001",
                    Integer.parseInt("4304"),
                    "4304",
                    CodeDescribe.getDescriptions().get("4304") +
                            ". passTypeId=" + passTypeId,
                    "-1",
                    aid);
            return false;
        }
        LogC.info(logTag, "transacation result is valid", false);
        return true;
    }

    public final boolean isTransactionBlocked(String passTypeId) {
        // The conditions are tested in order. Example: hwpass.carkey.hongqi on a product where
        // isCustomProduct is false gives false, meaning allowed; hwpass.carkey.hongqibleawake
        // gives true at the equals test; hwpass.carkey.hongqi gives true when isCustomProduct is
        // true.
        return StringUtil.isEmpty(passTypeId, true) || !passTypeId.equals(STAND_CAR_KEY) || ProductConfigUtil.isCustomProduct();
    }

    /**
     * 交易第二阶段：下发APDU并释放通道
     */
    public PassAccessResponseInfo transmitMessageTwo(String passTypeId, String encrytpData) {
        // Uses the same gates as stage one, with report codes 3301 to 3303. Stage two does not
        // touch the handler: the timeout armed in stage one stays queued whatever the outcome
        // here.
        LogC.info(logTag, "[WhiteCard]transmitMessageTwo begin", false);
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();

        BaseCardInfo cardFromDb = WalletTaManager.getOrInitInstance(context).getCardByAid(passTypeId);
        if (cardFromDb == null) {
            LogC.info(logTag, "[WhiteCard]transmitMessageTwo taCardInfo is null", false);
            passAccessResponseInfo.setStatusCode(97002);
            passAccessResponseInfo.setCardId("transmitMessageTwo taCardInfo is null");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251007", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251007001",
                    Integer.parseInt("3301"), "3301", CodeDescribe.getDescriptions()
                            .get("3301") + ". passTypeId=" + passTypeId,
                    "-1", "defaultAid");
            return passAccessResponseInfo;
        }

        String aid = cardFromDb.getAid();
        if (StringUtil.isEmpty(aid, true)) {
            LogC.info(logTag, "[WhiteCard]transmitMessageTwo aid is empty", false);
            passAccessResponseInfo.setStatusCode(97003);
            passAccessResponseInfo.setCardId("transmitMessageTwo aid is empty");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251007", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251007001",
                    Integer.parseInt("3302"), "3302", CodeDescribe.getDescriptions()
                            .get("3302") + ". passTypeId=" + passTypeId,
                    "-1", "defaultaid");
            return passAccessResponseInfo;
        }

        if (isTransactionBlocked(passTypeId)) {
            LogC.info(logTag, "[WhiteCard]the phone is root, passTypeId: " + passTypeId, false);
            passAccessResponseInfo.setStatusCode(97001);
            passAccessResponseInfo.setCardId("transmitMessageTwo the phone is rooty");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251007", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251007001",
                    Integer.parseInt("3303"), "3303", CodeDescribe.getDescriptions()
                            .get("3303") + ". passTypeId=" + passTypeId,
                    "-1", aid);
            return passAccessResponseInfo;
        }

        apduHelper = HongqiAPDUHelper.getInstance();

        // Hands the caller's data to secondDecryptLocked on the same helper singleton that stage
        // one used. The result is checked by the same rules, with task code Wallet_251007.
        String secondEncryptResult = apduHelper.secondDecryptLocked(encrytpData);

        boolean checkTransactionResult = checkTransactionResult(secondEncryptResult, "Wallet_251007",
                passTypeId, aid);

        if (!checkTransactionResult) {
            LogC.warn(logTag, "transmitMessageTwo failed", false);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            passAccessResponseInfo.setCardId("handleMessageTwo failed");

            // release channel
            apduHelper.releaseChannel();
            return passAccessResponseInfo;
        } else {
            LogC.info(logTag, "transmitMessageTwo success", false);
            passAccessResponseInfo.setStatusCode(0);
            passAccessResponseInfo.setCardId("transmitMessageTwo success");

            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251007", passTypeId);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_2510070",
                    Integer.parseInt("3399"), "3399", CodeDescribe.getDescriptions()
                            .get("3399") + ". passTypeId=" + passTypeId,
                    "0", aid);
            passAccessResponseInfo.setResponseStr(ReqResParser.buildTransResponseJson(secondEncryptResult));
            // The channel is released on both outcomes of stage two: here on success, and above on
            // a rejected result.
            apduHelper.releaseChannel();

            LogC.info(logTag, "[WhiteCard]transmitMessageTwo end", false);
            return passAccessResponseInfo;
        }
    }

    /**
     * 确认个人化：验签、解密会话密钥并写卡
     */
    public PassAccessResponseInfo confirmPersonalize(ConfirmPersonalizeRequest request) {
        // Steps, each of which can end the call: verify the server signature, turn the session key
        // into a key-and-IV string through the TA, split that string in half, then write the card
        // in processAppletPersonalize. Only the signature failure and the later write outcomes are
        // reported; the key-handling failures only set ERROR_CODE.
        LogC.info(logTag, "confirmPersonalize start", false);
        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();

        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        String passTypeIdentifier = request.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier();
        String serialNumber = request.getConfirmPersonalizeRequestBoby().getSerialNumber();
        String aidBycarKeyChildClass = getAid(passTypeIdentifier, context);

        // 校验服务端返回的数据签名
        boolean verifyResponseSignature = verifyResponseSignature(request);
        // A failed check returns 92001 with report 8301 before any key material is touched.
        if (!verifyResponseSignature) {
            LogC.e(logTag, "confirmPersonalize verifyResponseSignature failed");
            passAccessResponseInfo.setCardId(COMFIRM_PERSONALIZE_VERIFY_ERROR);
            passAccessResponseInfo.setStatusCode(92001);
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251004", passTypeIdentifier), "Wallet_251004001",
                    Integer.parseInt("8301"), "8301", CodeDescribe.getDescriptions()
                            .get("8301") + ". passTypeId=" + passTypeIdentifier,
                    "-1", aidBycarKeyChildClass);
            return passAccessResponseInfo;
        }

        String encryptSessionKey = request.getConfirmPersonalizeRequestBoby().getEncryptSessionKey();
        String encryptAppletPersonalizeFields = request.getConfirmPersonalizeRequestBoby()
                .getEncryptAppletPersonalizeFields();
        String aesKeyIvTlv;
        String splitHexAesKeyIvTlv;
        try {
            // encryptSessionKey is Base64 without line wrapping. Its bytes are encoded again as
            // hex for the TA's getCardField, and the TA's result is read as hex below. Malformed
            // Base64 throws IllegalArgumentException, and a TA system error gives
            // COMFIRM_PERSONALIZE_KEY_ERROR; both return ERROR_CODE without a report.
            splitHexAesKeyIvTlv = HexByteHelper.byteArrayToHexString(Base64.decode(encryptSessionKey, Base64.NO_WRAP));
            aesKeyIvTlv = WalletTaManager.getOrInitInstance(context).getCardField(splitHexAesKeyIvTlv);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(logTag, COMFIRM_PERSONALIZE_KEY_ERROR);
            passAccessResponseInfo.setCardId(COMFIRM_PERSONALIZE_KEY_ERROR);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            return passAccessResponseInfo;
        } catch (IllegalArgumentException e) {
            LogC.e(logTag, "IllegalArgumentException occured");
            passAccessResponseInfo.setCardId("IllegalArgumentException occured");
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            return passAccessResponseInfo;
        }

        String aesKeyIv;
        try {
            // The TA's hex output is turned into bytes and read as UTF-8, giving a text string of
            // hex characters that holds key and IV one after the other.
            byte[] tlvTr = TlvUtil.hexStringToBytes(aesKeyIvTlv);
            aesKeyIv = new String(tlvTr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogC.e(logTag, COMFIRM_PERSONALIZE_DECODE_ERROR);
            passAccessResponseInfo.setCardId(COMFIRM_PERSONALIZE_DECODE_ERROR);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            return passAccessResponseInfo;
        }

        int aesKeyIvLength = aesKeyIv.length();
        // Fewer than 32 characters is rejected. Otherwise the string is split at length / 2. For
        // example, 64 characters give a 32-character key, which is 16 bytes once decoded, and a
        // 32-character IV. An odd length such as 33 gives a 16-character key and a 17-character
        // IV.
        if (aesKeyIvLength < 32) {
            LogC.info(logTag, "dealWithPassDataFromServer, aes key length error, length=" + aesKeyIvLength, false);
            passAccessResponseInfo.setCardId(AES_KEY_LEN_ERROR);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            return passAccessResponseInfo;
        } else {
            int firstHalfLen = aesKeyIvLength / 2;
            String aesKey = aesKeyIv.substring(0, firstHalfLen);
            String aesIv = aesKeyIv.substring(firstHalfLen, aesKeyIvLength);
            LogC.info(logTag, "confirmPersonalize end", false);
            return processAppletPersonalize(passTypeIdentifier, serialNumber, aesKey, aesIv,
                    encryptAppletPersonalizeFields, aidBycarKeyChildClass);
        }
    }

    /**
     * Rebuilds the signed text from the request body in a fixed order. For example, fields F, key
     * K, type T and serial S give
     * encryptAppletPersonalizeFields=F&encryptSessionKey=K&passTypeIdentifier=T&serialNumber=S.
     * The signature is checked against the SHA-256 hex of that text, not the text itself.
     */
    public final boolean verifyResponseSignature(ConfirmPersonalizeRequest request) {
        LogC.info(logTag, "verifyResponseSignature enter", false);

        StringBuilder stringBuilder1 = new StringBuilder();

        stringBuilder1.append("encryptAppletPersonalizeFields=");
        stringBuilder1.append(request.getConfirmPersonalizeRequestBoby().getEncryptAppletPersonalizeFields());
        stringBuilder1.append(PARAM_SEPARATOR);
        stringBuilder1.append("encryptSessionKey=");
        stringBuilder1.append(request.getConfirmPersonalizeRequestBoby().getEncryptSessionKey());
        stringBuilder1.append(PARAM_SEPARATOR);
        stringBuilder1.append("passTypeIdentifier=");
        stringBuilder1.append(request.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier());
        stringBuilder1.append(PARAM_SEPARATOR);
        stringBuilder1.append("serialNumber=");
        stringBuilder1.append(request.getConfirmPersonalizeRequestBoby().getSerialNumber());

        String stringBuilder = stringBuilder1.toString();
        String stringBuilder2 = CommonUtil.sha256Hex(stringBuilder);
        String signature = request.getSignature();
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);

        // The server public key is read from the reserve JSON of the pass type's expand record.
        // With no record the check fails and returns false.
        PassTableExpandDBInfo expandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(
                request.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier());
        if (expandDBInfo == null) {
            LogC.print(logTag, "PassTableExpandDBInfo is null ");
            return false;
        }
        String itemTypeId = request.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier();
        String reserve = expandDBInfo.getReserve();
        ReserveInfo reserveInfo = PassUtil.jsonToObject(reserve, ReserveInfo.class);
        String spServerPublicKey = reserveInfo.getSpServerPublicKey();
        // STAND_CAR_KEY is checked with SHA256WithRSA through verifyRsaSignature. Every other pass
        // type uses RSAUtils.verifyRsaPssSignature with the flag set to true.
        if (STAND_CAR_KEY.equals(itemTypeId)) {
            return verifyRsaSignature(stringBuilder2, signature, spServerPublicKey);
        }
        return RSAUtils.verifyRsaPssSignature(stringBuilder2, signature, spServerPublicKey, true);
    }

    /**
     * rsa验签参数校验
     *
     * @param content   content
     * @param sign      sign
     * @param publicKey publicKey
     * @return true表示参数缺失
     */
    public final boolean checkRsaParams(String content, String sign, String publicKey) {
        // Note the sense: true means an input is missing, and verifyRsaSignature then returns
        // false without trying any crypto.
        if (TextUtils.isEmpty(content)) {
            LogC.print(logTag, "content is empty");
            return true;
        }

        if (TextUtils.isEmpty(sign)) {
            LogC.print(logTag, "Rsa:sign is null or empty.");
            return true;
        }

        if (TextUtils.isEmpty(publicKey)) {
            LogC.print(logTag, "Rsa:publicKey is null or empty.");
            return true;
        }

        return false;
    }

    /**
     * use SHA256WithRSA to check sign
     *
     * @param content   content
     * @param sign      sign
     * @param publicKey publicKey
     * @return true / false
     */
    @Deprecated
    public final boolean verifyRsaSignature(String content, String sign, String publicKey) {
        if (checkRsaParams(content, sign, publicKey)) {
            return false;
        }
        try {
            String sig = "RSA";
            KeyFactory keyFactory = KeyFactory.getInstance(sig);
            // The public key is Base64 of X.509-encoded key bytes, the signature is Base64 of the
            // raw signature, and the content is hashed as UTF-8 bytes. Every crypto, encoding or
            // decode exception is logged and gives false, so a malformed key looks the same to
            // callers as a wrong signature.
            byte[] encodedKey = Base64.decode(publicKey, Base64.NO_WRAP);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            LogC.warn(logTag, "NoSuchAlgorithmException", false);
        } catch (InvalidKeySpecException e) {
            LogC.warn(logTag, "InvalidKeySpecException", false);
        } catch (InvalidKeyException e) {
            LogC.warn(logTag, "InvalidKeyException", false);
        } catch (SignatureException e) {
            LogC.warn(logTag, "SignatureException", false);
        } catch (UnsupportedEncodingException e) {
            LogC.warn(logTag, "UnsupportedEncodingException", false);
        } catch (IllegalArgumentException e) {
            LogC.warn(logTag, "IllegalArgumentException", false);
        }
        return false;
    }

    /**
     * Empty fields give 98003 at once, with no report. Otherwise the card is written through
     * IPassManager and the method waits for the result. A result code of 0 gives status 0 and
     * report 8399; any other code gives ERROR_CODE and report 8309.
     */
    public final PassAccessResponseInfo processAppletPersonalize(String passtypeidentifier, String serialnum, String aesKey,
            String aesIv, String fields, String aid) {
        LogC.info(logTag, "processAppletPersonalizeFields start", false);
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();

        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();
        if (TextUtils.isEmpty(fields)) {
            LogC.print(logTag, APPLET_PERSONALIZE_ENCRYPT_FIELD_ERROR);
            passAccessResponseInfo.setCardId(APPLET_PERSONALIZE_ENCRYPT_FIELD_ERROR);
            passAccessResponseInfo.setStatusCode(98003);
            return passAccessResponseInfo;
        }

        // decodeBase64ToHex gives an empty string for malformed Base64, and that value is passed
        // on as it is.
        String fieldHex = decodeBase64ToHex(fields);

        // aesKey and aesIv are the hex halves from confirmPersonalize; each pair of hex characters
        // becomes one byte.
        byte[] aesKeyTly = TlvUtil.hexStringToBytes(aesKey);
        byte[] aesIvTlv = TlvUtil.hexStringToBytes(aesIv);
        // The result of AesCbc.n, applied to fieldHex, the key bytes and the IV bytes, is the
        // field data that modifyNfcCard receives.
        String encryFields = AesCbc.n(fieldHex, aesKeyTly, aesIvTlv);
        IPassManager ipm = new IPassManagerImpl();
        // The callback is given the one-count latch and the result holder. The thread waits on the
        // latch with no timeout, so this method blocks its caller until the latch reaches zero.
        CountDownLatch resultLatch = new CountDownLatch(1);
        DataFetcher.WriteCardResult result = new DataFetcher.WriteCardResult();

        ipm.modifyNfcCard(passtypeidentifier, serialnum, encryFields, "", "",
                new DataFetcher.WriteCardCallBack(resultLatch, result));

        try {
            // If the thread is interrupted, the wait ends early, the interrupt is only logged, and
            // result is read in whatever state it is in.
            resultLatch.await();
        } catch (InterruptedException e) {
            LogC.e(logTag, "wait for modifyNFCCard failed");
        }

        // Looked up before the branch but used only for the extra process report on success. A
        // null value just skips that report.
        BaseCardInfo baseCardInfo = WalletTAProxy.getTaInfo(context, passtypeidentifier, serialnum);

        if (result.getResultCode() == 0) {
            LogC.print(logTag, APPLET_PERSONALIZE_WRITE_SUCCESS);
            passAccessResponseInfo.setCardId(APPLET_PERSONALIZE_WRITE_SUCCESS);
            passAccessResponseInfo.setStatusCode(0);
            // On success the pass's notify data is refreshed before the reports are sent.
            PassQueryManager.getInstance().updateNotifyData(context, passtypeidentifier);
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251004", passtypeidentifier), "Wallet_2510040",
                    Integer.parseInt("8399"), "8399", CodeDescribe.getDescriptions()
                            .get("8399") + ". passTypeId=" + passtypeidentifier,
                    "0", aid);
            if (baseCardInfo != null) {
                StandardCardReportManager.getInstance()
                        .reportCardIssueProcess(context, "view_id_standardcard_confirmPersonalize",
                                "write_standard_card_success", passtypeidentifier, baseCardInfo.getAid(),
                                baseCardInfo.getCardDesc(), baseCardInfo.getBankIssuerId());
            }
            return passAccessResponseInfo;
        } else {
            LogC.e(logTag, APPLET_PERSONALIZE_WRITE_ERROR + ", returnCode:" + result.getResultCode() + ", msg:" + result.getResultDesc());
            passAccessResponseInfo.setCardId(APPLET_PERSONALIZE_WRITE_ERROR);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251004", passtypeidentifier), "Wallet_251004001",
                    Integer.parseInt("8309"), "8309", CodeDescribe.getDescriptions()
                            .get("8309") + ". passTypeId=" + passtypeidentifier,
                    "-1", aid);
        }
        return passAccessResponseInfo;
    }

    /**
     * Base64 without line wrapping in, uppercase or lowercase hex as HexByteHelper produces, out.
     * Malformed input is logged and gives an empty string instead of an exception.
     */
    public final String decodeBase64ToHex(String base64Code) {
        try {
            byte[] srcBytes = Base64.decode(base64Code, Base64.NO_WRAP);
            return HexByteHelper.byteArrayToHexString(srcBytes);
        } catch (IllegalArgumentException e) {
            LogC.e(logTag, "Decode IllegalArgumentException");
            return "";
        }
    }

    /**
     * 构造个人化请求的响应
     */
    public PassAccessResponseInfo requestPersonalize(RequestPersonalizeRequest requestPersonalizeRequest) {
        // Needs both an AID and a pass group (7301 if either is missing) and a zero status from
        // requestAccessCard (7302). The four response parameters and the shared certificate must
        // then pass isResponseParamsInvalid (7304). After that the method builds, signs and
        // returns the personalize body, saves the public key, and reports 7399.
        LogC.info(logTag, "requestPersonalize enter", false);
        StandardCardReportManager standardCardReportManager = StandardCardReportManager.getInstance();
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();

        String passTypeIdentifier = requestPersonalizeRequest.getPassTypeIdentifier();
        String itemType = BackupRecoveryUtil.queryPassGroup(passTypeIdentifier, context);
        String aidBycarKeyChildClass = getAid(passTypeIdentifier, context);

        if (TextUtils.isEmpty(aidBycarKeyChildClass) || TextUtils.isEmpty(itemType)) {
            LogC.e(logTag, "requestPersonalize aid is empty");
            passAccessResponseInfo.setCardId(REQUEST_PERSONALIZE_AID_ERROR);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            HianalyticsSceneInfo sceneInfo = buildHianalyticsSceneInfo("Wallet_251003", passTypeIdentifier);
            standardCardReportManager.reportCardIssueScene(sceneInfo, "Wallet_251003001",
                    Integer.parseInt("7301"), "7301", CodeDescribe.getDescriptions()
                            .get("7301") + ". passTypeId=" + passTypeIdentifier,
                    "-1", "defaultaid");
            return passAccessResponseInfo;
        }

        // The operator is built with a null second argument and the flag true, and is queried with
        // only the AID. The fields of the result are reused below with other meanings.
        RequestAccessCardSecOperator secOp = new RequestAccessCardSecOperator(context, null, true);
        PassAccessResponseInfo passResponseInfo = secOp.requestAccessCard(null, null, aidBycarKeyChildClass, null);

        int refBy = passResponseInfo.getStatusCode();
        if (refBy != 0) {
            LogC.warn(logTag, "[WhiteCard] Cannot get pass access info, returnCode=" + refBy, false);
            passAccessResponseInfo.setCardId(GET_ACCESS_INFO_ERROR);
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251003", passTypeIdentifier),
                    "Wallet_251003001",
                    Integer.parseInt("7302"),
                    "7302",
                    CodeDescribe.getDescriptions().get("7302")
                            + ". passTypeId=" + passTypeIdentifier,
                    "-1",
                    aidBycarKeyChildClass);
            return passAccessResponseInfo;
        }

        try {
            // Fills TEE access info from the TA public key at index 0. A TA error is only logged,
            // and the flow goes on with passResponseInfo as it came back.
            PASSPublicKey publicKey = WalletTaManager.getOrInitInstance(context).getPassPublicKey(0);
            WhiteCardUtils.fillTeeAccessInfo(publicKey, passResponseInfo);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(logTag, "initTaData, get ta public key error.", false);
        }

        String hashType = WhiteCardUtils.getSignAlgorithm(context, passTypeIdentifier);
        // 家居钥匙卡组使用SHA256withECDSA签名
        if (TextUtils.equals(itemType, household_pass_group)) {
            hashType = HASH_SHA_256_WITHECDSA;
        }

        // Field reuse: passId carries the personalize public key, keyData the transaction public
        // key, and signature the transaction id. personalizeCert is that public key signed with
        // the applet's key for the AID, using hashType.
        String personalizePublicKey = passResponseInfo.getPassId();
        String personalizeCert = AppletPrivateKeyUtils.signBase64(context, aidBycarKeyChildClass, personalizePublicKey,
                hashType);
        String transPublicKey = passResponseInfo.getKeyData();
        String transId = passResponseInfo.getSignature();
        // The certificate checked here is the shared field from confirmRegister, not a value
        // carried in this request.
        if (isResponseParamsInvalid(personalizePublicKey, personalizeCert, transPublicKey, transId, certificate)) {
            LogC.warn(logTag, "[WhiteCard] passResponseInfo params erro", false);
            passAccessResponseInfo.setCardId("passResponseInfo params erro");
            passAccessResponseInfo.setStatusCode(ERROR_CODE);
            standardCardReportManager.reportCardIssueScene(
                    buildHianalyticsSceneInfo("Wallet_251003", passTypeIdentifier),
                    "Wallet_251003001",
                    Integer.parseInt("7304"),
                    "7304",
                    CodeDescribe.getDescriptions().get("7304")
                            + ". passTypeId=" + passTypeIdentifier,
                    "-1",
                    aidBycarKeyChildClass);
            return passAccessResponseInfo;
        }

        // Null for pass types without the hwpass.stdcarkey prefix, and an empty string when the
        // card read fails. Either value is put into the body as it is.
        String cardSEId = getCardSEId(context, passTypeIdentifier, aidBycarKeyChildClass);

        RequestPersonalizeResponseBody requestPersonalizeResponseBody = new RequestPersonalizeResponseBody();
        requestPersonalizeResponseBody.setPassTypeIdentifier(requestPersonalizeRequest.getPassTypeIdentifier());
        requestPersonalizeResponseBody.setSerialNumber(requestPersonalizeRequest.getSerialNumber());
        // Personalization sends pass version 1 and certificate type 1. Registration sends an empty
        // pass version.
        requestPersonalizeResponseBody.setPassVersion("1");
        requestPersonalizeResponseBody.setUserDeviceId(AddPassManager.getInstance().getPushToken());
        requestPersonalizeResponseBody.setPersonalizePublicKey(personalizePublicKey);
        requestPersonalizeResponseBody.setPersonalizeCert(personalizeCert);
        requestPersonalizeResponseBody.setPersonalizeCertType("1");
        requestPersonalizeResponseBody.setTransPublicKey(transPublicKey);
        requestPersonalizeResponseBody.setTransId(transId);
        requestPersonalizeResponseBody.setToken(requestPersonalizeRequest.getToken());
        requestPersonalizeResponseBody.setCardSEId(cardSEId);
        RequestPersonalizeResponse requestPersonalizeResponse = new RequestPersonalizeResponse(context,
                aidBycarKeyChildClass);
        requestPersonalizeResponse.setRequestPersonalizeResponseBody(requestPersonalizeResponseBody);

        // As in requestRegister, the body is signed first and the certificate attached afterwards.
        requestPersonalizeResponse.setSignType(hashType);
        requestPersonalizeResponse.signRequestBody();
        requestPersonalizeResponse.setCertificate(certificate);

        // Saved before the response is built, so the key is stored even though the report below
        // runs after it.
        UserCenterPreferences.getInstance(context).putString(personalPublicKey, personalizePublicKey);
        passAccessResponseInfo.setResponseStr(ReqResParser.buildRequestPersonalizeResponseJson(requestPersonalizeResponse));

        passAccessResponseInfo.setStatusCode(0);
        LogC.info(logTag, "requestPersonalize end", false);
        standardCardReportManager.reportCardIssueScene(
                buildHianalyticsSceneInfo("Wallet_251003", passTypeIdentifier),
                "0", Integer.parseInt("7399"), "7399",
                CodeDescribe.getDescriptions().get("7399")
                        + ". passTypeId=" + passTypeIdentifier, null, aidBycarKeyChildClass);

        return passAccessResponseInfo;
    }

    /**
     * Starts from the stored scene info for scene_id and passTypeId, with 20 passed through as
     * given. When found, the info is stamped with the current time, the pass type and the group of
     * puid. Otherwise a new info is returned with scene_id in its second argument and puid's
     * group.
     */
    public static HianalyticsSceneInfo buildSceneInfo(String scene_id, String puid, String passTypeId) {
        HianalyticsSceneInfo sceneInfo = StandardCardReportManager.getSceneInfo(scene_id, passTypeId, 20);
        if (sceneInfo != null) {
            sceneInfo.setStartTime(System.currentTimeMillis());
            sceneInfo.setPassTypeId(passTypeId);
            String groupName = PassUtil.getPassTypeGroup(BaseCommonContext.getContext().getApplicationContext(), puid);
            sceneInfo.setPassTypeGroup(groupName);
            return sceneInfo;
        }
        return new HianalyticsSceneInfo("default_scene_id", scene_id,
                PassUtil.getPassTypeGroup(BaseCommonContext.getContext().getApplicationContext(), puid), 0);
    }

    /**
     * Needs both stored scene info and a TA card for passTypeId. The group it reports is the
     * card's bank issuer id, not a pass group. If either is missing, placeholder defaults are
     * returned, so the reports in failure branches still go out.
     */
    public static HianalyticsSceneInfo buildHianalyticsSceneInfo(String scene_id, String passTypeId) {
        HianalyticsSceneInfo sceneInfo = StandardCardReportManager.getSceneInfo(scene_id, passTypeId, 20);
        BaseCardInfo cardFromDb = WalletTaManager.getOrInitInstance(PayCommonContext.getInstance().getContext())
                .getCardByAid(passTypeId);
        if (sceneInfo != null && cardFromDb != null) {
            sceneInfo.setStartTime(System.currentTimeMillis());
            sceneInfo.setPassTypeId(passTypeId);
            sceneInfo.setPassTypeGroup(cardFromDb.getBankIssuerId());
            return sceneInfo;
        }
        return new HianalyticsSceneInfo("default_scene_id", "default_ event_id", "default_ issueId", 0);
    }

    /**
     * Empty ids and hwpass.organization.amber return false without a group lookup. Other ids count
     * as car keys when their group is carKeyGroup or stdcarKeyGroup.
     */
    public static boolean isCarKeyPass(String passTypeId) {
        boolean isCarkey = false;
        String puidGroup;
        if (!TextUtils.isEmpty(passTypeId) && !TextUtils.equals(passTypeId, "hwpass.organization.amber")) {
            Context payContext = PayCommonContext.getInstance().getContext();
            String mainPassTypeId = new PassDataManager(payContext).getPassGroup(passTypeId,
                    PayCommonContext.getInstance().getContext());
            puidGroup = mainPassTypeId;
            if (carKeyGroup.equals(mainPassTypeId) || stdcarKeyGroup.equals(puidGroup)) {
                isCarkey = true;
            }
            return isCarkey;
        } else {
            return false;
        }
    }

    /**
     * Exact match only; stdregularkey is handled by isHongqiBleAwake.
     */
    public static boolean isHongqiCarKey(String passTypeId) {
        return STAND_CAR_KEY.equals(passTypeId);
    }

    /**
     * True only for passes in group MembershipCard_NFC. Empty ids return false without a lookup.
     */
    public static boolean isMembershipCardNfc(String passTypeId) {
        if (TextUtils.isEmpty(passTypeId)) {
            return false;
        }
        String groupName = new PassDataManager(PayCommonContext.getInstance().getContext()).getPassGroup(passTypeId,
                PayCommonContext.getInstance().getContext());
        return "MembershipCard_NFC".equals(groupName);
    }

    @Deprecated
    public static boolean isStdCarKeyValid(String passTypeId) {
        // Same prefix test as isStdCarKey, differing only in the emptiness helper used.
        return !StringUtil.isEmpty(passTypeId, true) && passTypeId.startsWith("hwpass.stdcarkey");
    }

    // 通过passTypeId来判断是否为标准车钥匙
    @Deprecated
    public static boolean isStdCarKey(String passTypeId) {
        // Prefix test on the id alone, with no group lookup, so any id beginning hwpass.stdcarkey
        // matches.
        return !TextUtils.isEmpty(passTypeId) && passTypeId.startsWith("hwpass.stdcarkey");
    }

    public static boolean isHongqiBleAwake(String passTypeId) {
        // Exact match with stdregularkey; no group lookup.
        if (stdregularkey.equals(passTypeId)) {
            return true;
        }
        return false;
    }

    /**
     * Matches the exact id ntfsiid first, without a lookup, or any pass whose group is ntfsigroup.
     */
    public static boolean isNfcSharePass(String passType) {
        if (TextUtils.isEmpty(passType)) {
            return false;
        }
        PassDataManager passManager = new PassDataManager(PayCommonContext.getInstance().getContext());
        boolean testFlag = TextUtils.equals(passType, ntfsiid);
        if (testFlag) {
            return true;
        }
        String mainPassType = passManager.getPassGroup(passType, PayCommonContext.getInstance().getContext());
        if (TextUtils.equals(mainPassType, ntfsigroup)) {
            return true;
        }
        return false;
    }

    /**
     * True only for group household_pass_group, which is also the group that forces
     * SHA256withECDSA signing above.
     */
    public static boolean isHouseholdPass(String passTypeId) {
        if (TextUtils.isEmpty(passTypeId)) {
            return false;
        }
        String groupName = new PassDataManager(PayCommonContext.getInstance().getContext()).getPassGroup(passTypeId,
                PayCommonContext.getInstance().getContext());
        if (TextUtils.equals(groupName, household_pass_group)) {
            return true;
        }
        return false;
    }

    public static boolean isPasswordFreeEid(String passTypeId) {
        // Exact match with passwordfree_eid. The group eidPWFree is checked separately, in
        // isInCardGroupSet.
        return passwordfree_eid.equals(passTypeId);
    }

    /**
     * True when the pass group is one of five: parkKey, carKeyGroup, eidPWFree, stdcarKeyGroup or
     * ntfsigroup. The household and campus groups are not in the set. The set is rebuilt on each
     * call, and empty ids and hwpass.organization.amber return false without a lookup.
     */
    public static boolean isInCardGroupSet(String passTypeId) {
        boolean isInCardGroupSet = false;

        if (!TextUtils.isEmpty(passTypeId) && !TextUtils.equals(passTypeId, "hwpass.organization.amber")) {
            Context payContext = PayCommonContext.getInstance().getContext();
            PassDataManager passManager = new PassDataManager(payContext);
            Context groupContext = PayCommonContext.getInstance().getContext();
            String groupName = passManager.getPassGroup(passTypeId, groupContext);
            Set<String> inCardGroupSet = new HashSet<>();
            inCardGroupSet.add(parkKey);
            inCardGroupSet.add(carKeyGroup);
            inCardGroupSet.add(eidPWFree);
            inCardGroupSet.add(stdcarKeyGroup);
            inCardGroupSet.add(ntfsigroup);
            isInCardGroupSet = inCardGroupSet.contains(groupName);
        }

        return isInCardGroupSet;
    }

    /**
     * Matches three fixed campus group names. The same empty-id and hwpass.organization.amber
     * exclusions as isCarKeyPass apply.
     */
    public static boolean isCampusPass(String passTypeId) {
        boolean isCampusPass = false;
        if (!TextUtils.isEmpty(passTypeId) && !TextUtils.equals(passTypeId, "hwpass.organization.amber")) {
            Context payContext = PayCommonContext.getInstance().getContext();
            String groupName = new PassDataManager(payContext).getPassGroup(passTypeId,
                    PayCommonContext.getInstance().getContext());
            isCampusPass = "Campus_Synjones".equals(groupName) || "Campus_Supwisdom".equals(groupName)
                    || "Campus_Newcapec".equals(groupName);
        }
        return isCampusPass;
    }

    /**
     * A device without a Bluetooth adapter, a disabled adapter, and a SecurityException all return
     * false.
     */
    public static boolean isBluetoothEnabled() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                LogC.warn(logTag, "the phone do not have bt", false);
                return false;
            }

            if (!bluetoothAdapter.isEnabled()) {
                LogC.info(logTag, "the phone do not open bt", false);
                return false;
            }

            LogC.info(logTag, "the phone has opened bt", false);
            return true;
        } catch (SecurityException e) {
            LogC.warn(logTag, "get phone BluetoothAdapter has meet some exption", false);
            return false;
        }
    }

    /**
     * 查询卡主记录的所属passTypeId，没有则返回传入的passTypeId
     *
     * @param passTypeId   passTypeId
     * @param serialNumber serialNumber
     * @return 所属passTypeId
     */
    public static String getOwnerPassTypeId(String passTypeId, String serialNumber, Context mcontext) {
        /*
         * 根据传入的passtypeid查询主记录，有所属passTypeId就用所属的，没有就用原值
         */

        List<PassDBInfo> passList = PassOperateManager.getInstance(mcontext)
                .queryPassMainTableByPassTypeAndId(passTypeId, serialNumber);
        // Only the first matching row is read. A null list, an empty list or an empty owner id all
        // fall back to the passTypeId given.
        if (passList != null && passList.size() > 0) {
            PassDBInfo dbInfo = passList.get(0);
            String ownerPassTypeIdentifier = dbInfo.getOwnerPassTypeIdentifier();
            if (!TextUtils.isEmpty(ownerPassTypeIdentifier)) {
                return ownerPassTypeIdentifier;
            }
            return passTypeId;
        }
        return passTypeId;
    }

    /**
     * 获取CardSEId
     *
     * @param passTypeId passTypeId
     * @return String
     */
    public static String getCardSEId(Context context, String passTypeId, String aid) {
        String cardSEId = null;
        String cardSEIdTag = FIRST_71_TLV;
        // Only pass types with the hwpass.stdcarkey prefix read the card. All others get null
        // without any APDU being sent.
        if (!TextUtils.isEmpty(passTypeId) && passTypeId.startsWith("hwpass.stdcarkey")) {
            String response = PassCardApduUtils.readResponseData(context, aid,
                    PassCardApduUtils.buildSelectCommands(aid));
            if (TextUtils.isEmpty(response)) {
                LogC.e(logTag, "[WhiteCard] getCardSEId is empty.");
                return "";
            }
            try {
                // A TLV parse error gives an empty string. A response that parses but lacks the
                // tag returns whatever getTagValue gives for a missing tag.
                cardSEId = TlvParserUtil.getTagValue(response, cardSEIdTag);
            } catch (IllegalStateException e) {
                LogC.e(logTag, "[WhiteCard] getCardSEId IllegalStateException.");
                return "";
            }
        }
        return cardSEId;
    }

    public static boolean isStandardCard(String passTypeId) {
        // Alias of isInCardGroupSet; isStandardCardType below gives the same result.
        return isInCardGroupSet(passTypeId);
    }

    /** A CCC key's TA card counts only once paired (status 2, see CCCDigitalKeyUtil.isPaired). */
    public static boolean needCheckActivated(String passTypeId) {
        return CCCDigitalKeyUtil.isCccKey(passTypeId);
    }

    public static boolean isStandardCarKey(String passTypeId) {
        // Alias of isStdCarKey; isStdCarKeyPass is the same.
        return isStdCarKey(passTypeId);
    }

    public static boolean isHongqiPass(String passTypeId) {
        // Alias of isHongqiCarKey: an exact match with STAND_CAR_KEY.
        return isHongqiCarKey(passTypeId);
    }

    public static boolean isStdCarKeyPass(String passTypeId) {
        // Same prefix test as isStandardCarKey.
        return isStdCarKey(passTypeId);
    }

    public static boolean isStandardCardType(String passTypeId) {
        // Same group test as isStandardCard.
        return isInCardGroupSet(passTypeId);
    }
}
