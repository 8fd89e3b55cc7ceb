/*
 * Writes pass data into a secure-element applet. An entry point first verifies the request
 * signature, then optionally unwraps and renames the card parameters, resolves the applet AID and
 * picks a personalization route by pass kind. Each route builds JSON of keys and data files and
 * sends it to the pass server through personalizeWhiteCardApplet. The server's APDUs then run
 * through executeServerCommand while updateAppletParam is switched on. On success the TA record is
 * updated and reports, events, credentials and default-card steps follow; on failure a
 * write-failure report is sent and notifyResult carries the error code. The writeReason and
 * cardType fields are set by the entry points and read by the later steps, so they must be set
 * before a personalize method runs.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServerApi;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.NfcPassCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.base.utils.TLV;
import com.huawei.wallet.base.utils.TlvUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardCallBack;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.model.AmberHousePersonalizeData;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.model.WhiteCardDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPersonalizeFields;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.OpenHotelCompositeCard;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyPowerOffUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseOperator, which supplies mContext, notifyResult and executeServerCommand, since none
 * of them is declared here. An instance keeps per-write state in writeReason and cardType, so two
 * writes running at once on one instance would share that state.
 */
public class WriteWhiteCardOperator
        extends BaseOperator {
    /**
     * Returned by getTag, which the static nested callback uses because it cannot reach this
     * instance.
     */
    public static final String logTag = "WriteWhiteCardOperator";

    /**
     * Passed as the last argument of every LogUploadOperator.uploadLog call in this class, for
     * both the success upload and the failure uploads.
     */
    public static final int LOG_UPLOAD_CODE = 14;

    /**
     * Preference key that modifyNfcCard resets to an empty string at its end. The two early
     * returns in that method skip the reset.
     */
    public static final String BYD_STATE_KEY = "save_add_byd_state";

    // card params with any of these keys must be renamed before use
    public static final String[] errorCodes =
            new String[] {"E001", "E002", "E003", "E004", "E005"};

    // fields that are personalized explicitly and not copied as extra fields
    public static final String[] cardFieldNames = new String[] {
            "batchcard_info", "card_id", "card_key",
            "card_iv", "card_privateInfo", "card_info",
            "temp_key", "temp_iv", "card_key_iv", "card_internalkey"
    };

    /**
     * Used by exchangeCardParams to rename keys of the unwrapped params and keep all other keys.
     * For example, {"E003":"ab","x":"1"} becomes {"internal_key":"ab","x":"1"}. The keys here are
     * the same strings as errorCodes, so isNeedExchange turns on exactly when one of these keys is
     * present. The map is filled by double-brace initialization, an anonymous HashMap subclass.
     */
    public static final HashMap<String, String> fieldAliasMap =
            new HashMap<String, String>() {
        {
            put("E001", "interaction_key");
            put("E002", "external_key");
            put("E003", "internal_key");
            put("E004", "Data_File_EF01");
            put("E005", "Data_File_EF02");
        }
    };

    /**
     * Issuer id of the TA record, assigned only on modifyNfcCard's TA path. On other paths it
     * keeps whatever an earlier call left, which is null at first. reportWriteFailure and
     * doAfterAppletAndTaSuccess both read it.
     */
    public String cardType;

    /**
     * Set by modifyNfcCard and rewriteNfcCard. The value "update" has several effects:
     * personalizeAppletStandard reuses and deletes the existing ADF, the recharge path skips key
     * creation, saveCardInfoInApplet refuses, and recharge success reports UPDATE_CARD.
     * personalizeAppletHwNfcShare sends the field itself as the operation type.
     */
    public String writeReason;

    /**
     * Created per operator in the constructor with the name "WalletPass". Every personalize and
     * ADF request in this class goes through it.
     */
    public WalletPassServerApi serverApi;

    /**
     * OMA APDU access used by the two save-card-info methods to read card info directly from the
     * applet.
     */
    public IAPDUService apduService;

    public WriteWhiteCardOperator(Context context, BaseResultHandler defaultDealResult) {
        super(context, defaultDealResult);
        this.serverApi = new WalletPassServer(context, "WalletPass");
        this.apduService = OmaApduManager.getInstance(context);
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Linear, case-sensitive scan of cardFieldNames, where a null name never matches.
     * appendExtraFieldsFromJson uses it to avoid copying fields that the personalize methods
     * already place themselves.
     */
    public final boolean isCardFieldName(String fieldName) {
        for (int i = 0; i < cardFieldNames.length; i++) {
            if (cardFieldNames[i].equals(fieldName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic server-driven personalization. It returns true only when all of these hold: the
     * server answers with code 0, the applet parameter switch turns on, the returned APDUs finish
     * with pass return code 0, and any digital-key signing or car-key save step succeeds. The eSE
     * CPLC is sent in the request's iccsn argument.
     */
    public final boolean personalizeApplet(String passType, String packageId, String cardParams,
            String passId) {
        LogC.infoWithFlag(logTag, "[WhiteCard]personalizeApplet: enter", false);
        String iccsn = ESEInfoManager.getInstance(mContext).queryCplc();
        // The pass type group becomes the applet type, and isAmberHouseCard passes override it. An
        // empty value returns false before any server request or secure-element work.
        String appletType = getCardTypeByPassType(passType);
        if (OverseaWhiteCardUtils.isAmberHouseCard(passType, passId, mContext)) {
            appletType = "key_amber_house";
        }
        if (StringUtil.isEmpty(appletType, true)) {
            return false;
        }

        // CCC packages replace this request with the variant that takes the extra argument 1. That
        // variant also carries the pass number, an ADF code and the "create" operation type.
        WhiteCardPersonalizeAppletRequest personalizeRequest =
                new WhiteCardPersonalizeAppletRequest(passType, appletType, iccsn, packageId,
                        PhoneDeviceUtil.getDefaultPhoneModel(), cardParams);
        if (CCCDigitalKeyUtil.isCccPackage(passType)) {
            LogC.infoWithFlag(logTag, "WhiteDigitalKeyPersonalizeAppletRequest: " + passType,
                    false);
            personalizeRequest = new WhiteCardPersonalizeAppletRequest(passType, appletType, iccsn,
                    packageId, PhoneDeviceUtil.getDefaultPhoneModel(), cardParams, 1);
            personalizeRequest.setPassNumber(passId);
            String time = String.valueOf(System.currentTimeMillis());
            // The ADF code is "DF" followed by HEXUtils.stringToHex of the current time in
            // milliseconds as a decimal string, so it depends on the moment of the call.
            personalizeRequest.setAdfCode("DF" + HEXUtils.stringToHex(time));
            personalizeRequest.setAdfOperType("create");
        }
        // ICCE car keys also send their source pass type
        if (CarKeyUtil.isIcceCarKeyType(passType)) {
            personalizeRequest.setSrcPassType(OverseaWhiteCardUtils.getCarKeyPassType(mContext,
                    passType, passId));
        }
        // The response's returnCode decides everything below; only 0 goes on to touch the applet.
        WhiteCardPersonalizeAppletResponse personalizeResponse = serverApi
                .personalizeWhiteCardApplet(personalizeRequest);
        if (0 == personalizeResponse.returnCode) {
            // The switch is turned on before the APDUs run and turned off right after them,
            // whatever their result. If turning it on fails, no command runs and false is
            // returned.
            boolean updateAppletParamResult = WhiteCardCommandSwitchUtils
                    .updateAppletParam(mContext, packageId, true, passType);
            if (!updateAppletParamResult) {
                return false;
            }
            LogC.infoWithFlag(logTag, "[WhiteCard]personalizeApplet updateAppletParam: success",
                    false);

            String transcationId = personalizeResponse.getTransactionId();
            List<ServerAccessAPDU> apduList = personalizeResponse.getApduList();
            // executeServerCommand receives the transaction id, the APDU list, the return code,
            // the applet type, the package and the server's next step. Only a pass return code of
            // 0 counts as success.
            boolean result =
                    0 == executeServerCommand(mContext, transcationId, apduList,
                            personalizeResponse.returnCode, appletType, packageId,
                            personalizeResponse.getNextStep())
                            .getPassReturnCode() ? true : false;

            WhiteCardCommandSwitchUtils.updateAppletParam(mContext, packageId, false, passType);
            LogC.infoWithFlag(logTag,
                    "[WhiteCard]personalizeApplet executeCommand result: " + result, false);

            // sign the digital key
            if (CCCDigitalKeyUtil.isCccPackage(passType)) {
                // For CCC packages a successful run still fails when the routed digital-key API
                // rejects signAndGetX509 on the server's personalized data. When the routing gives
                // no API, signing is skipped and the result stands.
                DigitalKeyRouteApi digitalKeyRouteApi =
                        PassCommonRouter.getDigitalKeyRouteApi(mContext);
                if (result && null != digitalKeyRouteApi) {
                    if (!digitalKeyRouteApi.signAndGetX509(personalizeResponse.getPersonalizedData())) {
                        LogC.infoWithFlag(logTag, "sign and get X509 failed when personalized",
                            false);
                        return false;
                    }
                }
            }
            // After a successful run, BydCarKeyUtils pass types record their key group. The
            // "hwpass.carkey.byd" prefix goes to the TA, and isDenzaCardType types go to the
            // applet. A type matching both runs both, and the second result decides.
            if (result && !StringUtil.isEmpty(passType, true)
                    && BydCarKeyUtils.isBydCarKeyPassType(passType)) {
                HianalyticsSceneInfo appLetMapping =
                        WhiteCardHianalyticsUtil.buildSceneInfo("Wallet_141003", "t_huawei_bk", 20,
                                "key_car");
                WhiteCardHianalyticsUtil.markSceneStart(appLetMapping);
                ErrorInfo errorInfo = new ErrorInfo();
                // Starts true so that a type matching neither check passes unchanged.
                boolean addByd = true;
                if (passType.startsWith("hwpass.carkey.byd")) {
                    addByd = saveCardInfoInTa(passType, passId,
                            packageId, errorInfo);
                }
                if (BydCarKeyUtils.isDenzaCardType(passType)) {
                    addByd =
                            saveCardInfoInApplet(packageId, passId, errorInfo);
                }
                // A failed save reports scene code 8102 with the error description and pass type
                // appended. It then returns false even though the applet APDUs have already run.
                if (!addByd) {
                    LogC.errorWithFlagRaw(logTag,
                            "[WhiteCard]personalizeApplet: saveCardInfoInTA fail ; desc:" + errorInfo
                                    .getDescription(), false);
                    WhiteCardHianalyticsUtil.reportSceneResult(appLetMapping, "001",
                            Integer.parseInt("8102"), "8102",
                            errorInfo.getDescription() + passType, "-1", packageId);
                    return false;
                }
            }
            return result;
        } else {
            LogC.infoWithFlag(logTag,
                    "[WhiteCard]personalizeApplet: fail ; code == " + personalizeResponse.returnCode,
                    false);
            return false;
        }
    }

    /**
     * Sends a single "update" with no ADF code, whatever writeReason holds, after building the key
     * JSON from cardParams. A null bean returns false before any request.
     */
    public final boolean personalizeAppletHwHouseHold(String packageId, String passType,
            String passId, String cardParams) {
        LogC.info(logTag, "[WhiteCard]personalizeAppletHwHouseHold enter. mWriteReason is "
                + writeReason);
        AppletPersonalizeFields bean = generatePersonalizeFieldsFromJson(cardParams);
        JSONObject keyJson = new JSONObject();
        if (bean == null) {
            return false;
        }
        try {
            keyJson.put("Data_File_EF0E", bean.getTempIv());
            // The card key gets a one-byte length prefix through toLengthPrefixedHex. A
            // 32-hex-character key (16 bytes) is stored as "10" followed by the key.
            keyJson.put("Card_Iv_Key_14010233",
                    toLengthPrefixedHex(bean.getCardKey()));
            // EF02 is the SP certificate's public key followed by its signature, read through two
            // separate getSpCertificate calls.
            String cacc =
                    SpServerDataFetcher.getSpCertificate().getPublicKey()
                            + SpServerDataFetcher.getSpCertificate().getSignature();
            keyJson.put("Data_File_EF02", cacc);
            keyJson.put("Data_File_EF03", bean.getTempKey());
            keyJson.put("Data_File_EF04", bean.getCardId());
            keyJson.put("Data_File_0001", bean.getDoorLockId());
        } catch (JSONException e) {
            LogC.error(logTag, "[WhiteCard]personalizeAppletStandard, personalizeJson invalid.");
        }
        if (operateAppletData(packageId, passType, passId, "update",
                keyJson.toString())) {
            LogC.info(logTag, "[WhiteCard]personalizeAppletHwHouseHold success.");
            return true;
        }
        return false;
    }

    public final boolean personalizeAppletHwNfcShare(String packageId, String passType,
            String passId, String cardParams) {
        // cardParams go through unchanged, and writeReason is the operation type, so the server
        // receives whatever reason the entry point stored.
        boolean uploadResult =
                operateAppletData(packageId, passType, passId, writeReason, cardParams);
        if (uploadResult) {
            LogC.info(logTag, "[WhiteCard]personalizeAppletHwNFCShare success.");
            return true;
        }
        return false;
    }

    /**
     * ADF-based personalization with rollback. It picks or allocates a DF in the AFL file, deletes
     * the old ADF on update, creates the ADF with the key JSON, then fills its data files. If
     * either write fails, the pass mapping is removed from the AFL file and the ADF is deleted.
     */
    public final boolean personalizeAppletStandard(String packageId, String passType, String passId,
            String cardParams) {
        LogC.info(logTag, "[WhiteCard]personalizeAppletStandard enter. mWriteReason is "
                + writeReason);
        AppletPersonalizeFields bean = null;
        // A parse failure leaves bean null, and keyJson then stays empty. On a new write
        // addCardKeysAndGetDf then returns "", so the DF check below fails. On an update the
        // mapped DF is still reused.
        try {
            bean = new Gson().fromJson(cardParams, AppletPersonalizeFields.class);
        } catch (JsonSyntaxException e) {
            LogC.error(logTag, "[WhiteCard]personalizeAppletStandard, cardParams invalid.");
        }
        JSONObject keyJson = new JSONObject();
        try {
            if (bean != null) {
                keyJson.put("AppMaintenanceKey_WhiteCardKey_01",
                        bean.getCardKey());
                keyJson.put("AppMaintenanceKey_WhiteCardKey_02",
                        bean.getTempKey());
                keyJson.put("AppMaintenanceKey_Std_TempKey",
                        bean.getTempKey());
                keyJson.put("AppMaintenanceKey_Std_InternalKey",
                        bean.getCardInternalKey());
                keyJson.put("AppMaintenanceKey_Std_CardKey",
                        bean.getCardKey());
            }
        } catch (JSONException e) {
            LogC.error(logTag, "[WhiteCard]personalizeAppletStandard, keyJson invalid.");
        }

        // Holds the mapping from pass id to DF name for this package and pass type. Its toString
        // is the value written to Data_File_A0F9 by buildPersonalizeJson and deleteAdf.
        AFLFile aflFile = new AFLFile(mContext, packageId, passType);
        String dfcode = "";
        // An update reuses the DF already mapped to passId. A new write allocates DF names,
        // records the pass and adds card keys to keyJson.
        if ("update".equals(writeReason)) {
            dfcode = aflFile.getValueByPassId(passId);
        } else {
            dfcode = addCardKeysAndGetDf(bean, keyJson, aflFile,
                    passType, passId);
        }

        if (StringUtil.isEmpty(dfcode, true)) {
            LogC.error(logTag, "[WhiteCard]personalizeAppletStandard, df is empty.");
            return false;
        }

        // On update the old ADF is deleted first, sending the AFL content that still lists this
        // pass. If that delete fails, nothing is created and the method returns false.
        if ("update".equals(writeReason)) {
            LogC.infoWithFlag(logTag,
                    "[WhiteCard]UPDATE, deleteADF begin.", false);
            boolean deleteResult = deleteAdf(packageId, passType, passId, aflFile, dfcode);
            if (!deleteResult) { // delete failed, so the keys are not saved
                LogC.infoWithFlag(logTag,
                        "[WhiteCard]UPDATE, deleteADF fail.", false);
                return false;
            }
        }
        // Keys are created first. The data update is only sent when key creation succeeded,
        // because && short-circuits.
        boolean keysResult = operateAdfData(packageId, passType, passId, dfcode,
                "create", keyJson.toString());
        boolean dataResult = keysResult && operateAdfData(packageId, passType,
                passId, dfcode, "update", buildPersonalizeJson(bean, aflFile, passType).
                        toString());

        if (keysResult && dataResult) {
            LogC.info(logTag, "[WhiteCard]personalizeAppletStandard success.");
            return true;
        } else {
            // Rollback removes the passId mapping before deleteAdf, so the AFL content sent with
            // the delete no longer lists this pass. The delete's own result is ignored.
            aflFile.removeByPassId(passId);
            deleteAdf(packageId, passType, passId, aflFile, dfcode);
            return false;
        }
    }

    /**
     * Same create-then-update sequence as personalizeAppletStandard, but addressed to the whole
     * applet with no DF code. writeCardBySignType routes campus and recharge passes here. Extra
     * cardParams fields are appended to the key JSON.
     */
    public final boolean personalizeAppletStandardNoAdf(String packageId, String passType,
            String passId, String cardParams) {
        LogC.info(logTag, "[WhiteCard]personalizeAppletStandardNoAdf enter. mWriteReason is "
                + writeReason);
        AppletPersonalizeFields bean = generatePersonalizeFieldsFromJson(cardParams);

        // Key names match personalizeAppletStandard; EF0E with the temp iv is also part of the
        // create step here.
        JSONObject keyJson = new JSONObject();
        try {
            keyJson.put("AppMaintenanceKey_WhiteCardKey_01",
                    bean.getCardKey());
            keyJson.put("AppMaintenanceKey_WhiteCardKey_02",
                    bean.getTempKey());
            keyJson.put("AppMaintenanceKey_Std_TempKey",
                    bean.getTempKey());
            keyJson.put("AppMaintenanceKey_Std_InternalKey",
                    bean.getCardInternalKey());
            keyJson.put("AppMaintenanceKey_Std_CardKey",
                    bean.getCardKey());
            keyJson.put("Data_File_EF0E",
                    bean.getTempIv());
            // Recharge cards send two more card keys in the create step; their third key,
            // card_key2, goes in the data update instead.
            if (PassCardInfoUtil.isRechargeCard(passType)) {
                keyJson.put("AppMaintenanceKey_CardKey3", bean.getCardKey3());
                keyJson.put("AppMaintenanceKey_CardKey1", bean.getCardKey1());
            }
        } catch (JSONException e) {
            LogC.error(logTag, "[WhiteCard]personalizeAppletStandardNoAdf, keyJson invalid.");
        }
        // Any top-level cardParams field not in cardFieldNames is copied into keyJson. A clashing
        // name overwrites a key put above.
        appendExtraFieldsFromJson(cardParams, keyJson, passType);

        // A recharge-card update sends only the data JSON and creates no keys; the result of that
        // single call is returned.
        if (TextUtils.equals(writeReason, "update") && PassCardInfoUtil.isRechargeCard(passType)) {
            LogC.info(logTag, "update for potevio for " + passType);
            boolean dataResult = operateAppletData(packageId, passType, passId, "update",
                    buildPersonalizeJson(bean, null, passType).toString());

            if (dataResult) {
                LogC.info(logTag, "[WhiteCard]personalizeAppletStandardNoAdf success.");
                return true;
            } else {
                return false;
            }
        }

        boolean keysResult = operateAppletData(packageId, passType, passId, "create",
                keyJson.toString());
        boolean dataResult = keysResult && operateAppletData(packageId, passType, passId, "update",
                buildPersonalizeJson(bean, null, passType).toString());

        if (keysResult && dataResult) {
            LogC.info(logTag, "[WhiteCard]personalizeAppletStandardNoAdf success.");
            return true;
        } else {
            return false;
        }
    }

    /**
     * The flag is the applet write result from writeCardBySignType. When it is true, only the TA
     * update failed: the uploaded text then uses the 5103 description instead of 4222, and the
     * caller's error code is kept. Otherwise the code becomes 92003. The scene report always uses
     * 2117, and notifyResult always gets 92003.
     */
    public final void reportWriteFailure(String passType, String passId, ErrorInfo errorInfo,
            boolean isAppletKey_UPADTE_FAIL) {
        String reportReturnFailedInt = "4222";
        if (isAppletKey_UPADTE_FAIL) {
            reportReturnFailedInt = "5103";
        }
        // The upload is grouped under cardType, which may still hold a value from an earlier call
        // or null. The text adds the pass type id from PassUtil.getPassTypeId.
        LogUploadOperator.getInstance(mContext)
                .uploadLog(cardType, "001", WhiteCardHianalyticsConstant.CodeDescribe
                        .getDescriptionMap().get(reportReturnFailedInt) + ". passTypeId="
                        + PassUtil.getPassTypeId(mContext, passType, passId),
                LOG_UPLOAD_CODE);
        HianalyticsSceneInfo writeFail = WhiteCardHianalyticsUtil.buildSceneInfo(
                "Wallet_141003",
                cardType,
                10,
                cardType);
        writeFail.setPassTypeId(passType);
        WhiteCardHianalyticsUtil.reportSceneResult(writeFail,
                "001",
                Integer.parseInt("2117"),
                "2117",
                WhiteCardHianalyticsConstant.CodeDescribe
                        .getDescriptionMap().get("2117"), "001", "0");
        if (!isAppletKey_UPADTE_FAIL) {
            errorInfo.setCode(92003);
        }
        errorInfo.setDescription("Write card failure");
        notifyResult(92003, errorInfo);
    }

    /**
     * Reads the card-info response from the applet, takes DF5A as carkeySn and DF8F as carKeyGroup
     * from inside BF50, and has BydCarKeyUtils add the group to the applet under passId. Read and
     * parse problems set code 92011 and return false. The errorInfo must arrive with no code set,
     * because any non-zero code on entry makes the method fail after the read.
     */
    public final boolean saveCardInfoInApplet(String packageId, String passId, ErrorInfo errorInfo) {
        if (StringUtil.isEmpty(passId, true)) {
            LogC.errorWithFlagRaw(logTag, "[WhiteCard]saveCardInfoInApplet: passId id empty",
                    false);
            errorInfo.setCode(92011);
            errorInfo.setDescription("passId is empty");
            return false;
        }
        // The command list comes from WhiteCardUtils.buildCardCmdList for this package, and the
        // last executed command's response is the card info.
        List<ApduCommand> apduList = WhiteCardUtils.buildCardCmdList(packageId);
        ChannelID channelID = new ChannelID();
        ChannelID endChannelId;
        String rapdu = "";
        LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInApplet getCardInfo, " +
                "before OMA_ACCESS_SYNC_LOCK.", false);
        // secure element access is serialized through this lock
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInApplet getCardInfo," +
                    " in OMA_ACCESS_SYNC_LOCK.", false);

            // The whole open, execute and close sequence runs under the shared lock. The channel
            // returned in the task result is closed in both the success and the failure branch.
            TaskResult<ChannelID> startTaskResult = apduService.executeApduList(apduList, channelID);

            endChannelId = startTaskResult.getData();
            if (0 == startTaskResult.getResultCode()) {
                LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInApplet: exec success---", false);
                ApduCommand command = startTaskResult.getLastExecutedCommand();
                if (null != command) {
                    rapdu = command.getRapdu();
                    LogC.infoWithFlag(logTag,
                            "[WhiteCard]saveCardInfoInApplet: data is valid, try to get rapdu", false);
                } else {
                    LogC.errorWithFlagRaw(logTag,
                            "[WhiteCard]saveCardInfoInApplet: read nfc cardinfo fail, data is null",
                            false);
                    errorInfo.setCode(92011);
                    errorInfo.setDescription("failed to read NFC card info with null data");
                }
            } else {
                LogC.errorWithFlagRaw(logTag, "[WhiteCard]saveCardInfoInApplet:" +
                        " failed to read NFC card info---", false);
                errorInfo.setCode(92011);
                errorInfo.setDescription("failed to read NFC card info");
                LogC.infoWithFlag(logTag,
                        "[WhiteCard]saveCardInfoInApplet, resultcode=" +
                                startTaskResult.getResultCode(), false);
            }
            apduService.closeChannel(endChannelId);

            LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInApplet: " +
                    "getCardInfo, after OMA_ACCESS_SYNC_LOCK.", false);
            // The error check comes after closeChannel, so a failed read still releases the
            // channel before returning.
            if (errorInfo.getCode() != 0) {
                return false;
            }
        }

        if (StringUtil.isEmpty(rapdu, true)) {
            LogC.errorWithFlagRaw(logTag, "[WhiteCard]saveCardInfoInApplet: readNFCRet is empty---",
                    false);
            errorInfo.setCode(92011);
            errorInfo.setDescription("NFC card info is empty");
            return false;
        }
        LogC.debugWithFlag(logTag, "[WhiteCard]saveCardInfoInApplet card " +
                "info in applet:" + rapdu, false);
        // The parse has two levels: the response holds BF50, whose value is itself TLV data
        // holding DF5A and DF8F. A missing tag is read as "" and fails with 92011.
        Map<String, TLV> tlvMap = TlvUtils.parseTlvMap(rapdu);
        String tagBf50 = "BF50";
        TLV bf50tlv = tlvMap.get(tagBf50);
        String bf50 = bf50tlv == null ? "" : bf50tlv.getValue();
        if (StringUtil.isEmpty(bf50, true)) {
            LogC.errorWithFlagRaw(logTag, "[WhiteCard]saveCardInfoInTA: level1 value is empty---",
                    false);
            errorInfo.setCode(92011);
            errorInfo.setDescription("level1 value is empty");
            return false;
        }
        Map<String, TLV> tlvMap50 = TlvUtils.parseTlvMap(bf50);
        String carkeySn = tlvMap50.get("DF5A") == null ? "" : tlvMap50.get("DF5A").getValue();
        String carKeyGroup = tlvMap50.get("DF8F") == null ? "" : tlvMap50.get("DF8F").getValue();
        if (StringUtil.isEmpty(carkeySn, true) || StringUtil.isEmpty(carKeyGroup, true)) {
            errorInfo.setCode(92011);
            errorInfo.setDescription("carKeySn or carKeyGroup is empty");
            return false;
        }
        // Do not support save car key info update
        if ("update".equals(writeReason)) {
            LogC.errorWithFlagRaw(logTag, "[pass]saveCardInfoInApplet UPDATE......", false);
            return false;
        } else {
            boolean saveCardInfoResult = BydCarKeyUtils
                    .getInstance(mContext).addCarKeyGroupInApplet(packageId, carkeySn, carKeyGroup,
                            passId);
            if (!saveCardInfoResult) {
                LogC.error(logTag,
                        "[WhiteCard]saveCardInfoInApplet, addCarKeyGroupInApplet failed......");
                // Failure sets only the description; the error code keeps its previous value.
                errorInfo.setDescription("saveCardInfoInApplet: no new key, update failed.");
                return false;
            }
            return saveCardInfoResult;
        }
    }

    /**
     * Uses the same read and two-level TLV parse as saveCardInfoInApplet, then hands carkeySn and
     * carKeyGroup to saveDataInTa. Every exception, including TA system errors thrown by
     * saveDataInTa, becomes false with code 92011. The same entry rule applies: errorInfo must
     * start with no code.
     */
    public final boolean saveCardInfoInTa(String passType, String passId, String packageId,
            ErrorInfo errorInfo) {
        LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInTA: enter", false);
        if (StringUtil.isEmpty(passId, true)) {
            LogC.errorWithFlagRaw(logTag, "[WhiteCard]saveCardInfoInTA: passId id empty", false);
            errorInfo.setCode(92011);
            errorInfo.setDescription("passId is empty");
            return false;
        }
        try {
            List<ApduCommand> apduList = WhiteCardUtils.buildCardCmdList(packageId);
            ChannelID channelID = new ChannelID();
            ChannelID endChannelId;
            String rapdu = "";
            LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInTA getCardInfo, " +
                    "before OMA_ACCESS_SYNC_LOCK.", false);
            // secure element access is serialized through this lock
            synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
                LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInTA getCardInfo, in OMA_ACCESS_SYNC_LOCK.",
                        false);

                TaskResult<ChannelID> startTaskResult =
                        this.apduService.executeApduList(apduList, channelID);

                endChannelId = startTaskResult.getData();
                if (0 == startTaskResult.getResultCode()) {
                    LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInTA: exec success---", false);
                    ApduCommand command = startTaskResult.getLastExecutedCommand();
                    if (null != command) {
                        rapdu = command.getRapdu();
                        LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInTA: data is " +
                                "valid, try to get rapdu", false);
                    } else {
                        LogC.errorWithFlagRaw(logTag, "[WhiteCard]saveCardInfoInTA: read " +
                                "nfc cardinfo fail, data is null", false);
                        errorInfo.setCode(92011);
                        errorInfo.setDescription("failed to read NFC card info with null data");
                    }
                } else {
                    LogC.errorWithFlagRaw(logTag,
                            "[WhiteCard]saveCardInfoInTA: failed to read NFC card info---", false);
                    errorInfo.setCode(92011);
                    errorInfo.setDescription("failed to read NFC card info");
                }
                this.apduService.closeChannel(endChannelId);

                LogC.infoWithFlag(logTag, "[WhiteCard]saveCardInfoInTA: getCardInfo, " +
                        "after OMA_ACCESS_SYNC_LOCK.", false);
                // Returning from inside the synchronized block releases the lock as usual.
                if (errorInfo.getCode() != 0) {
                    return false;
                }
            }
            if (StringUtil.isEmpty(rapdu, true)) {
                LogC.errorWithFlagRaw(logTag,
                        "[WhiteCard]saveCardInfoInTA: readNFCRet is empty---", false);
                errorInfo.setCode(92011);
                errorInfo.setDescription("NFC card info is empty");
                return false;
            }
            LogC.debugWithFlag(logTag, "[WhiteCard]card info in applet:"
                    + rapdu, false);
            // Unlike the applet variant, tag values are read directly. Any failure while parsing
            // them ends in the catch blocks below.
            Map<String, TLV> tlvMap = TlvUtils.parseTlvMap(rapdu);
            String tagBf50 = "BF50";
            TLV bf50tlv = tlvMap.get(tagBf50);
            String bf50 = bf50tlv.getValue();
            if (StringUtil.isEmpty(bf50, true)) {
                LogC.errorWithFlagRaw(logTag,
                        "[WhiteCard]saveCardInfoInTA: level1 value is empty---", false);
                errorInfo.setCode(92011);
                errorInfo.setDescription("level1 value is empty");
                return false;
            }
            Map<String, TLV> tlvMap50 = TlvUtils.parseTlvMap(bf50);
            String carkeySn = tlvMap50.get("DF5A").getValue();
            boolean isSnEmpty = StringUtil.isEmpty(carkeySn, true);
            LogC.infoWithFlag(logTag,
                    "[WhiteCard]saveCardInfoInTA: carKeySn is empty:" + isSnEmpty, false);
            String carKeyGroup = tlvMap50.get("DF8F").getValue();
            boolean isGroupEmpty = StringUtil.isEmpty(carKeyGroup, true);
            LogC.infoWithFlag(logTag,
                    "[WhiteCard]saveCardInfoInTA: carKeyGroup is empty:" + isGroupEmpty, false);
            if (StringUtil.isEmpty(carkeySn, true) || StringUtil.isEmpty(carKeyGroup, true)) {
                errorInfo.setCode(92011);
                errorInfo.setDescription("carKeySn or carKeyGroup is empty");
                return false;
            }
            // The TA save is the last step, so its result, or its exception, decides this method's
            // result.
            return saveDataInTa(passType, passId, carkeySn, carKeyGroup, errorInfo, packageId);
        } catch (WalletTaException.WalletTaSystemErrorException e1) {
            LogC.errorWithFlagRaw(logTag,
                    "[WhiteCard]saveCardInfoInTA: hit WalletTaSystemErrorException when save " +
                            "cardinfo---", false);
            errorInfo.setCode(92011);
            errorInfo.setDescription("hit ta exception when save cardinfo");
            return false;
        } catch (Exception e1) {
            LogC.errorWithFlagRaw(logTag,
                    "[WhiteCard]saveCardInfoInTA: hit exception when save cardinfo---", false);
            errorInfo.setCode(92011);
            errorInfo.setDescription("hit exception when save cardinfo");
            return false;
        }
    }

    /**
     * Merges the applet's key group into the pairs string kept in the TA. The string is read with
     * getTaVersion and written back with deleteSeed. Returns false only when every key of the
     * group is already stored, and then sets only the description. TA system errors propagate to
     * saveCardInfoInTa.
     */
    public final boolean saveDataInTa(String passType, String passId,
        String carkeySn, String carKeyGroup, ErrorInfo errorInfo, String packageId)
        throws WalletTaException.WalletTaSystemErrorException {
        LogC.infoWithFlag(logTag, "[WhiteCard]saveDataInTA: enter", false);
        // This scene is reported with code 8199 after either write branch; the failure branch
        // below returns without reporting it.
        HianalyticsSceneInfo addTARetBydMultikey =
                WhiteCardHianalyticsUtil.buildSceneInfo("Wallet_141003", "t_huawei_bk", 20,
                        "key_car");
        WhiteCardHianalyticsUtil.markSceneStart(addTARetBydMultikey);
        ReportUtil.setReportData(addTARetBydMultikey, passType);
        // stored format: car_key_sn:<sn>|<passId>:<keyId>|...
        String taCarKeyPairs =
                WalletTaManager
                        .getOrInitInstance(mContext)
                        .getTaVersion();
        List<String> carKeyList = new ArrayList<>();
        // the key group is a sequence of two-character key ids
        int begin = 0;
        // Splits the group into two-character ids and drops a trailing odd character. For example,
        // "0102A" gives ["01","02"].
        while (carKeyGroup.length() >= 2 * (begin + 1)) {
            String carKeyRet = carKeyGroup.substring(2 * begin, 2 * begin + 2);
            carKeyList.add(carKeyRet);
            begin++;
        }
        LogC.infoWithFlag(logTag,
                "[WhiteCard]saveDataInTA: applet key group number:" + carKeyList.size(),
                false);
        // An empty stored string or a single-key group replaces the whole stored string. For
        // example, sn "AB", passId "p1" and group "01" give "car_key_sn:AB|p1:01". An empty store
        // with group "0102" stores "p1:0102" as one entry.
        if (StringUtil.isEmpty(taCarKeyPairs, true) || carKeyList.size() == 1) {
            LogC.infoWithFlag(logTag,
                    "[WhiteCard]saveDataInTA: taCarKeyPairs is empty with key num:" +
                            carKeyGroup.length() / 2, false);
            String carKeyPairs =
                    "car_key_sn:" + carkeySn + "|" + passId + ":" + carKeyGroup;
            WalletTaManager.getOrInitInstance(mContext)
                    .deleteSeed(carKeyPairs);
            WhiteCardHianalyticsUtil.reportSceneResult(addTARetBydMultikey,
                    "0",
                    Integer.parseInt("8199"),
                    "8199",
                    "carKeyPairs is empty: " + TextUtils.isEmpty(carKeyPairs)
                            + ",hwpass.carkey.byd", null, packageId);
            LogC.infoWithFlag(logTag, "[WhiteCard]saveDataInTA: add first key success", false);
        } else {
            // Each stored entry other than the car_key_sn one removes its key from the new list.
            // For example, stored "car_key_sn:AB|p1:01" with group "0102" leaves ["02"].
            String[] taKeys = taCarKeyPairs.split("\\|");
            LogC.infoWithFlag(logTag,
                    "[WhiteCard]saveDataInTA: exist key group number:" + (taKeys.length - 1),
                    false);
            for (String s : taKeys) {
                String[] keyPair = s.split(":");
                if (keyPair.length > 1 && !"car_key_sn".equals(keyPair[0])) {
                    if (carKeyList.contains(keyPair[1])) {
                        LogC.debugWithFlag(logTag,
                                "[WhiteCard]saveDataInTA: exist key remove from list:" + keyPair[1],
                                false);
                        carKeyList.remove(keyPair[1]);
                    }
                }
            }
            // An empty list means every key of the applet group is already recorded in the TA.
            if (carKeyList.size() <= 0) {
                LogC.errorWithFlagRaw(logTag,
                        "[WhiteCard]saveCardInfoInTA: no new key, update failed.", false);
                errorInfo.setDescription("saveCardInfoInTA: no new key, update failed.");
                return false;
            } else {
                LogC.infoWithFlag(logTag,
                        "[WhiteCard]saveCardInfoInTA: get new key success:" + carKeyList.size(),
                        false);
            }

            String sessId = carKeyList.get(0); // try to add one key each time
            String subCarKeySn = "car_key_sn:" + carkeySn;
            String oldData = taCarKeyPairs;
            // The sn segment is rebuilt from the current carkeySn, everything from the first '|'
            // on is kept, and the first new key is appended under passId. For example,
            // "car_key_sn:AB|p1:01" with sn "CD", passId "p2" and key "02" becomes
            // "car_key_sn:CD|p1:01|p2:02".
            String newData = oldData.substring(oldData.indexOf('|'));
            String newCarkeyPairs = subCarKeySn + newData;
            newCarkeyPairs = newCarkeyPairs + "|" + passId + ":" + sessId;
            WalletTaManager.getOrInitInstance(mContext)
                    .deleteSeed(newCarkeyPairs);
            LogC.infoWithFlag(logTag, "[WhiteCard]saveDataInTA: add new key success", false);
            WhiteCardHianalyticsUtil.reportSceneResult(addTARetBydMultikey,
                    "0",
                    Integer.parseInt("8199"),
                    "8199",
                    "carKeyPairs is empty: " + TextUtils.isEmpty(newCarkeyPairs)
                            + ",hwpass.carkey.byd", null, packageId);
        }
        return true;
    }

    /**
     * The callback only logs the result code, so the outcome has no effect on the write that has
     * already been reported.
     */
    public final void setDefaultCard(String packageId) {
        LogC.info(logTag, "[WhiteCard]setDefaultCard start");
        SetDefaultCardWhenNotExistCallBack sdcCallBack =
                new SetDefaultCardWhenNotExistCallBack();
        DefaultCardUtil.setDefaultCardWhenNotExist(mContext, packageId, sdcCallBack);
    }

    /**
     * Writes a fixed NFC pass record for the standard car-key type: the constant AID, status 2,
     * the passId and the source pass type looked up for it. The record is saved through
     * updateNfcPassCardInfo.
     */
    public final void saveIccCarKeyInfo(Context context, String passId) {
        LogC.info(logTag, "saveICCECarKeyInfo, enter");
        NfcPassCardInfoItem icce = new NfcPassCardInfoItem();
        icce.setAid("A00000086849434345444B7631");
        icce.setPassType("hwpass.stdcarkey.std");
        icce.setSrcPassType(
                OverseaWhiteCardUtils.getCarKeyPassType(context, "hwpass.stdcarkey.std", passId));
        icce.setPassId(passId);
        icce.setStatus(2);
        WalletCardInfoDBManager.getInstance(context).updateNfcPassCardInfo(icce);
    }

    /**
     * Only "hwpass.stdcarkey.std" writes a record; an empty type and every other type do nothing.
     */
    public final void saveNfcPassCardInfo(Context context, String passType, String passId) {
        if (TextUtils.isEmpty(passType)) {
            LogC.info(logTag, "saveNfcPassCardInfo, passType is empty");
            return;
        }
        switch (passType) {
            case "hwpass.stdcarkey.std":
                saveIccCarKeyInfo(context, passId);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the TA record found by applet AID and returns what isCardValid says about the
     * changed record. The CCC AID returns true without any TA access, and a missing record returns
     * false. Household passes get status 1. Hotel composite cards hand off to
     * OpenHotelCompositeCard.updateTA for their owner pass and keep their status. All other passes
     * get status 2.
     */
    public boolean updateTaInfo(String passId, String packageId, boolean isHouseholdPass) {
        LogC.infoWithFlag(logTag,
                "[WhiteCard]updateTaInfo: start---", false);
        if ("A000000809434343444B417631".equalsIgnoreCase(packageId)) {
            LogC.infoWithFlag(logTag, "this is ccc do not need to updata TA", false);
            return true;
        }
        TACardInfo taCardInfo =
                WalletTaManager.getOrInitInstance(mContext).getCardByAid(packageId);
        if (taCardInfo == null) {
            LogC.infoWithFlag(logTag, "[WhiteCard]updateTaInfo: tainfo == null ; error", false);
            return false;
        }
        LogC.infoWithFlag(logTag,
                "[WhiteCard]updateTaInfo: original status:" + taCardInfo.getStatus(), false);
        if (isHouseholdPass) {
            taCardInfo.setStatus(1);
        } else {
            // For hotel composite cards, the owner pass type and id are read from common fields of
            // the record's second pass type identifier and its card package.
            if (TextUtils.equals(taCardInfo.getIssuerId(), "key_hotel_composite_card")) {
                String secondHotelPass =
                        new IPassManagerImpl().getPassTypeIdentifier2(taCardInfo.getPassType());
                String cardPackage = taCardInfo.getCardPackage();
                String secondHotelPassType =
                        WhiteCardUtils.getCommonFieldValueByPassType(
                                secondHotelPass, cardPackage, "ownerPassType");
                String secondHotelPassId =
                        WhiteCardUtils.getCommonFieldValueByPassType(
                                secondHotelPass, cardPackage, "ownerPassId");
                OpenHotelCompositeCard mOpenHotelCompositeCard =
                        new OpenHotelCompositeCard(mContext, secondHotelPassType, null,
                                        secondHotelPassId);
                mOpenHotelCompositeCard.updateTA();
            } else {
                taCardInfo.setStatus(2);
            }
        }
        taCardInfo.setUpdateTime(System.currentTimeMillis());
        // BydCarKeyUtils types and isHongqiCarKey types use "<passType>.main.id" as the pass id;
        // for example, type "T" gives "T.main.id". Types passing isStdCarKeyValid keep the
        // record's existing pass id, because setPassId is skipped for them.
        String carkeypassId = passId;
        if (BydCarKeyUtils.isBydCarKeyPassType(taCardInfo.getPassType())
            || StandardCardOperator.isHongqiCarKey(taCardInfo.getPassType())) {
            carkeypassId = taCardInfo.getPassType() + ".main.id";
        }

        // isHongqiCarKey types override any status set above with 230 and refresh the update time.
        if (StandardCardOperator.isHongqiCarKey(taCardInfo.getPassType())) {
            LogC.infoWithFlag(logTag, "this is hq_carkey", false);
            taCardInfo.setStatus(230);
            taCardInfo.setUpdateTime(System.currentTimeMillis());
        }

        if (!StandardCardOperator.isStdCarKeyValid(taCardInfo.getPassType())) {
            taCardInfo.setPassId(carkeypassId);
        }
        boolean cardValid =
                WalletTaManager.getOrInitInstance(mContext)
                        .isCardValid(taCardInfo);
        // The NFC pass record is written only for a valid card, and it uses the caller's passId
        // rather than carkeypassId.
        if (cardValid) {
            saveNfcPassCardInfo(mContext, taCardInfo.getPassType(), passId);
        }
        // register barrier
        BcBarrierManager.getInstance(mContext).registerAllBarriers();
        return cardValid;
    }

    /**
     * Picks the personalize route in this order: isAmberHouseCard, campus or recharge, NFC share,
     * household or SHA256withECDSA signing, oversea or card group, then the generic server path.
     * Success needs both the write and updateTaInfo, after which doAfterAppletAndTaSuccess
     * notifies. Any failure goes to reportWriteFailure, which always notifies 92003.
     */
    public final boolean writeCardBySignType(String passType, String passId,
            String cardParams, ErrorInfo errorInfo,
            HianalyticsSceneInfo writeCardsHianalyticsSceneInfo, String appletAid) {
        boolean isOverseaPass = OverseaWhiteCardUtils.isOverseaWhiteCard(passType, passId, mContext);
        boolean isAmberPass = OverseaWhiteCardUtils.isAmberHouseCard(passType, passId, mContext);
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(mContext, passType, passId);
        boolean result;
        if (isAmberPass) {
            // Amber House params are turned into applet data for this AID. Any parse or conversion
            // error, including NoClassDefFoundError, falls back to the raw cardParams. Either way
            // the request uses the source pass type.
            String appletData = cardParams;
            try {
                Gson gson = new Gson();
                AmberHousePersonalizeData amberHouseData =
                        gson.fromJson(cardParams, AmberHousePersonalizeData.class);
                appletData = amberHouseData.getPersonalizeData(mContext, appletAid);
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(logTag, "JsonSyntaxException", false);
            } catch (NoClassDefFoundError e) {
                LogC.errorWithFlagRaw(logTag, "NoClassDefFoundError", false);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(logTag, "Exception", false);
            }
            result = personalizeApplet(srcPassType, appletAid, appletData, passId);
        } else if (StandardCardOperator.isCampusPass(passType)
                || PassCardInfoUtil.isRechargeCard(passType)) {
            result = personalizeAppletStandardNoAdf(appletAid, passType, passId, cardParams);
        } else if (StandardCardOperator.isNfcSharePass(passType)) {
            result = personalizeAppletHwNfcShare(appletAid, passType, passId, cardParams);
        } else if (StandardCardOperator.isHouseholdPass(passType)
                || TextUtils.equals("SHA256withECDSA",
                WhiteCardUtils.getSignAlgorithm(mContext, srcPassType))) {
            result = personalizeAppletHwHouseHold(appletAid, passType, passId, cardParams);
        } else if (isOverseaPass
                || StandardCardOperator.isInCardGroupSet(passType)) {
            result = personalizeAppletStandard(appletAid, passType, passId,
                    cardParams);
        } else {
            result = personalizeApplet(passType, appletAid, cardParams, passId);
        }

        // updateTaInfo runs only when the write succeeded, because && short-circuits.
        if (result && updateTaInfo(passId, appletAid,
                StandardCardOperator.isHouseholdPass(passType))) {
            PassQueryManager.getInstance().updateNotifyData(mContext,
                    passType);
            // Oversea and Amber House passes upload their merchantName as the card name for this
            // AID and card type.
            if (isOverseaPass || isAmberPass) {
                String serviceName = WhiteCardUtils.getCommonFieldValueByPassType(passType,
                        passId, "merchantName");
                PassCommonRouter.getAccessCardHandleApi(mContext)
                        .uploadCardName(mContext, serviceName, appletAid,
                                getCardTypeByPassType(passType));
            }
            if (!isAmberPass) {
                reportToIm(passType, passId);
            }
            doAfterAppletAndTaSuccess(srcPassType, passType, passId,
                    writeCardsHianalyticsSceneInfo, appletAid);
            if (CarKeyUtil.isCarKeyPassType(passType)) {
                CarKeyPowerOffUtil.setPowerOffEnabled(true);
            }
            BydCarKeyUtils.addBydCarKeyPass(passType, passId);
            return true;
        } else {
            // Passing result lets reportWriteFailure tell a TA failure (true) apart from a write
            // failure (false).
            reportWriteFailure(passType, passId, errorInfo, result);
            return false;
        }
    }

    /**
     * Temporary keys and CCC digital keys are skipped. Every other pass reports through
     * PassReportManager.reportByPass with the arguments 3 and 0.
     */
    public final void reportToIm(String passType, String passId) {
        if (WhiteCardUtils.isTempKey(passType, passId)) {
            LogC.infoWithFlag(logTag, "temp key, do not report IM", false);
            return;
        }
        if (CCCDigitalKeyUtil.isCccPackage(passType)) {
            LogC.infoWithFlag(logTag, "digital key, do not report IM", false);
            return;
        }
        PassReportManager reportManager = new PassReportManager(mContext);
        reportManager.reportByPass(passType, passId, 3, 0);
    }

    /**
     * Verifies the signature over a request JSON built from the params and reason as received,
     * then unwraps the params, resolves the applet AID and writes. The order matters: moving
     * exchangeCardParams before the check would verify the converted params instead. A bad
     * signature uploads a log, reports 3103 and notifies 92001. An empty AID notifies 92006. Only
     * a successful write returns true.
     */
    public final boolean writeCardInternal(String passType, String passId, String cardParams,
            String writeReason, String signature, ErrorInfo errorInfo,
            HianalyticsSceneInfo writeCardsHianalyticsSceneInfo, boolean isReferenceSign) {
        boolean result = false;
        String requestJson =
                WhiteCardUtils.buildRequestJson(mContext, passType, passId,
                        cardParams, writeReason, "blank_card_write_card");

        if (WhiteCardUtils.createVerifySignature(mContext, signature, requestJson, isReferenceSign)) {
            cardParams = exchangeCardParams(cardParams);
            String appletAID;
            // Oversea, Amber House and the password-free eid type use the applet the TA has for
            // their source pass type, falling back to the pass type itself when no source type is
            // stored. Other passes get their AID from WhiteCardUtils.
            boolean isOveseaWhiteCard =
                    (OverseaWhiteCardUtils.isOverseaWhiteCard(passType, passId, mContext)
                            || OverseaWhiteCardUtils.isAmberHouseCard(passType, passId, mContext)
                            || TextUtils.equals("hwpass.eid.passwordfree", passType));
            if (!isOveseaWhiteCard) {
                appletAID =
                        WhiteCardUtils.getWhiteCardAid(mContext, passType,
                                passId);
            } else {
                String srcPassType = OverseaWhiteCardUtils.getSrcPassType(mContext, passType, passId);
                if (TextUtils.isEmpty(srcPassType)) {
                    srcPassType = passType;
                }
                // The applet is the one already opened for the source pass type in the TA.
                TACardInfo srcCardInfo = WalletTaManager.getInstance(mContext).getCardInfoByPassType(srcPassType);
                appletAID = srcCardInfo == null ? null : srcCardInfo.getAid();
            }
            LogC.debug(logTag, "[WhiteCard] aid" + appletAID);
            // A missing TA record and an empty AID both end here with code 92006.
            if (TextUtils.isEmpty(appletAID)) {
                LogC.infoWithFlag(logTag, "[WhiteCard]requestAccessCardSec: data is null---",
                        false);
                errorInfo.setCode(92006);
                errorInfo.setDescription("parameter is empty");
                notifyResult(92006, errorInfo);
            } else {
                result = writeCardBySignType(passType, passId, cardParams, errorInfo,
                        writeCardsHianalyticsSceneInfo, appletAID);
                LogC.info(logTag, "[WhiteCard]writeCardSign result is " + result);
            }
            // CCC digital keys and ICCE car keys do not apply for a credential here
            if (result && !CCCDigitalKeyUtil.isCccPackage(passType)
                    && !CarKeyUtil.isIcceCarKeyType(passType)) {
                // This runs after writeCardBySignType has already notified success. ICCE car keys
                // get their credential inside doAfterAppletAndTaSuccess, before that notification.
                WhiteCardCredentialUtils.applyCredential(mContext, appletAID, passType,
                        passId);
            }
        } else {
            LogUploadOperator.getInstance(mContext)
                    .uploadLog(BackupRecoveryUtil.getPassTypeGroup(passType, mContext),
                            "001",
                            WhiteCardHianalyticsConstant.CodeDescribe
                                    .getDescriptionMap().get("3103")
                                    + ". passTypeId=" + passType,
                    LOG_UPLOAD_CODE);
            errorInfo.setCode(92001);
            errorInfo.setDescription("the signature is wrong");
            WhiteCardHianalyticsUtil.reportSceneResult(writeCardsHianalyticsSceneInfo,
                    "Wallet_141003001",
                    Integer.parseInt("3103"),
                    "3103",
                    WhiteCardHianalyticsConstant.CodeDescribe
                            .getDescriptionMap().get("3103"), "-1", "0");
            notifyResult(92001,
                    errorInfo);
        }
        return result;
    }

    public boolean personalizeAppletWithData(String passType, String packageId, String cardParams,
                                         String passId) {
        // An empty package id fails before any server call; otherwise this is the generic
        // personalizeApplet path with the given pass id.
        if (StringUtil.isEmpty(packageId, true)) {
            return false;
        }
        return personalizeApplet(passType,packageId, cardParams, passId);
    }

    public boolean personalizeAppletSimple(String passType, String packageId, String cardParams) {
        // Uses an empty pass id, so CCC requests send an empty pass number, and the car-key save
        // steps fail on their passId check.
        if (StringUtil.isEmpty(packageId, true)) {
            return false;
        }
        return personalizeApplet(passType,packageId, cardParams, "");
    }

    /**
     * Sends the applet's data (params, as JSON) to the server under operType ("create",
     * "update", "delete" or the write reason) and runs the commands it returns on the applet.
     */
    public final boolean operateAppletData(String packageId, String passType, String passId,
            String operType, String params) {
        // A null ADF code addresses the applet itself. The household, NFC share and no-ADF routes
        // use this form.
        return operateAdfData(packageId, passType, passId, null, operType, params);
    }

    /**
     * As operateAppletData, for the ADF adfCode inside the applet. The server call and the
     * command run follow personalizeApplet.
     */
    public final boolean operateAdfData(String packageId, String passType, String passId,
            String adfCode, String operType, String params) {
        return operateAdfData(packageId, passType, passId, adfCode, operType, params, null);
    }

    /** As above; a non-empty srcPassType is sent as the request's source pass type. */
    public final boolean operateAdfData(String packageId, String passType, String passId,
            String adfCode, String operType, String params, String srcPassType) {
        // The applet type is chosen the same way as in personalizeApplet, and an empty type again
        // stops the call before any request.
        String appletType = getCardTypeByPassType(passType);
        if (OverseaWhiteCardUtils.isAmberHouseCard(passType, passId, mContext)) {
            appletType = "key_amber_house";
        }
        if (StringUtil.isEmpty(appletType, true)) {
            return false;
        }
        // Pass number, ADF code and operation type are always set, even when null; the source pass
        // type is set only when it is non-empty.
        WhiteCardPersonalizeAppletRequest request = new WhiteCardPersonalizeAppletRequest(passType,
                appletType, ESEInfoManager.getInstance(mContext).queryCplc(), packageId,
                PhoneDeviceUtil.getDefaultPhoneModel(), params);
        request.setPassNumber(passId);
        request.setAdfCode(adfCode);
        request.setAdfOperType(operType);
        if (!StringUtil.isEmpty(srcPassType, true)) {
            request.setSrcPassType(srcPassType);
        }
        WhiteCardPersonalizeAppletResponse response = serverApi.personalizeWhiteCardApplet(request);
        // A null response or non-zero code fails before the applet parameter switch is touched.
        if (response == null || 0 != response.returnCode) {
            LogC.infoWithFlag(logTag, "[WhiteCard]operateAdfData " + operType + " server failed", false);
            return false;
        }
        // Same on-run-off bracket around executeServerCommand as in personalizeApplet. The switch
        // is turned off whatever the command result.
        if (!WhiteCardCommandSwitchUtils.updateAppletParam(mContext, packageId, true, passType)) {
            return false;
        }
        boolean result = 0 == executeServerCommand(mContext, response.getTransactionId(),
                response.getApduList(), response.returnCode, appletType, packageId,
                response.getNextStep()).getPassReturnCode();
        WhiteCardCommandSwitchUtils.updateAppletParam(mContext, packageId, false, passType);
        LogC.infoWithFlag(logTag, "[WhiteCard]operateAdfData " + operType + " result: " + result, false);
        return result;
    }

    /**
     * The card type the server and the reports use for a pass type: its pass type group
     * ("key_accesscard", "key_household", ...), or "" when none is stored.
     */
    public final String getCardTypeByPassType(String passType) {
        // An empty result makes personalizeApplet and operateAdfData return false before building
        // a request.
        return OverseaWhiteCardUtils.getPassTypeGroup(passType, mContext);
    }

    /**
     * Writes a card whose rewrite the user has confirmed (WhiteCardUtils.writeBlankCard): as
     * modifyNfcCard, without the blank check that hands such cards to MainActivity.
     */
    public boolean rewriteNfcCard(String passType, String passId, String cardParams,
            String writeReason, String signature) {
        // Always passes isReferenceSign as false and a fresh ErrorInfo, so the caller learns
        // details only through notifyResult and the boolean result.
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.buildSceneInfo("Wallet_141003",
                "t_huawei_bk", 10, getCardTypeByPassType(passType));
        WhiteCardHianalyticsUtil.markSceneStart(sceneInfo);
        this.writeReason = writeReason;
        return writeCardInternal(passType, passId, cardParams, writeReason, signature,
                new ErrorInfo(), sceneInfo, false);
    }

    /**
     * Entry point for a write request. Oversea, card-group and CCC passes go straight to
     * writeCardInternal; all others need a TA record. A record with non-zero status whose type
     * isCardNotBlank does not exempt is not written here. With no reason it fails with 92004 and a
     * 3104 report. The ecard pass type compared below at status 2 just notifies success. Otherwise
     * the data is handed to MainActivity. Only a direct write can return true.
     */
    public boolean modifyNfcCard(String passType, String passId, String cardParams,
            String writeReason, String signature, WhiteCardCallBack callBack,
            boolean isReferenceSign) {
        ErrorInfo errorInfo = new ErrorInfo();
        HianalyticsSceneInfo writeCardsHianalyticsSceneInfo =
                WhiteCardHianalyticsUtil.buildSceneInfo(
                        "Wallet_141003",
                        "t_huawei_bk",
                        10,
                        getCardTypeByPassType(passType));
        WhiteCardHianalyticsUtil.markSceneStart(writeCardsHianalyticsSceneInfo);

        this.writeReason = writeReason;
        LogC.infoWithFlag(logTag, "[WhiteCard]modifyNFCCard Begin:", false);
        if (OverseaWhiteCardUtils.isOverseaWhiteCard(passType, passId,
                mContext)
                || StandardCardOperator.isInCardGroupSet(passType)
                || CCCDigitalKeyUtil.isCccPackage(passType)) {
            return writeCardInternal(passType, passId, cardParams, writeReason, signature,
                    errorInfo, writeCardsHianalyticsSceneInfo, isReferenceSign);
        }
        // A missing TA record returns false without calling notifyResult.
        TACardInfo cardInfoByPass =
                WalletTAProxy.getTaInfo(mContext, passType, passId);
        if (cardInfoByPass == null) {
            LogC.info(logTag, "writePass: cardInfoByPass is null");
            return false;
        }

        // cardType is set only on this path, for later use by the failure report and the success
        // log upload.
        cardType = cardInfoByPass.getIssuerId();
        LogC.infoWithFlag(logTag,
                "[WhiteCard]writePass: tainfo status:" + cardInfoByPass.getStatus(),
                false);
        boolean result = false;
        if (isCardNotBlank(cardInfoByPass, passType)) {
            if (StringUtil.isEmpty(writeReason, true)) {
                errorInfo.setCode(92004);
                errorInfo.setDescription("Reason cannot be empty unless it is the first time to write the card");
                WhiteCardHianalyticsUtil.reportSceneResult(writeCardsHianalyticsSceneInfo,
                        "Wallet_141003001",
                        Integer.parseInt("3104"),
                        "3104",
                        WhiteCardHianalyticsConstant.CodeDescribe
                                .getDescriptionMap().get("3104"), "-1", "0");
                notifyResult(92004,
                        errorInfo);
            } else if (TextUtils.equals(passType, "hwpass.huawei.welink.pass.ecard")
                    && cardInfoByPass.getStatus() == 2) {
                notifyResult(0, null);
            } else {
                WhiteCardDataInfo whiteCardDataInfo = new WhiteCardDataInfo();
                whiteCardDataInfo.setPassTypeId(passType);
                whiteCardDataInfo.setPassId(passId);
                whiteCardDataInfo.setCardParams(cardParams);
                whiteCardDataInfo.setReason(writeReason);
                whiteCardDataInfo.setSign(signature);
                // The request travels as an Intent extra keyed "blank_card_write_card".
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity.
                Intent intent = new Intent();
                intent.setClassName(mContext.getPackageName(),
                        "com.huawei.wallet.view.MainActivity");
                intent.putExtra("blank_card_write_card", whiteCardDataInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startContextActivity(mContext, intent);
            }
        } else {
            result = writeCardInternal(passType, passId, cardParams, writeReason, signature,
                    errorInfo, writeCardsHianalyticsSceneInfo, isReferenceSign);
        }
        LogC.infoWithFlag(logTag, "[WhiteCard]modifyNFCCard End.", false);

        // Reached by the TA paths only; the direct write at the top returns before this reset.
        UserCenterPreferences.getInstance(mContext).putString(BYD_STATE_KEY, "");

        return result;
    }

    /**
     * SDK write without a signature check. It runs personalizeApplet, then updateTaInfo as a
     * non-household pass. The outcome is returned in the response info instead of through
     * notifyResult. A null AID gives 92006, and either step failing gives 92003.
     */
    public PassAccessResponseInfo writePassSdk(String passType, String passId,
                                         String appletAid, String cardParams) {
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        LogC.infoWithFlag(logTag, "[WhiteCard]writePassSDK: enter",
                false);
        if (appletAid == null) {
            LogC.infoWithFlag(logTag, "[WhiteCard]writePassSDK: data is null---", false);
            passAccessResponseInfo.setReturnCode(92006);
            passAccessResponseInfo.setReturnDesc("parameter is empty");
            return passAccessResponseInfo;
        }
        if (personalizeApplet(passType,appletAid, cardParams, passId)) {
            if (updateTaInfo(passId, appletAid, false)) {
                passAccessResponseInfo.setReturnCode(0);
                passAccessResponseInfo.setReturnDesc("success");
            } else {
                passAccessResponseInfo.setReturnCode(92003);
                passAccessResponseInfo.setReturnDesc("Write card failure");
            }
        } else {
            passAccessResponseInfo.setReturnCode(92003);
            passAccessResponseInfo.setReturnDesc("Write card failure");
        }
        return passAccessResponseInfo;
    }

    /**
     * Allocates DF names in the AFL file for the pass and adds card keys to keyJson. Each batch
     * card gets its own DF and a numbered key; two cards, for example, give
     * AppMaintenanceKey_Std_CardKey1 and CardKey2. The method then returns "DF01" whatever names
     * were allocated. A single card gets one DF and the plain key. A null bean returns "".
     */
    public final String addCardKeysAndGetDf(AppletPersonalizeFields bean, JSONObject keyJson,
                                AFLFile aflFile, String passType, String passId) {
        String dfcode = "";
        int errorCode = 0;
        String errorCodeStr = "";
        if (bean != null) {
            try {
                ArrayList<AppletPersonalizeFields> batchCards = bean.getBatchcardInfos();
                if (batchCards != null && batchCards.size() > 0) {
                    int keyIndex = 1;
                    for (AppletPersonalizeFields subBean : batchCards) {
                        String key = "AppMaintenanceKey_Std_CardKey"
                                + keyIndex;
                        keyJson.put(key, subBean.getCardKey());

                        dfcode = aflFile.nextDfName();
                        LogC.debugWithFlag(logTag, "dfcode: " + dfcode, false);
                        // A non-zero code stops the loop early; the keys already put stay in
                        // keyJson.
                        errorCode = aflFile.addReaderMatchValue(dfcode, passId);
                        if (errorCode != 0) {
                            break;
                        }
                        keyIndex++;
                    }
                    // batch cards are addressed through DF01
                    dfcode = "DF01";
                } else {
                    dfcode = aflFile.nextDfName();
                    LogC.debugWithFlag(logTag, "batchCards empty dfcode: " + dfcode, false);
                    errorCode = aflFile.addReaderMatchValue(dfcode, passId);
                    keyJson.put("AppMaintenanceKey_Std_CardKey",
                            bean.getCardKey());
                }
            } catch (JSONException e) {
                LogC.error(logTag, "[WhiteCard]personalizeAppletStandard, keyJson invalid.");
            }
        }
        errorCodeStr = Integer.toString(errorCode);
        // Any non-zero addReaderMatchValue code is reported under scene Wallet_242003 with that
        // code. The method then returns "", which makes personalizeAppletStandard fail at its DF
        // check.
        if (errorCode != 0) {
            LogC.error(logTag, "[WhiteCard]personalizeAppletStandard, add failed, errorCode："
                    + errorCodeStr);

            String passTypeGroup = BackupRecoveryUtil.getPassTypeGroup(passType, mContext);
            HianalyticsSceneInfo addaflFail =
                    WhiteCardHianalyticsUtil.createSceneInfo(
                            "Wallet_242003",
                            passTypeGroup,
                            10);
            WhiteCardHianalyticsUtil.markSceneStart(addaflFail);
            addaflFail.setPassTypeGroup(passTypeGroup);
            addaflFail.setPassTypeId(PassUtil.getPassTypeId(mContext, passType, passId));
            WhiteCardHianalyticsUtil.reportSceneResult(addaflFail,
                    "Wallet_242003001",
                    errorCode,
                    errorCodeStr, WhiteCardHianalyticsConstant.CodeDescribe
                            .getDescriptionMap().get(errorCodeStr), "-1", "0");
            return "";
        }
        return dfcode;
    }

    /**
     * Copies each top-level cardParams field not in cardFieldNames into keyJson as a string.
     * Campus fields get a one-byte hex length prefix: "A1B2C3" is 3 bytes, so it becomes
     * "03A1B2C3". A JSON error stops the copy, and fields already copied stay.
     */
    public final void appendExtraFieldsFromJson(String cardParams, JSONObject keyJson,
                                            String passType) {
        try {
            JSONObject json = new JSONObject(cardParams);
            for (Iterator<String> localIterator = json.keys(); localIterator.hasNext(); ) {
                String key = String.valueOf(localIterator.next());
                if (!isCardFieldName(key)) {
                    if (isCampusCardField(passType, key)) {
                        String len = HexByteHelper.intToHex(JSONHelper.optString(json,
                                key).length() / 2);
                        if (len.length() == 1) {
                            len = "0" + len;
                        }
                        keyJson.put(key, len + JSONHelper.optString(json, key));
                    } else {
                        keyJson.put(key, JSONHelper.optString(json, key));
                    }
                }
            }
        } catch (JSONException e) {
            LogC.error(logTag, "[WhiteCard] appendExtraFieldsFromJson, cardParams invalid.");
        }
    }

    /**
     * Prefixes hex text with its byte count in hex, padded to two digits. For example, "00112233"
     * (4 bytes) becomes "0400112233". An odd length rounds the count down. Null or empty input
     * gives "".
     */
    public final String toLengthPrefixedHex(String value) {
        if (!TextUtils.isEmpty(value)) {
            String len = HexByteHelper.intToHex(value.length() / 2);
            if (len.length() == 1) {
                len = "0" + len;
            }
            return len + value;
        }
        return "";
    }

    /**
     * Runs the success steps in this order: the kit event, the success log upload, the 3105 scene
     * report, the card-opened report, the ICCE credential, notifyResult(0), and finally the
     * default-card step.
     */
    public final void doAfterAppletAndTaSuccess(String srcPassType, String passType, String passId,
            HianalyticsSceneInfo writeCardsHianalyticsSceneInfo, String appletAid) {
        String actualPassId = passId;
        String reportEventType = "RECEIVE_CARD";
        // A recharge-card update reports UPDATE_CARD under the serial number of the linked device
        // pass when there is one, else under the caller's pass id.
        if (TextUtils.equals(writeReason, "update")
                && PassCardInfoUtil.isRechargeCard(passType)) {
            LogC.info(logTag, "doAfterAppletAndTaSuccess update for potevio");
            LinkDevicePass take3 =
                    OverseaWhiteCardUtils.getLinkDevicePass3(mContext, passType, passId);
            reportEventType = "UPDATE_CARD";
            if (take3 != null) {
                actualPassId = take3.getSerialNumber();
            }
        }
        String actualPassIdLog = PassUtil.maskPassId(actualPassId);
        LogC.info(logTag, "doAfterAppletAndTaSuccess reportEventType " + reportEventType
                + "passTypeId " + passType + " reportPassId " + actualPassIdLog);
        ReportWalletKitEventManager.getInstance(mContext)
            .reportWalletKitEvent(reportEventType, passType, actualPassId, "", null);
        // The success upload is skipped when cardType is null or empty.
        if (!TextUtils.isEmpty(cardType)) {
            LogUploadOperator.getInstance(mContext)
                    .uploadLog(cardType, "0", "", LOG_UPLOAD_CODE);
        }
        ReportUtil.setReportData(writeCardsHianalyticsSceneInfo, passType);
        // The scene text is the 3105 description followed by the source pass type, or by the pass
        // type when no source type exists.
        WhiteCardHianalyticsUtil.reportSceneResult(writeCardsHianalyticsSceneInfo,
                "0",
                Integer.parseInt("3105"),
                "3105",
                WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap()
                    .get("3105")
                    + (TextUtils.isEmpty(srcPassType) ? passType : srcPassType), "0", "0");
        NfcHianalyticsUtil.reportCardOpened(mContext, appletAid, "",
                "t_huawei_bk", 6);

        boolean isCarKeyType = CarKeyUtil.isIcceCarKeyType(passType);
        if (isCarKeyType) {
            // The ICCE credential is applied before notifyResult, unlike the credential that
            // writeCardInternal applies for other passes.
            WhiteCardCredentialUtils.applyCredential(mContext, appletAid, passType, passId);
        }
        notifyResult(0, null);
        // No default card is set for isHongqiCarKey types, household passes, ICCE car keys failing
        // the owner check, the CCC AID, the password-free eid type or the hotel loyalty type.
        // Every other pass calls setDefaultCard.
        if (!(StandardCardOperator.isHongqiCarKey(passType)
                || (CarKeyUtil.isIcceCarKeyType(passType)
                && !CarKeyUtil.isIcceCarKeyOwner(passType, passId))
                || StandardCardOperator.isHouseholdPass(passType))) {
            if ("A000000809434343444B417631".equals(appletAid)) {
                LogC.info(logTag, "is CCC_AID");
                return;
            }
            if (!"hwpass.eid.passwordfree".equals(passType)
                    && !TextUtils.equals("hwpass.type.loyalty.hotel", passType)) {
                setDefaultCard(appletAid);
            }
        }
    }

    /**
     * Acts only when cardParams is JSON holding both appletParamsSec and transKeySec. The TA field
     * named by transKeySec is hex-decoded as UTF-8 and split in half into key and iv. AesCbc.n is
     * then called on appletParamsSec with them. The result, cut after its last '}', replaces
     * cardParams, with keys renamed when isNeedExchange finds any. Every other input and every
     * error returns cardParams unchanged.
     */
    public final String exchangeCardParams(String cardParams) {
        LogC.infoWithFlag(logTag, "[WhiteCard]exchangeCardParams:enter", false);
        if (!StringUtil.isEmpty(cardParams, true)) {
            try {
                JSONObject decryInternalKeyJson = new JSONObject(cardParams);
                if (decryInternalKeyJson.has("appletParamsSec")
                        && decryInternalKeyJson.has("transKeySec")) {
                    String transkey = decryInternalKeyJson.getString("transKeySec");

                    String aeskeyEntity =
                            WalletTaManager.getOrInitInstance(mContext)
                                    .getCardField(transkey);
                    String t = new String(TlvUtil.hexToBytes(aeskeyEntity), "utf-8");
                    LogC.infoWithFlag(logTag,
                            "[WhiteCard]exchangeCardParams:get transKeySec success", false);

                    // first half is the AES key, second half the IV
                    int length = t.length();
                    // A 64-character text, for example, gives a 32-character key and a
                    // 32-character iv, each hex-decoded to 16 bytes. Fewer than 32 characters
                    // leaves cardParams as it was.
                    if (length >= 32) {
                        String key = t.substring(0, length / 2);
                        String iv = t.substring(length / 2, length);
                        LogC.infoWithFlag(logTag,
                                "[WhiteCard]exchangeCardParams:split key and iv success",
                                false);
                        String appletParamsSec = decryInternalKeyJson.getString("appletParamsSec");
                        String value = AesCbc.n(appletParamsSec,
                                TlvUtil.hexToBytes(key), TlvUtil.hexToBytes(iv));
                        LogC.infoWithFlag(logTag,
                                "[WhiteCard]exchangeCardParams:get appletParamsSec success",
                                false);
                        // Text after the last closing brace is dropped. With no '}', lastIndexOf
                        // gives -1 and the value becomes "". That fails to parse, so cardParams
                        // stays unchanged.
                        if (value.length() > 0) {
                            int end = value.lastIndexOf("}");
                            value = value.substring(0, end + 1);
                        }

                        LogC.infoWithFlag(logTag,
                                "[WhiteCard]exchangeCardParams:begin to exchange cardParam",
                                false);
                        JSONObject tmp = new JSONObject(value);
                        JSONObject dst = new JSONObject();
                        boolean isExchange = false;
                        // Keys with empty names are dropped while renaming. The renamed object is
                        // used only if at least one key was copied.
                        if (isNeedExchange(tmp)) {
                            for (Iterator<String> localIterator = tmp.keys();
                                    localIterator.hasNext(); ) {
                                String fieldName = String.valueOf(localIterator.next());
                                if (!StringUtil.isEmpty(fieldName, true)) {
                                    isExchange = true;
                                    dst.put(StringUtil
                                            .isEmpty(fieldAliasMap.get(fieldName), true) ?
                                            fieldName : fieldAliasMap.get(fieldName),
                                            tmp.get(fieldName));
                                }
                            }
                            if (isExchange) {
                                LogC.infoWithFlag(logTag,
                                        "[WhiteCard]exchangeCardParams:success to exchangeCardParams",
                                        false);
                                cardParams = dst.toString();
                            }
                        } else {
                            LogC.infoWithFlag(logTag,
                                    "[WhiteCard]exchangeCardParams:no need to " +
                                    "exchange before send to TSM", false);
                            // Without alias keys the unwrapped JSON is still used, as
                            // re-serialized by JSONObject.
                            cardParams = tmp.toString();
                        }
                    }
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag,
                        "[WhiteCard]exchangeCardParams:failed with json exception", true);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.errorWithFlagRaw(logTag,
                        "[WhiteCard]exchangeCardParams:failed to decrypt by TEE," +
                                " with WalletTaSystemErrorException", true);
            } catch (UnsupportedEncodingException e) {
                LogC.errorWithFlagRaw(logTag,
                        "[WhiteCard]exchangeCardParams:failed with UnsupportedEncodingException: ",
                        true);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(logTag,
                        "[WhiteCard]exchangeCardParams:failed with RuntimeException: ", true);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(logTag,
                        "[WhiteCard]exchangeCardParams:failed with Exception: ", true);
            }
        }

        LogC.infoWithFlag(logTag, "[WhiteCard]exchangeCardParams:end", false);
        return cardParams;
    }

    /**
     * With non-empty batchcard_info, Gson maps the whole JSON, so the keys must match
     * AppletPersonalizeFields' serialized names. Otherwise each listed key that is present and
     * non-empty is copied through its setter. Invalid JSON returns an empty, non-null bean.
     */
    public final AppletPersonalizeFields generatePersonalizeFieldsFromJson(String cardParams) {
        AppletPersonalizeFields appletPersonalizeFields = new AppletPersonalizeFields();
        try {
            JSONObject cardParamsJson = new JSONObject(cardParams);
            String batchCardInfo = JSONHelper.optString(cardParamsJson, "batchcard_info");
            if (!StringUtil.isEmpty(batchCardInfo, false)) {
                return new Gson().fromJson(cardParams, AppletPersonalizeFields.class);
            } else {
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_id"), false)) {
                    appletPersonalizeFields.setCardId(JSONHelper.optString(cardParamsJson, "card_id"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_key"), false)) {
                    appletPersonalizeFields.setCardKey(JSONHelper.optString(cardParamsJson, "card_key"));
                }
                // card_key1, card_key2, card_key3 and cardInfoTransRecord are not in
                // cardFieldNames. personalizeAppletStandardNoAdf therefore also copies them into
                // its key JSON as extra fields.
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_key1"), false)) {
                    appletPersonalizeFields.setCardKey1(JSONHelper.optString(cardParamsJson, "card_key1"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_key2"), false)) {
                    appletPersonalizeFields.setCardKey2(JSONHelper.optString(cardParamsJson, "card_key2"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_key3"), false)) {
                    appletPersonalizeFields.setCardKey3(JSONHelper.optString(cardParamsJson, "card_key3"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_iv"), false)) {
                    appletPersonalizeFields.setCardIv(JSONHelper.optString(cardParamsJson, "card_iv"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_privateInfo"), false)) {
                    appletPersonalizeFields.setCardPrivateInfo(JSONHelper.optString(cardParamsJson, "card_privateInfo"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "cardInfoTransRecord"), false)) {
                    appletPersonalizeFields.setCardInfoTransRecord(JSONHelper.optString(cardParamsJson, "cardInfoTransRecord"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_info"), false)) {
                    appletPersonalizeFields.setCardInfo(JSONHelper.optString(cardParamsJson, "card_info"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "temp_key"), false)) {
                    appletPersonalizeFields.setTempKey(JSONHelper.optString(cardParamsJson, "temp_key"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "temp_iv"), false)) {
                    appletPersonalizeFields.setTempIv(JSONHelper.optString(cardParamsJson, "temp_iv"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_key_iv"), false)) {
                    appletPersonalizeFields.setCardKeyIv(JSONHelper.optString(cardParamsJson, "card_key_iv"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(cardParamsJson, "card_internalkey"), false)) {
                    appletPersonalizeFields.setCardInternalKey(JSONHelper.optString(cardParamsJson, "card_internalkey"));
                }
                return appletPersonalizeFields;
            }
        } catch (JSONException e) {
            LogC.info(logTag, "[WhiteCard]generatePersonalizeFieldsFromJson failed.");
        }
        return appletPersonalizeFields;
    }

    /**
     * Builds the data-file JSON for the update step; a null bean gives {}. Non-recharge types get
     * EF0E. Non-household types get the SP certificate in EF01 plus EF10 and EF11. An AFL file
     * adds A0F9. Then batch cards, recharge cards or the plain card fill their own data files.
     */
    public final JSONObject buildPersonalizeJson(AppletPersonalizeFields bean, AFLFile aflFile,
            String passType) {
        JSONObject updateJson = new JSONObject();
        if (bean == null) {
            return updateJson;
        }
        // org.json's put removes the key when the value is null, so bean fields that are unset are
        // simply left out of the JSON.
        try {
            if (!PassCardInfoUtil.isRechargeCard(passType)) {
                updateJson.put("Data_File_EF0E",
                        bean.getTempIv());
            }
            if (!StandardCardOperator.isHouseholdPass(passType)) {
                updateJson.put("Data_File_EF01",
                        SpServerDataFetcher.buildCertificateHex(SpServerDataFetcher.getSpCertificate()));
                updateJson.put("Data_File_EF10",
                        bean.getCardIv());
                updateJson.put("Data_File_EF11",
                        bean.getCardKeyIv());
            }
            if (aflFile != null) {
                updateJson.put("Data_File_A0F9", aflFile.toString());
            }
            ArrayList<AppletPersonalizeFields> batchCards = bean.getBatchcardInfos();
            if (batchCards != null && batchCards.size() > 0) {
                int dfIndex = 1;
                for (AppletPersonalizeFields subBean : batchCards) {
                    // Batch files append the card's 1-based index: two cards give Data_File_EF021,
                    // EF031, EF022 and EF032.
                    String key = "Data_File_EF02" + dfIndex;
                    updateJson.put(key,
                            subBean.getCardId());

                    String priKey = "Data_File_EF03" + dfIndex;
                    updateJson.put(priKey,
                            subBean.getCardPrivateInfo());
                    dfIndex++;
                }
            } else if (PassCardInfoUtil.isRechargeCard(passType)) {
                // Recharge cards get EF0E here, not at the top. A recharge type with batch cards
                // therefore sends no EF0E.
                updateJson.put("Data_File_EF0E",
                        bean.getTempIv());
                updateJson.put("AppMaintenanceKey_Std_TempKey_Update",
                        bean.getTempKey());
                updateJson.put("Data_File_EF05",
                        bean.getCardPrivateInfo());
                updateJson.put("Data_File_EF15",
                        bean.getCardId());
                updateJson.put("Data_File_EF07",
                        bean.getCardInfoTransRecord());
                updateJson.put("Data_File_EF04",
                        SpServerDataFetcher.buildCertificateHex(SpServerDataFetcher.getSpCertificate()));
                updateJson.put("AppMaintenanceKey_CardKey2", bean.getCardKey2());
            } else {
                updateJson.put("Data_File_EF02",
                        bean.getCardId());

                updateJson.put("Data_File_EF03",
                        bean.getCardPrivateInfo());

                updateJson.put("Data_File_EF04",
                        bean.getCardInfo());
            }
        } catch (JSONException e) {
            LogC.error(logTag, "[WhiteCard]personalizeAppletStandard, personalizeJson invalid.");
        }
        return updateJson;
    }

    // these campus card fields get a one-byte length prefix
    public final boolean isCampusCardField(String passType, String fieldName) {
        // The pass group is looked up, through the global PayCommonContext rather than mContext,
        // only for these two field names. Every other name returns false at once.
        if ("Data_File_0011".equals(fieldName) || "Data_File_0014".equals(fieldName)) {
            String passTypeGroup = new PassDataManager(PayCommonContext.getInstance()
                    .getContext()).getPassGroup(passType, PayCommonContext.getInstance().getContext());
            return "Campus_Synjones".equals(passTypeGroup)
                    || "Campus_Newcapec".equals(passTypeGroup);
        }
        return false;
    }

    public final boolean isNeedExchange(JSONObject cardParams) {
        // Returns true at the first key of errorCodes found. Those are the same keys fieldAliasMap
        // renames.
        for (String s : errorCodes) {
            if (cardParams.has(s)) {
                LogC.infoWithFlag(logTag,
                        "[WhiteCard]isNeedExchange:cardParams need " +
                                "exchange before used", false);
                return true;
            }
        }
        LogC.infoWithFlag(logTag,
                "[WhiteCard]isNeedExchange:cardParams no need to exchange", false);
        return false;
    }

    public final boolean isCardNotBlank(TACardInfo taCardInfo, String passType) {
        // Status 0 counts as blank. BydCarKeyUtils and CCC types always count as blank, so
        // modifyNfcCard writes them directly. taCardInfo must be non-null.
        return taCardInfo
                .getStatus() != 0 && !BydCarKeyUtils.isBydCarKeyPassType(passType)
                && !CCCDigitalKeyUtil.isCccPackage(passType);
    }

    private boolean deleteAdf(String packageId, String passType, String passId,
                              AFLFile aflFile, String dfcode) {
        // The delete carries the AFL content as it stands at call time. On update it still lists
        // the pass; on rollback the mapping has already been removed.
        JSONObject updateJson = new JSONObject();
        try {
            updateJson.put("Data_File_A0F9",
                aflFile.toString());
        } catch (JSONException e) {
            LogC.error(logTag,
                "[WhiteCard] Write card failed, deleteADF, AppMaintenanceKey_ADF_File_Name invalid.");
            return false;
        }
        boolean deleteResult = operateAdfData(packageId, passType, passId,
                dfcode, "delete", updateJson.toString());
        if (deleteResult) {
            LogC.infoWithFlag(logTag,
                    "[WhiteCard] Write card failed, deleteADF: success.", false);
            return true;
        }
        return false;
    }

    public static final class SetDefaultCardWhenNotExistCallBack
            implements SetCardDefaultCallback {
        /**
         * Private constructor, created only by setDefaultCard in the shown code.
         */
        private SetDefaultCardWhenNotExistCallBack() {
        }

        @Override
        public void onSetDefault(int resultCode) {
            LogC.info(getTag(),
                    "[WhiteCard]setDefaultCard resultCode = " + resultCode);
        }
    }
}
