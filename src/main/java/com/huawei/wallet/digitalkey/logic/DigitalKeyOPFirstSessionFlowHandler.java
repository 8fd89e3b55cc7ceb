/*
 * Runs the first NFC session of digital key pairing through the CccHceInterface callbacks.
 * writeData stores the first write, which carries tag 7F4A, and starts a timer. Control flow 1001
 * then runs handleFirstWriteData on the thread pool. With card emulation off, that step reads the
 * validity times, mailbox mapping and vehicle id, creates the endpoint and derives keyId. getData
 * builds the CCC JSON from the OEM CA, the instance CA, the endpoint and a friendly-name TLV,
 * fills ktsInfo and restarts the timer, so it relies on the parse having run first. Control flow
 * 1111 activates the sub card and hands ktsInfo to the listener.
 */
package com.huawei.wallet.digitalkey.logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.digitalkey.hce.CccHceInterface;
import com.huawei.wallet.digitalkey.listener.FirstSessionFlowListener;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyKTSInfo;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DigitalKeyOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车厂实例相关操作
 *
 */
public class DigitalKeyOPFirstSessionFlowHandler implements CccHceInterface, TimeoutListener {
    public static final String TAG = "FirstSessionFlowHandler";

    public static final int RETRY_LIMIT = 10;

    /**
     * Set only by createEndpoint. When non-empty, isEndpointWritten treats the endpoint as
     * present, and getData and the keyId derivation both read it.
     */
    public String endpoint;

    /**
     * DER-encoded without tag and length from the "endpoint_identifier" entry of
     * buildEndpointInfo, then passed to the endpoint creation calls.
     */
    public String endPointId;

    public String instanceCaCer;

    public String keyId;

    public String passId;

    public String passTypeId;

    /**
     * Value of tag 51 inside the 7F4A data of the first write.
     */
    public String notAfterTime;

    /**
     * Value of tag 52 inside the 7F4A data of the first write.
     */
    public String notBeforeTime;

    // 保存取证书时的数据
    public HashMap<String, String> firstWriteData;

    // 保存密钥信息
    public DigitalKeyKTSInfo ktsInfo;

    /**
     * The activity cast in the constructor. detachListener sets it to null, so every callback
     * checks it before use.
     */
    public FirstSessionFlowListener flowListener;

    public Context context;

    /**
     * At most one timer is kept: startTimer cancels any existing one, and releaseTimer cancels it
     * and clears the field.
     */
    public TimeoutTimer timeoutTimer;

    public Activity activity;

    public String friendlyName;

    public String deviceOemCa;

    /**
     * DER-encoded without tag and length from the "ca_Identifier" entry of buildEndpointInfo.
     */
    public String instanceCaId;

    // 保存车钥匙的邮箱映射关系
    public HashMap<String, String> mailboxMapping = new HashMap<String, String>();

    /**
     * 初始化FirstSessionFlowHandler
     *
     * @param intent 参数
     * @param activity activity
     */
    public DigitalKeyOPFirstSessionFlowHandler(SafeIntent intent, Activity activity) {
        // Uses the application-wide context from PayCommonContext, not the activity, for
        // preferences and TA access.
        this.context = PayCommonContext.getInstance().getContext();
        // Throws ClassCastException if the activity does not implement FirstSessionFlowListener.
        this.flowListener = (FirstSessionFlowListener) activity;
        ktsInfo = new DigitalKeyKTSInfo();
        passTypeId = intent.getStringExtra("passTypeId");
        passId = intent.getStringExtra("passId");
        friendlyName = intent.getStringExtra("friendly_name_key");
        this.activity = activity;
        BaseSharedPreferences sp = UserCenterPreferences.getInstance(context);
        // Both certificates are stored under keys prefixed with passTypeId and default to an empty
        // string when absent.
        instanceCaCer = sp.getString(passTypeId + "x509_ca_from_cbg", "");
        deviceOemCa = sp.getString(passTypeId + "deviceOEMCA", "");
    }

    /**
     * 控制流
     *
     * @param data 控制流数据
     * @return 返回结果
     */
    @Override
    public String controlFlow(String data) {
        LogC.debug(TAG, "CccHceInterfaceImpl controlFlow");
        // Reports the raw control-flow data before it is validated.
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId, "FirstSessionFlowHandler controlFlow: " + data);
        return handleControlFlow(data);
    }

    /**
     * 保存密钥信息
     */
    public final void populateKtsInfo() {
        // Copies the current field values into ktsInfo, so it must run after parseFirstWriteData
        // has set the endpoint, identifiers, keyId and validity times; the encryption version is
        // the fixed value "ECIES_v1".
        ktsInfo.setInstanceCACer(instanceCaCer);
        ktsInfo.setDigitalKeyCer(endpoint);
        ktsInfo.setFriendlyName(friendlyName);
        ktsInfo.setEncryptionVersion("ECIES_v1");
        ktsInfo.setPassTypeId(passTypeId);
        ktsInfo.setMailboxMapping(mailboxMapping);
        ktsInfo.setPassId(passId);
        ktsInfo.setInstanceCAId(instanceCaId);
        ktsInfo.setEndPointId(endPointId);
        ktsInfo.setKeyID(keyId);
        ktsInfo.setNotBeforeTime(notBeforeTime);
        ktsInfo.setNotAfterTime(notAfterTime);
    }

    public final void scheduleFirstWriteData() {
        // Queues handleFirstWriteData on the thread pool with a delay of 50, so the control-flow
        // reply does not wait for the endpoint to be created.
        ThreadPoolFactory.executeDelayed(50L, 10010, TAG, "handleFirstWriteData", () -> handleFirstWriteData());
    }

    public final String handleControlFlow(String data) {
        // True when data is empty or is not exactly 4 characters; such input gets error F3100000
        // before any P1/P2 split.
        boolean dataParamIsValid = TextUtils.isEmpty(data) || data.length() != 4;
        if (dataParamIsValid) {
            LogC.infoWithFlag(TAG, "firstSessionControlFlow param wrong", false);
            return buildResponse("F3100000", "NotFoundException", "CONTROL FLOW FAILED", "");
        }

        // 前两个字符为P1，后两个字符为P2
        String p1 = data.substring(0, 2);
        String p2 = data.substring(2, 4);
        LogC.debugWithFlag(TAG, "handleOpControlFlow: " + p1 + p2, false);
        // Dispatches on P1/P2, for example "1001" gives P1 "10" and P2 "01". 1001 schedules the
        // first-write parse, 1002 stops the timer, 1111 activates the sub card and passes on
        // ktsInfo, and any 12xx returns an error. Every other combination falls through to the
        // success reply.
        switch (p1) {
            case "10":
                if ("01".equals(p2)) {
                    scheduleFirstWriteData();
                } else if ("02".equals(p2)) {
                    LogC.info(TAG, "handleOpControlFlow for P2_KEY_CERT_CHAIN_RECEIVED_BY_VEHICLE");
                    releaseTimer();
                }
                break;
            case "11":
                if ("11".equals(p2)) {
                    ThreadPoolFactory.executeDelayed(50L, 10010, TAG, "P2_SUCCESS_FIRST_SESSION", () -> activateSubCard());
                    if (flowListener != null) {
                        flowListener.onKtsInfo(ktsInfo);
                    }
                }
                break;
            case "12":
                // The error code carries the received P1/P2, for example data "1203" gives
                // "F3001203"; buildResponse also passes it to the listener.
                return buildResponse("F300" + p1 + p2, "NotFoundException", "CONTROL FLOW FAILED", "");
            default:
                break;
        }

        return buildResponse("0", "", "CONTROL FLOW SUCCESS", "");
    }

    /**
     * Any code other than "0" is sent to the listener through onNotificationError, while the
     * returned JSON carries only resultCode "1", so the detailed code reaches the listener alone.
     * The data field is added only when non-empty. If JSONException is thrown, whatever was put so
     * far is still returned and reported.
     */
    public final String buildResponse(String responseCode, String responseType, String responseMessage, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!"0".equals(responseCode)) {
                if (flowListener != null) {
                    flowListener.onNotificationError(responseCode, responseType, responseMessage);
                }
                jsonObject.put("resultCode", "1");
            } else {
                jsonObject.put("resultCode", responseCode);
            }
            jsonObject.put("resultMsg", responseMessage);
            if (!TextUtils.isEmpty(data)) {
                jsonObject.put("data", data);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "converJson error", false);
        }
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId, "FirstSessionFlowHandler handleOpControlFlow: " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * 写入设备密钥证书
     *
     * @return 返回获取的结果
     */
    @Override
    public String getData() {
        // Stops the timer started by the first write before building the reply.
        releaseTimer();
        String friendlyNameHex = HEXUtils.byteArrayToHex(friendlyName.getBytes(StandardCharsets.UTF_8));
        // Builds a TLV with tag D3 whose length is the byte count, that is half the hex length; a
        // 3-character ASCII name gives 6 hex digits and a length of 3.
        String friendlyNameTLV = "D3" + HEXUtils.intToHex(friendlyNameHex.length() / 2) + friendlyNameHex;
        // The OEM CA is stored as Base64 and is converted to hex for the CCC JSON.
        String deviceOemCaX509 = CCCDigitalKeyUtil.cerBase64ToHex(deviceOemCa);
        LogC.debugWithFlag(TAG, "friendlyNameTLV: " + friendlyNameTLV + " ,deviceOEMCAX509: " + deviceOemCaX509 + " ,instanceCa: " + instanceCaCer
                + " ,endpoint: " + endpoint + " ,passType: " + passTypeId, false);
        String result = CCCDigitalKeyUtil.buildCccJson(deviceOemCaX509, instanceCaCer, endpoint, friendlyNameTLV);
        // An empty build result is answered with error F3100000, and ktsInfo and the timer are
        // left untouched.
        if (TextUtils.isEmpty(result)) {
            LogC.debug(TAG, "CccHceInterfaceImpl getData isEmpty");
            return buildResponse("F3100000", "NotFoundException", "GET DATA EMPTY", "");
        }

        // Reached only when buildCccJson returned data. The endpoint, identifiers and validity
        // times copied here are the ones set by parseFirstWriteData.
        populateKtsInfo();
        LogC.debug(TAG, "CccHceInterfaceImpl getData");
        // Restarts the timer after the certificate data is handed out; control flow 1002 or the
        // next write stops it, otherwise timeout reports NFC link loss.
        startTimer();
        return buildResponse("0", "", "GET DATA SUCCESS", result);
    }

    /**
     * 第二次挥卡准备
     *
     * @return 返回结果
     */
    @Override
    public String getPairingPara() {
        // The pairing parameters come from DigitalKeyOperator. This call also marks the end of the
        // first session for the listener, which refreshes its view.
        String result = DigitalKeyOperator.getInstance().getPairingPara();
        LogC.debug(TAG, "CccHceInterfaceImpl getPairingPara");
        if (flowListener != null) {
            LogC.infoWithFlag(TAG, "notify view refresh", false);
            flowListener.onSessionEnd();
        }
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId, "FirstSessionFlowHandler getPairingPara: " + result);
        return result;
    }

    /**
     * parseWriteData fills a map by TLV tag. 7F4A is checked first, so a map that holds both 7F4A
     * and 5F5A is treated as a first write. A first write is kept for the later parse and restarts
     * the timer, a second write (5F5A) stores the attestation in ktsInfo, and the literal
     * "EmptyData" is accepted. Anything else fails with F3100000.
     */
    public final String handleWriteData(String data) {
        HashMap<String, String> result = new HashMap<String, String>();
        DigitalKeyAPDUOperator.getInstance().parseWriteData(data, result);
        if (result.containsKey("7F4A")) {
            releaseTimer();
            LogC.infoWithFlag(TAG, "this is first write data", false);
            // Replaces the stored map that handleFirstWriteData later reads on a pool thread.
            this.firstWriteData = result;
            startTimer();
        } else if (result.containsKey("5F5A")) {
            releaseTimer();
            LogC.infoWithFlag(TAG, "this is second write data", false);
            ktsInfo.setAttestation(result.get("5F5A"));
        } else {
            boolean isValidInput = TextUtils.equals("EmptyData", data);
            if (isValidInput) {
                releaseTimer();
            } else {
                LogC.errorWithFlagRaw(TAG, "CccHceInterfaceImpl writeData data error", false);
                return buildResponse("F3100000", "NotFoundException", "WRITE DATA FAILED", "");
            }
        }
        return buildResponse("0", "", "WRITE DATA SUCCESS", "");
    }

    /**
     * 将数据发送到车钥匙
     *
     * @param data 需要发送的数据
     * @return 发送之后的结果
     */
    @Override
    public String writeData(String data) {
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"FirstSessionFlowHandler writeData: " + data);
        // Empty data is rejected before parsing and gets its own message, WRITE DATA EMPTY.
        if (TextUtils.isEmpty(data)) {
            LogC.errorWithFlagRaw(TAG, "CccHceInterfaceImpl writeData isEmpty", false);
            return buildResponse("F3100000", "NotFoundException", "WRITE DATA EMPTY", "");
        }
        return handleWriteData(data);
    }

    /**
     * True when the endpoint field is already set, or when the TA holds a card "SUB"+passId with a
     * non-empty alias and a status other than 2. createEndpoint uses the result to choose between
     * deleting and recreating the endpoint or creating it fresh.
     */
    public final boolean isEndpointWritten() {
        LogC.info(TAG, "isEndpointWritten enter");

        if (!TextUtils.isEmpty(endpoint)) {
            LogC.debug(TAG, "isEndpointWritten endpoint not null = " + endpoint);
            return true;
        }

        String subTaId = "SUB" + passId;
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
        BaseCardInfo cardInfo = taManager.queryCardByWalletId(subTaId);

        boolean isCardInfoValid = cardInfo != null && cardInfo.getCardStatus() != 2 && !TextUtils.isEmpty(cardInfo.getCardAlias());
        if (isCardInfoValid) {
            return true;
        }

        LogC.debug(TAG, "isEndpointWritten subTa no endpoint");
        return false;
    }

    /**
     * Scans all TA cards but considers only those whose AID starts with "SUB". The first such card
     * whose alias equals vehicleId decides the result: true only when its status is 2. An empty
     * vehicleId is never treated as paired.
     */
    public final boolean isVehiclePaired(String vehicleId) {

        LogC.infoWithFlag(TAG, "isVehiclePaired enter", false);
        if (TextUtils.isEmpty(vehicleId)) {
            LogC.infoWithFlag(TAG, "vehicleId is empty", false);
            return false;
        }

        WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
        List<TACardInfo> cardInfoList = taManager.getAllCards();

        int targetSubTACStatus = 2;

        for (BaseCardInfo cardInfo : cardInfoList) {
            if (cardInfo == null || TextUtils.isEmpty(cardInfo.getAid())) {
                continue;
            }

            if (!cardInfo.getAid().startsWith("SUB")) {
                LogC.infoWithFlag(TAG, "not sub digital key card", false);
                continue;
            }

            if (vehicleId.equals(cardInfo.getCardAlias())) {
                if (targetSubTACStatus == cardInfo.getCardStatus()) {
                    LogC.infoWithFlag(TAG, "already actived", false);
                    return true;
                }
                // Stops at the first alias match, so later cards with the same alias are not
                // checked.
                break;
            }
        }

        LogC.infoWithFlag(TAG, "isVehiclePaired end", false);
        return false;
    }

    public final void handleFirstWriteData() {
        LogC.infoWithFlag(TAG, "handleFirstWriteData enter", false);
        // 为空则直接返回
        if (this.firstWriteData == null || this.firstWriteData.size() < 1) {
            LogC.errorWithFlagRaw(TAG, "firstWriteData is empty", false);
            return;
        }

        // Card emulation is turned off for the whole parse and endpoint creation and turned back
        // on afterwards, including when parseFirstWriteData returns early.
        CCCDigitalKeyUtil.disableCardEmulation(activity);
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"FirstSessionFlowHandler handleFirstWriteData disableCardEmulation");
        parseFirstWriteData();

        CCCDigitalKeyUtil.enableCardEmulation(activity);
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"FirstSessionFlowHandler handleFirstWriteData enableCardEmulation");
        LogC.infoWithFlag(TAG, "handleFirstWriteData end", false);
    }

    /**
     * P2_SUCCESS_FIRST_SESSION激活车控卡
     */
    public final void activateSubCard() {
        // Wraps activation of the fixed AID in the same card-emulation off/on bracket used for the
        // first-write parse.
        CCCDigitalKeyUtil.disableCardEmulation(activity);
        CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(context);
        cardActivationSwitch.activateCardWithVerify("A000000809434343444B417631", -1, null);
        CCCDigitalKeyUtil.enableCardEmulation(activity);
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"FirstSessionFlowHandler P2_SUCCESS_FIRST_SESSION and enableCardEmulation");
    }

    /**
     * 存储key
     *
     * @param vehicleId vehicleId
     */
    public final void saveKeyId(String vehicleId) {
        // Runs on a pool thread after parseFirstWriteData and links the vehicle id to keyId,
        // passTypeId and passId in the sub TA info.
        DigitalKeyStateManager.createOrUpdateSubTaInfo(vehicleId, keyId, passTypeId, passId, context);
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"FirstSessionFlowHandler getKeyId " + keyId + " passId = " + passId);
    }

    /**
     * 解析设备发送的firstWriteData
     */
    public final void parseFirstWriteData() {
        // 7F4A carries the validity times and the vehicle id, and 7F4D carries the function data
        // used for the mailbox mapping.
        String responseChallenge = this.firstWriteData.get("7F4A");
        String fuctionData = this.firstWriteData.get("7F4D");
        // Without 7F4A nothing is parsed, so the endpoint, identifiers and keyId keep their
        // earlier values.
        if (TextUtils.isEmpty(responseChallenge)) {
            LogC.errorWithFlagRaw(TAG, "7f4a is empty", false);
            return;
        }
        notAfterTime = TlvParserUtil.getValueByTag(responseChallenge, "51");
        notBeforeTime = TlvParserUtil.getValueByTag(responseChallenge, "52");
        mailboxMapping = CCCDigitalKeyUtil.parseMailboxMapping(fuctionData);
        String vehicleId = TlvParserUtil.getValueByTag(responseChallenge, "4D");

        // For a vehicle whose sub card is already active, the listener gets F3000000 and no
        // endpoint is created.
        if (isVehiclePaired(vehicleId)) {
            LogC.errorWithFlagRaw(TAG, "vehicleId has paired", false);
            if (flowListener != null) {
                flowListener.onNotificationError("F3000000",
                        "NotFoundException", "VEHICLE PAIRED");
            }
            return;
        }
        HashMap<String, String> customFieldsMap = CCCDigitalKeyUtil.buildEndpointInfo(true, passTypeId);
        endPointId = CCCDigitalKeyUtil.derEncodeNoTl(customFieldsMap.get("endpoint_identifier"));
        instanceCaId = CCCDigitalKeyUtil.derEncodeNoTl(customFieldsMap.get("ca_Identifier"));
        // Must come before getEndpointPublicKey, which derives keyId from the endpoint this call
        // sets.
        createEndpoint();
        // 获取keyId
        keyId = CCCDigitalKeyUtil.getEndpointPublicKey(endpoint);

        // Persists the raw 7F4D data under "mailbox_mapping_key_" plus passTypeId.
        UserCenterPreferences.getInstance(context).putString("mailbox_mapping_key_" + passTypeId, fuctionData);
        LogC.debug(TAG, "FirstSessionFlowHandler getKeyId " + keyId + " passId = " + passId);
        // vehicleId is captured by the lambda, so the sub TA info is saved on the pool without
        // blocking this parse.
        ThreadPoolFactory.executeByType(10010, TAG, "createSubTAInfo", () -> saveKeyId(vehicleId));
    }

    /**
     * When an endpoint already exists, the delete-and-recreate path is used with passId; otherwise
     * a fresh one is created. Either way the report records only whether the result is empty.
     */
    public final void createEndpoint() {
        if (isEndpointWritten()) {
            endpoint = DigitalKeyAPDUOperator.getInstance().deleteAndCreateAndReadEndPoint(firstWriteData, endPointId, instanceCaId, mailboxMapping, passId);
            DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"FirstSessionFlowHandler deleteAndcreateAndReadEndPoint empty " + TextUtils.isEmpty(endpoint));
        } else {
            endpoint = DigitalKeyAPDUOperator.getInstance().createAndReadEndPoint(firstWriteData, endPointId, instanceCaId, mailboxMapping);
            DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"FirstSessionFlowHandler createAndReadEndPoint empty " + TextUtils.isEmpty(endpoint));
        }
    }

    /**
     * Clears the listener and stops the timer, so after this no callback reaches the activity.
     */
    public void detachListener() {
        if (flowListener != null) {
            flowListener = null;
        }
        releaseTimer();
    }

    /**
     * 释放timer
     */
    @Override
    public void releaseTimer() {
        // Safe to call repeatedly; with no timer it only logs.
        LogC.infoWithFlag(TAG, "release timer", false);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * 开启nfc timer
     */
    @Override
    public void startTimer() {
        LogC.infoWithFlag(TAG, "start timer", false);
        if (timeoutTimer != null) {
            LogC.infoWithFlag(TAG, "start timer stop exist timer", false);
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // Timer length 10000 in TimeoutTimer's unit, with this handler as the listener.
        timeoutTimer = new TimeoutTimer(10000, this);
        timeoutTimer.start();
    }

    @Override
    public void timeout() {
        LogC.infoWithFlag(TAG, "firstSession timeout", false);
        if (flowListener != null) {
            flowListener.onNotificationError("F3000001", "NotFoundException",
                    "NFC LINK LOSS");
            DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"FirstSessionFlowHandler firstSession timeout");
        }
    }
}
