/*
 * Personalizes a blank-card applet on the secure element with card data for a pass and records the
 * result. writePass decides whether to write now, refuse, or hand the data to the main activity.
 * executeWriteCard checks the signature, decrypts and renames the card parameters, and finds the
 * applet AID. writeCardData then picks one of three personalization routes, updates the TA card
 * record, and reports through notifyResult. Server-driven routes receive APDUs and run them
 * through ClaimWhiteCardOperator, and the standard route creates and updates an ADF described by
 * an AFL file, deleting it on failure. The issuerId field set in writePass is read later by the
 * success and failure handlers.
 */
package com.huawei.wallet.base.whitecard.logic.operator;


import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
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
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.base.hicloud.HiCloudManager;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.model.WhiteCardDataInfo;
import com.huawei.wallet.base.pass.report.PassReportManager;
import com.huawei.wallet.base.pass.server.AmberHousePersonalizeData;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.base.whitecard.logic.WhiteCardCallBack;
import com.huawei.wallet.base.whitecard.model.AFLFile;
import com.huawei.wallet.base.whitecard.oversea.util.AppletPersonalizeFields;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;
import com.huawei.wallet.base.whitecard.utils.TLV;
import com.huawei.wallet.base.whitecard.utils.TlvUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * writePass and its helpers report through notifyResult, while writePassSDK, writeIdentity and
 * writeDataToApplet return their outcome directly and never notify.
 */
public class WriteWhiteCardOperator extends BaseOperator {
    /**
     * Server client used for every personalization request; personalizeApplet and
     * executePersonalizeCmd both send through its updateAppletParam.
     */
    private final WalletPassServer walletPassServer;

    /**
     * OMA channel service, used only by saveCardInfoInTA to read card data back from the applet.
     */
    private final IAPDUService omaService;


    private static final String TAG = WriteWhiteCardOperator.class.getSimpleName();
    /**
     * Parameter names whose presence in the decrypted card parameters triggers renaming; any
     * single one is enough, see isNeedExchange.
     */
    private static final String[] ENCRYPTED_KEY_NAMES = new String[] {"E001", "E002", "E003", "E004", "E005"};
    /**
     * Maps each encrypted-name key to the name passed on to the server; during exchangeCardParams,
     * keys missing from this map pass through unchanged.
     */
    private static final HashMap<String, String> KEY_MAPPING = new HashMap<String, String>() {
        {
            put("E001", "interaction_key");
            put("E002", "external_key");
            put("E003", "internal_key");
            put("E004", "Data_File_EF01");
            put("E005", "Data_File_EF02");
        }
    };
    /**
     * Issuer id from the TA record, set only on writePass's TA path; handleWriteFailure and
     * handleWriteSuccess read it, so on the oversea and standard paths it keeps whatever an
     * earlier call on this instance left, or null.
     */
    private String issuerId;

    /**
     * Creates its own server client and takes the shared OMA service instance; no network or SE
     * work happens here.
     */
    public WriteWhiteCardOperator(Context context, BaseResultHandler handler) {
        super(context, handler);
        this.walletPassServer = new WalletPassServer(context, "WalletPass");
        this.omaService = OmaApduManager.getInstance(context);
    }

    /**
     * Callback for setDefaultCard that only logs the result code; the write outcome has already
     * been notified by the time it runs.
     */
    static final class SetDefaultCardWhenNotExistCallBack implements SetCardDefaultCallback {
        private SetDefaultCardWhenNotExistCallBack() {
        }

        @Override
        public void onSetDefault(int resultCode) {
            LogC.i(WriteWhiteCardOperator.TAG, "[WhiteCard]setDefaultCard resultCode = " + resultCode);
        }
    }

    /**
     * Returns true only when a write ran here and succeeded; the refusal path and the hand-off to
     * the main activity both return false. Example: a pass with TA status 1 and a non-empty reason
     * launches the activity and returns false without writing.
     */
    public boolean writePass(String passTypeId, String passId, String cardParams, String reason, String sign,
                             WhiteCardCallBack callback, boolean signatureVerifyFlag) {


        ErrorInfo errorInfo = new ErrorInfo();
        // One analytics scene is built here and passed down, so every later report in this write
        // shares its start stamp.
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.buildEvent(
            "Wallet_141003", "t_huawei_bk", Integer.valueOf(10),
                getPassTypeGroup(passTypeId));
        WhiteCardHianalyticsUtil.startStamp(sceneInfo);

        boolean isWhiteCard = false;
        LogC.i(TAG, "[WhiteCard]modifyNFCCard Begin:", false);
        // Oversea and standard passes skip the TA status check and the reason requirement
        // entirely.
        if (OverseaWhiteCardUtils.isOverseaWhiteCard(passTypeId, passId, mContext) || StandardCardOperator.isStandardCardPass(passTypeId)) {
            isWhiteCard = executeWriteCard(passTypeId, passId, cardParams, reason, sign, errorInfo, sceneInfo, signatureVerifyFlag);
            return isWhiteCard;
        }

        // The TA record decides the path: its issuer id is kept for later log uploads and its
        // status chooses between writing now and requiring a reason.
        TACardInfo taCardInfo = WalletTAProxy.getTAInfo(mContext, passTypeId, passId);
        this.issuerId = taCardInfo.getIssuerId();
        LogC.i(TAG, "[WhiteCard]writePass: tainfo status:" + taCardInfo.getCardStatus(), false);
        // Status 0 is treated as a first write, per the error text below, so no reason is needed;
        // passes with the car-key type prefix are written directly whatever their status.
        if ((taCardInfo.getCardStatus() == 0) || (passTypeId.startsWith("hwpass.carkey.byd"))) {
            isWhiteCard = executeWriteCard(passTypeId, passId, cardParams, reason, sign, errorInfo, sceneInfo,
                    signatureVerifyFlag);
        } else if (StringUtil.isEmpty(reason, true)) {
            errorInfo.setReturnCode(92004);
            errorInfo.setCodeMsg("Reason cannot be empty unless it is the first time to write the card");
            WhiteCardHianalyticsUtil.reportEventInfo(sceneInfo, "Wallet_141003001", Integer
                            .parseInt("3104"), "3104", WhiteCardHianalyticsConstant.CodeDescribe
                            .getCodeDescribeMap().get("3104"), "-1", "0");
            notifyResult(92004, errorInfo);
        } else {
            // A rewrite with a reason is not written here; the data goes to the main activity
            // under the same extra key used as the manifest tag in executeWriteCard.
            WhiteCardDataInfo whiteCardDataInfo = new WhiteCardDataInfo();
            whiteCardDataInfo.setPassTypeId(passTypeId);
            whiteCardDataInfo.setPassId(passId);
            whiteCardDataInfo.setCardParams(cardParams);
            whiteCardDataInfo.setReason(reason);
            whiteCardDataInfo.setSign(sign);

            Intent intent = new Intent();
            intent.setClassName(mContext.getPackageName(), "com.huawei.wallet.view.MainActivity");
            intent.putExtra("blank_card_write_card", whiteCardDataInfo);
            // The new-task flag lets the activity start from mContext, which is not known to be an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(mContext, intent);
        }
        LogC.i(TAG, "[WhiteCard]modifyNFCCard End.", false);
        return isWhiteCard;
    }

    /**
     * Order is signature, then parameter decryption, then AID lookup; each failure notifies its
     * own code and returns false, and only a found AID reaches writeCardData.
     */
    private boolean executeWriteCard(String passTypeId, String passId, String cardParams, String reason, String sign, ErrorInfo errorInfo, HianalyticsSceneInfo sceneInfo, boolean signatureVerifyFlag) {
        String aid;
        boolean ret = false;
        // The signature is checked against a manifest rebuilt from these inputs and the write tag,
        // not against the decrypted parameters.
        String whiteManifest = WhiteCardUtils.createWhiteManifestJson(mContext, passTypeId, passId, cardParams, reason, "blank_card_write_card");
        if (!WhiteCardUtils.createVerifySignature(mContext, sign, whiteManifest, signatureVerifyFlag)) {
            // A bad signature is logged for upload under the pass group with the 3103 description
            // before the caller is notified with 92001.
            LogUploadOperator.getInstance(this.mContext).init(BackupRecoveryUtil.getPassGroup(passTypeId, this.mContext), "001", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3103".toString()) + ". passTypeId=" + passTypeId, 14);
            errorInfo.setReturnCode(92001);
            errorInfo.setCodeMsg("the signature is wrong");
            WhiteCardHianalyticsUtil.reportEventInfo(sceneInfo, "Wallet_141003001", Integer.parseInt("3103"), "3103", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3103".toString()), "-1", "0");
            notifyResult(92001, errorInfo);
        } else {
            // The original cardParams went into the signature check; the decrypted form is used
            // only for writing.
            String mCardParams = exchangeCardParams(cardParams);
            // Oversea and amber-house passes look up the AID in the TA under their source pass
            // type; the others use the white-card lookup.
            if (OverseaWhiteCardUtils.isOverseaWhiteCard(passTypeId, passId, mContext) || OverseaWhiteCardUtils.isAmberHouse(passTypeId, passId, mContext)) {
                String mSrcPassTypeId = OverseaWhiteCardUtils.getSrcPassType(this.mContext, passTypeId, passId);
                // 获取海外白卡
                aid = OverseaWhiteCardUtils.getAidFromTA(mContext, mSrcPassTypeId);
            } else {
                aid = WhiteCardUtils.getWhiteCardAid(mContext, passTypeId, passId);
            }
            // Only a null AID is refused here; an empty string still goes on to writeCardData.
            if (aid == null) {
                LogC.i(TAG, "[WhiteCard]requestAccessCardSec: data is null---", false);
                errorInfo.setReturnCode(92006);
                errorInfo.setCodeMsg("parameter is empty");
                notifyResult(92006, errorInfo);
            } else {
                ret = writeCardData(passTypeId, passId, mCardParams, errorInfo, sceneInfo, aid);
            }
        }
        return ret;
    }

    /**
     * Returns the input unchanged unless it is JSON holding both appletParamsSec and transKeySec
     * and every step succeeds; any exception is logged and also leaves the input unchanged.
     * Otherwise the result is the decrypted parameter JSON, renamed when needed.
     */
    private String exchangeCardParams(String cardParams) {
        LogC.i(TAG, "[WhiteCard]exchangeCardParams:enter", false);
        if (!com.huawei.wallet.utils.StringUtil.isEmpty(cardParams, true)) {
            try {
                JSONObject cardParamsJson = new JSONObject(cardParams);
                if ((cardParamsJson.has("appletParamsSec")) && (cardParamsJson.has("transKeySec"))) {
                    String transKeySec = cardParamsJson.getString("transKeySec");

                    // The transport key is decrypted in the TEE; the result is hex, decoded to
                    // bytes and read as UTF-8 text that holds key and IV side by side.
                    String transKeyStr = WalletTaManager.getInstance(this.mContext).decPassTransContent(transKeySec);
                    String transKey = new String(TlvUtil.hexStringToBytes(transKeyStr), "utf-8");
                    LogC.i(TAG, "[WhiteCard]exchangeCardParams:get transKeySec success", false);

                    // At least 32 characters are required, else the input is returned as is.
                    // Example: a 64-character transKey gives a 32-char hex key and a 32-char hex
                    // IV, each decoding to 16 bytes for AES-CBC.
                    int transKeyIvLen = 32;
                    int lenParam = transKey.length();
                    if (lenParam >= transKeyIvLen) {
                        // With an odd length the extra character goes to the IV half, e.g. 33
                        // characters give a 16-char key and a 17-char IV.
                        String key = transKey.substring(0, lenParam / 2);
                        String iv = transKey.substring(lenParam / 2, lenParam);
                        LogC.i(TAG, "[WhiteCard]exchangeCardParams:split key and iv success", false);

                        String param = AesCbc.decrypt(cardParamsJson.getString("appletParamsSec"), TlvUtil.hexStringToBytes(key), TlvUtil.hexStringToBytes(iv));
                        LogC.i(TAG, "[WhiteCard]exchangeCardParams:get appletParamsSec success", false);

                        int endIndex = 1;
                        // Anything after the last closing brace is dropped, e.g. {"a":1} followed
                        // by filler becomes {"a":1}. With no brace, lastIndexOf gives -1, the
                        // substring is empty, and the JSON parse below throws, which keeps the
                        // input.
                        String mValidParams = param.substring(0, param.lastIndexOf("}") + endIndex);
                        LogC.i(TAG, "[WhiteCard]exchangeCardParams:begin to exchange cardParam", false);
                        JSONObject cardParamAllJson = new JSONObject(mValidParams);
                        // Once renaming applies, every non-empty key is copied, mapped names
                        // replaced and others kept. Example: {"E001":"k","x":1} becomes
                        // {"interaction_key":"k","x":1}.
                        if (isNeedExchange(cardParamAllJson)) {
                            JSONObject exchangeParamJson = new JSONObject();
                            boolean isCompleted = false;
                            Iterator<String> keyIter = cardParamAllJson.keys();
                            while (keyIter.hasNext()) {
                                String subKey = keyIter.next();
                                if (!com.huawei.wallet.utils.StringUtil.isEmpty(subKey, true)) {
                                    isCompleted = true;
                                    exchangeParamJson.put(com.huawei.wallet.utils.StringUtil.isEmpty(KEY_MAPPING.get(subKey), true) ? subKey : KEY_MAPPING.get(subKey), cardParamAllJson.get(subKey));
                                }
                            }
                            // If no key was copied, the encrypted input is returned, not the
                            // decrypted JSON.
                            if (isCompleted) {
                                LogC.i(TAG, "[WhiteCard]exchangeCardParams:success to exchangeCardParams", false);
                                cardParams = exchangeParamJson.toString();
                            }
                        } else {
                            LogC.i(TAG, "[WhiteCard]exchangeCardParams:no need to exchange before send to TSM", false);
                            // Without renaming, the decrypted JSON is still returned,
                            // re-serialized.
                            cardParams = cardParamAllJson.toString();
                        }
                    }
                }
            } catch (JSONException je) {
                LogC.e(TAG, "[WhiteCard]exchangeCardParams:failed with json exception", true);
            } catch (WalletTaException.WalletTaSystemErrorException wtse) {
                LogC.e(TAG, "[WhiteCard]exchangeCardParams:failed to decrypt by TEE, with WalletTaSystemErrorException", true);
            } catch (UnsupportedEncodingException uee) {
                LogC.e(TAG, "[WhiteCard]exchangeCardParams:failed with UnsupportedEncodingException: ", true);
            } catch (RuntimeException uee) {
                LogC.e(TAG, "[WhiteCard]exchangeCardParams:failed with RuntimeException: ", true);
            } catch (Exception e) {
                LogC.e(TAG, "[WhiteCard]exchangeCardParams:failed with Exception: ", true);
            }
        }
        LogC.i(TAG, "[WhiteCard]exchangeCardParams:end", false);
        return cardParams;
    }

    /**
     * True as soon as any one of the five encrypted names is present; the loop stops at the first
     * hit.
     */
    private boolean isNeedExchange(JSONObject cardParams) {
        boolean isNeedExchange = false;
        for (String keyName : ENCRYPTED_KEY_NAMES) {
            if (cardParams.has(keyName)) {
                isNeedExchange = true;
                break;
            }
        }

        if (isNeedExchange) {
            LogC.i(TAG, "[WhiteCard]isNeedExchange:cardParams need exchange before used", false);
        } else {
            LogC.i(TAG, "[WhiteCard]isNeedExchange:cardParams no need to exchange", false);
        }
        return isNeedExchange;
    }

    /**
     * Success needs both the personalization route and updateTaInfo; if either fails,
     * handleWriteFailure runs and uses isSucceed to tell the two cases apart.
     */
    private boolean writeCardData(String passTypeId, String passId, String cardParams, ErrorInfo errorInfo, HianalyticsSceneInfo sceneInfo, String aid) {

        boolean isOversea = OverseaWhiteCardUtils.isOverseaWhiteCard(passTypeId, passId, mContext);
        boolean isAmber = OverseaWhiteCardUtils.isAmberHouse(passTypeId, passId, mContext);
        boolean isSucceed;
        // Amber-house is tested first, so a pass matching both the amber and oversea checks takes
        // this branch.
        if (isAmber) {
            String mSrcPassTypeId = OverseaWhiteCardUtils.getSrcPassType(this.mContext, passTypeId, passId);
            // write applet.
            try {
                Gson gson = new Gson();
                // The parameters are turned into personalization data for this AID; on any
                // exception caught below they stay as decrypted and are sent as they are.
                String resultStr = gson.fromJson(cardParams, AmberHousePersonalizeData.class).getPersonalizeData(this.mContext, aid);
                cardParams = resultStr;
            } catch (JsonSyntaxException e) {
                LogC.e(TAG, "JsonSyntaxException", false);
            } catch (java.lang.NoClassDefFoundError e){
                LogC.e(TAG, "NoClassDefFoundError", false);
            } catch (Exception e) {
                LogC.e(TAG, "Exception", false);
            }

            // personalizeApplet receives the source pass type, so its own amber-house check runs
            // again with that type and the same passId.
            isSucceed = personalizeApplet(mSrcPassTypeId, aid, cardParams, passId);
        } else if (isOversea || StandardCardOperator.isStandardCardPass(passTypeId)) {
            // Oversea and standard passes use the ADF create and update sequence instead of a
            // single server call.
            isSucceed = personalizeAppletStandard(aid, passTypeId, passId, cardParams);
        } else {
            // write applet.
            isSucceed = personalizeApplet(passTypeId, aid, cardParams, passId);
        }
        // updateTaInfo runs only when personalization succeeded, because && short-circuits.
        if (isSucceed && updateTaInfo(passId, aid)) {
            // Oversea and amber-house passes refresh their notification data and upload the
            // merchantName field as the card name.
            if (isOversea || isAmber) {
                PassQueryManager.getInstance().updateNotifyData(this.mContext, passTypeId);
                String whiteCardName = WhiteCardUtils.getValueFromPassCommonFields(passTypeId, passId, "merchantName");
                Router.getAccessCardHandleApi(mContext)
                    .uploadWhiteCardName(mContext, passId, aid, whiteCardName);
            }
            // Amber-house writes are not reported through PassReportManager; reportPassWrite also
            // skips temp keys.
            if (!isAmber) {
                reportPassWrite(passTypeId, passId);
            }
            handleWriteSuccess(passTypeId, passId, sceneInfo, aid);
            return true;
        }
        handleWriteFailure(passTypeId, errorInfo, isSucceed);
        return false;
    }

    /**
     * A true isSucceed here means the applet was written but the TA update failed, and the log
     * upload then uses the 5103 description, 4222 otherwise. The return code is set to 92003 only
     * for a personalization failure, while notifyResult always receives 92003.
     */
    private void handleWriteFailure(String passTypeId, ErrorInfo errorInfo, boolean isSucceed) {
        ErrorInfo errorInfoUpdate = errorInfo;
        String errCodeStrValue = isSucceed ? "5103" : "4222";
        LogUploadOperator.getInstance(this.mContext).init(this.issuerId, "001", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap() .get(errCodeStrValue.toString()) + ". passTypeId=" + passTypeId, 14);
        if (!isSucceed) {
            errorInfoUpdate.setReturnCode(92003);
        }
        errorInfoUpdate.setCodeMsg("Write card failure");
        notifyResult(92003, errorInfoUpdate);
    }

    /**
     * Backup runs on the thread pool so it does not delay the result, and the caller is notified
     * before the default card is set, so the default-card outcome never changes what the caller
     * sees.
     */
    private void handleWriteSuccess(final String passTypeId, final String passId, HianalyticsSceneInfo sceneInfo, final String aid) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HiCloudManager.getInstance(WriteWhiteCardOperator.this.mContext).passBackupWhiteCardByStart(passTypeId, passId, aid);
            }
        });
        ReportWalletKitEventManager.getInstance(this.mContext).reportWalletKitEvent("RECEIVE_CARD", passTypeId, passId, "", null);

        // The issuer log upload is sent only when issuerId is filled, which depends on the path
        // taken in writePass.
        if (!TextUtils.isEmpty(this.issuerId)) {
            LogUploadOperator.getInstance(this.mContext).init(issuerId, "0", "", 14);
        }

        WhiteCardHianalyticsUtil.reportEventInfo(sceneInfo, "0", Integer. parseInt("3105"), "3105", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("3105".toString()) + passTypeId, "0", "0");
        NfcHianalyticsUtil.reportCardOpened(this.mContext, aid, "", "t_huawei_bk", 6);
        notifyResult(0, null);

        // Two pass kinds keep the current default card: the one matched by this
        // StandardCardOperator check and the password-free eID pass below.
        if (StandardCardOperator.isHongQiPass(passTypeId)) {
            return;
        }
        if ("hwpass.eid.passwordfree".equals(passTypeId)) {
            return;
        }
        setDefaultCard(aid);
    }


    /**
     * Reports the pass with arguments 3 and 0 unless WhiteCardUtils marks it as a temp key.
     */
    private void reportPassWrite(String passTypeId, String passId) {
        if (!WhiteCardUtils.isTempKey(passTypeId, passId)) {
            new PassReportManager(this.mContext).reportByPass(passTypeId, passId, 3, 0);
        }
    }

    /**
     * Synchronous variant for a known AID with no signature check, parameter decryption or
     * notification; the result holds 0 and success, 92006 for a null AID, or 92003 when
     * personalization or the TA update fails.
     */
    public PassAccessResponseInfo writePassSDK(String passTypeId, String passId, String aid, String cardParams) {
        PassAccessResponseInfo accessResponseInfo = new PassAccessResponseInfo();
        LogC.i(TAG, "[WhiteCard]writePassSDK: enter", false);
        if (aid == null) {
            LogC.i(TAG, "[WhiteCard]writePassSDK: data is null---", false);
            accessResponseInfo.setPassAccessReturnCode(92006);
            accessResponseInfo.setPassAccessReturnRes("parameter is empty");
            return accessResponseInfo;
        }
        boolean isSucceed = personalizeApplet(passTypeId, aid, cardParams, passId);
        if (isSucceed && this.updateTaInfo(passId, aid)) {
            accessResponseInfo.setPassAccessReturnCode(0);
            accessResponseInfo.setPassAccessReturnRes("success");
        } else {
            accessResponseInfo.setPassAccessReturnCode(92003);
            accessResponseInfo.setPassAccessReturnRes("Write card failure");
        }
        return accessResponseInfo;
    }

    /**
     * Personalizes with an empty passId, so for a car-key pass type the TA save inside
     * personalizeApplet fails on it; an empty AID returns false without any server call.
     */
    public boolean writeIdentity(String passTypeId, String aid, String cardParams) {
        if (com.huawei.wallet.utils.StringUtil.isEmpty(aid, true)) {
            return false;
        }
        return this.personalizeApplet(passTypeId, aid, cardParams, "");
    }

    /**
     * Same as writeIdentity but with a real passId; it returns personalizeApplet's result without
     * updating the TA card record.
     */
    public boolean writeDataToApplet(String passTypeId, String aid, String cardParams, String passId) {
        if (com.huawei.wallet.utils.StringUtil.isEmpty(aid, true)) {
            return false;
        }
        return this.personalizeApplet(passTypeId, aid, cardParams, passId);
    }

    /**
     * Asks the server for APDUs that write cardParams into the applet and runs them with the
     * command switch open for this AID. Returns false on an empty business type, null response,
     * nonzero server code, failure to open the switch, failed APDUs or a failed car-key TA save.
     */
    private boolean personalizeApplet(String passTypeId, String aid, String cardParams, String passId) {
        LogC.i(TAG, "[WhiteCard]personalizeApplet: enter", false);
        // The CPLC identifies this device's secure element to the server.
        String seId = ESEInfoManager.getInstance(mContext).queryCplc();
        String businessType = getPassTypeGroup(passTypeId);

        if (OverseaWhiteCardUtils.isAmberHouse(passTypeId, passId, mContext)) {
            businessType = "key_amber_house";
        }

        if (com.huawei.wallet.utils.StringUtil.isEmpty(businessType, true)) {
            return false;
        }
        WhiteCardPersonalizeAppletRequest request = new WhiteCardPersonalizeAppletRequest(passTypeId, businessType, seId, aid, PhoneDeviceUtil.getDeviceType(), cardParams);
        WhiteCardPersonalizeAppletResponse response = this.walletPassServer.updateAppletParam(request);
        if (response == null) {
            LogC.i(TAG, "[WhiteCard]personalizeApplet: fail ; response is null", false);
            return false;
        }
        if (response.returnCode == 0) {
            // The switch must open before the APDUs run; if it cannot, nothing is sent to the
            // applet.
            if (!WhiteCardCommandSwitchUtils.requestCommandSwitch(this.mContext, aid, true)) {
                return false;
            }
            LogC.i(TAG, "[WhiteCard]personalizeApplet: success", false);

            String transactionId = response.getTransactionId();
            List<ServerAccessAPDU> apduList = response.getApduList();
            PassAccessResponseInfo passAccessResponseInfo = executeCommand(this.mContext, transactionId, apduList, response.returnCode, businessType, aid, response.getNextStep());

            boolean isSucceed = passAccessResponseInfo.getPassAccessReturnCode() == 0;
            // The switch closes whether or not the APDUs succeeded, and before the car-key save,
            // which opens its own OMA channel.
            WhiteCardCommandSwitchUtils.requestCommandSwitch(this.mContext, aid, false);
            // Only successful car-key writes also copy the serial and key group from the applet
            // into the TA.
            if (isSucceed && !com.huawei.wallet.utils.StringUtil.isEmpty(passTypeId, true) && (passTypeId.startsWith("hwpass.carkey.byd"))) {
                HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.buildEvent(
                    "Wallet_141003", "t_huawei_bk", Integer.valueOf(20), "key_car");
                WhiteCardHianalyticsUtil.startStamp(sceneInfo);
                ErrorInfo errorInfo = new ErrorInfo();
                if (!this.saveCardInfoInTA(passId, aid, errorInfo)) {
                    LogC.e(TAG, "[WhiteCard]personalizeApplet: saveCardInfoInTA fail ; desc:" + errorInfo.getCodeMsg(), false);
                    WhiteCardHianalyticsUtil.reportEventInfo(sceneInfo, "001", Integer
                                    .parseInt("8102"), "8102", errorInfo.getCodeMsg() + passTypeId, "-1", aid);
                    return false;
                }
            }
            return isSucceed;
        }
        LogC.i(TAG, "[WhiteCard]personalizeApplet: fail ; code == " + response.returnCode, false);
        return false;
    }

    /**
     * Reads card data back from the applet, pulls the car key serial and key group from nested
     * TLVs, and stores them through saveDataInTA. Each failure sets 92011 with a message, and any
     * exception, including one from the TA, is caught and turned into false.
     */
    private boolean saveCardInfoInTA(String passId, String aid, ErrorInfo errorInfo) {

        // read carkey from nfc
        String readNFCRet = "";
        LogC.i(TAG, "[WhiteCard]saveCardInfoInTA: enter", false);
        if (com.huawei.wallet.utils.StringUtil.isEmpty(passId, true)) {
            LogC.e(TAG, "[WhiteCard]saveCardInfoInTA: passId id empty", false);
            errorInfo.setReturnCode(92011);
            errorInfo.setCodeMsg("passId is empty");
            return false;
        }

        try {
            List<ApduCommand> cmdList = WhiteCardUtils.buildCardCmdList(aid);
            ChannelID channelId = new ChannelID();
            LogC.i(TAG, "[WhiteCard]saveCardInfoInTA getCardInfo, before OMA_ACCESS_SYNC_LOCK.", false);
            // The shared OMA lock keeps other SE users from interleaving APDUs; the channel is
            // closed inside the lock on both result branches.
            synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
                LogC.i(TAG, "[WhiteCard]saveCardInfoInTA getCardInfo, in OMA_ACCESS_SYNC_LOCK.", false);

                TaskResult<ChannelID> execResult = this.omaService.excuteApduList(cmdList, channelId);
                // The channel from the result replaces the local one, so the channel actually
                // opened is the one closed below.
                channelId = execResult.getData();
                if (execResult.getResultCode() == 0) {
                    LogC.i(TAG, "[WhiteCard]saveCardInfoInTA: exec success---", false);
                    // Only the last executed command's response is used as the card data.
                    ApduCommand cmd = execResult.getLastExcutedCommand();
                    if (cmd != null) {
                        readNFCRet = cmd.getRapdu();
                        LogC.i(TAG, "[WhiteCard]saveCardInfoInTA: data is valid, try to get rapdu", false);
                    } else {
                        LogC.e(TAG, "[WhiteCard]saveCardInfoInTA: read nfc cardinfo fail, data is null", false);
                        errorInfo.setReturnCode(92011);
                        errorInfo.setCodeMsg("failed to read NFC card info with null data");
                    }
                } else {
                    LogC.e(TAG, "[WhiteCard]saveCardInfoInTA: failed to read NFC card info---", false);
                    errorInfo.setReturnCode(92011);
                    errorInfo.setCodeMsg("failed to read NFC card info");
                }
                this.omaService.closeChannel(channelId);
                LogC.i(TAG, "[WhiteCard]saveCardInfoInTA: getCardInfo, after OMA_ACCESS_SYNC_LOCK.", false);
                // A nonzero code, set by either failure branch above, ends the method here after
                // the channel is closed.
                if (errorInfo.getReturnCode() != 0) {
                    return false;
                }
            }

            // get car info from nfc results
            if (com.huawei.wallet.utils.StringUtil.isEmpty(readNFCRet, true)) {
                LogC.e(TAG, "[WhiteCard]saveCardInfoInTA: readNFCRet is empty---", false);
                errorInfo.setReturnCode(92011);
                errorInfo.setCodeMsg("NFC card info is empty");
                return false;
            }
            LogC.d(TAG, "[WhiteCard]card info in applet:" + readNFCRet, false);


            // read carsn & carKeyGroup

            String level1Sim = "";
            String carKeySn = "";
            String carKeyGroup = "";
            // Tag BF50 wraps an inner TLV list, whose value is parsed again to reach tags DF5A for
            // the serial and DF8F for the key group.
            level1Sim = TlvUtils.builderTlvMap(readNFCRet).get("BF50").getValue();
            if (com.huawei.wallet.utils.StringUtil.isEmpty(level1Sim, true)) {
                LogC.e(TAG, "[WhiteCard]saveCardInfoInTA: level1 value is empty---", false);
                errorInfo.setReturnCode(92011);
                errorInfo.setCodeMsg("level1 value is empty");
                return false;
            }
            Map<String, TLV> level1SimTlvMap = TlvUtils.builderTlvMap(level1Sim);
            carKeySn = level1SimTlvMap.get("DF5A").getValue();
            LogC.i(TAG, "[WhiteCard]saveCardInfoInTA: carKeySn is empty:" + com.huawei.wallet.utils.StringUtil.isEmpty(carKeySn, true), false);
            carKeyGroup = level1SimTlvMap.get("DF8F").getValue();
            LogC.i(TAG, "[WhiteCard]saveCardInfoInTA: carKeyGroup is empty:" + com.huawei.wallet.utils.StringUtil.isEmpty(carKeyGroup, true), false);
            // Both values must be non-empty before anything is written to the TA.
            if ((com.huawei.wallet.utils.StringUtil.isEmpty(carKeySn, true)) || (com.huawei.wallet.utils.StringUtil.isEmpty(carKeyGroup, true))) {
                errorInfo.setReturnCode(92011);
                errorInfo.setCodeMsg("carKeySn or carKeyGroup is empty");
                return false;
            }

            // saver carkey data in ta.
            return saveDataInTA(passId, carKeySn, carKeyGroup, errorInfo, aid);

        } catch (WalletTaException.WalletTaSystemErrorException wtse) {
            LogC.e(TAG, "[WhiteCard]saveCardInfoInTA: hit WalletTaSystemErrorException when save cardinfo---", false);
            errorInfo.setReturnCode(92011);
            errorInfo.setCodeMsg("hit ta exception when save cardinfo");
            return false;
        } catch (Exception e) {
            LogC.e(TAG, "[WhiteCard]saveCardInfoInTA: hit exception when save cardinfo---", false);
            errorInfo.setReturnCode(92011);
            errorInfo.setCodeMsg("hit exception when save cardinfo");
            return false;
        }
    }

    /**
     * Keeps the TA car key record in the form car_key_sn:SN|passId:group|passId:group and so on.
     * It either restarts the record or appends the first applet group that no stored pair uses,
     * replacing the stored serial with the new one.
     */
    private boolean saveDataInTA(String passId, String carKeySn, String carKeyGroup, ErrorInfo errorInfo, String aid)
            throws WalletTaException.WalletTaSystemErrorException {

        LogC.i(TAG, "[WhiteCard]saveDataInTA: enter", false);
        // get current value from ta
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_141003", "t_huawei_bk", Integer.valueOf(20), "key_car");
        WhiteCardHianalyticsUtil.startStamp(sceneInfo);

        String taCarKeyPairs = WalletTaManager.getInstance(this.mContext).getCarKeyPairs();

        LogC.d(TAG, "[WhiteCard]saveDataInTA: carKeyGroup:" + carKeyGroup, false);
        // split carKeygroup
        List<String> keyList = new ArrayList<>();
        // Splits the group string into two-character groups, dropping an odd trailing character.
        // Example: "010203" gives [01, 02, 03], and "010" gives [01].
        for (int i = 0; carKeyGroup.length() >= 2 * (i + 1); i++) {
            keyList.add(carKeyGroup.substring(2 * i, 2 * (i + 1)));
        }
        LogC.i(TAG, "[WhiteCard]saveDataInTA: applet key group number:" + keyList.size(), false);
        // An empty record or a single applet group rewrites the whole record. Example: serial S1,
        // pass P1 and group 01 give car_key_sn:S1|P1:01, discarding any earlier pairs.
        if ((com.huawei.wallet.utils.StringUtil.isEmpty(taCarKeyPairs, true)) || (keyList.size() == 1)) {
            LogC.i(TAG, "[WhiteCard]saveDataInTA: taCarKeyPairs is empty with key num:" + carKeyGroup.length() / 2, false);
            taCarKeyPairs = "car_key_sn:" + carKeySn + "|" + passId + ":" + carKeyGroup;
            WalletTaManager.getInstance(this.mContext).setCarKeyPairs(taCarKeyPairs);
            WhiteCardHianalyticsUtil.reportEventInfo(sceneInfo, "0", Integer
                            .parseInt("8199"), "8199", "carKeyPairs: " + taCarKeyPairs + "," +
                            "hwpass.carkey.byd", null, aid);
            LogC.i(TAG, "[WhiteCard]saveDataInTA: add first key success", false);
        } else {
            // Example: stored car_key_sn:S1|P1:01 with applet groups [01, 02] leaves [02] after
            // the loop, since 01 is already paired; the serial entry is skipped by the car_key_sn
            // check.
            String[] taCarKeyPairArray = taCarKeyPairs.split("\\|");
            LogC.d(TAG, "[WhiteCard]saveDataInTA: update carKeyPairs:" + taCarKeyPairs, false);
            LogC.i(TAG, "[WhiteCard]saveDataInTA: exist key group number:" + (taCarKeyPairArray.length - 1), false);
            String[] arrayOfString1 = taCarKeyPairArray;
            int carKeySnLen = taCarKeyPairArray.length;
            for (int i = 0; i < carKeySnLen; i++) {
                String keyPair = arrayOfString1[i];
                String[] keyPairArray = keyPair.split(":");
                if ((keyPairArray.length > 1) && (!"car_key_sn".equals(keyPairArray[0])) && (keyList.contains(keyPairArray[1]))) {
                    LogC.d(TAG, "[WhiteCard]saveDataInTA: exist key remove from list:" + keyPairArray[1], false);
                    keyList.remove(keyPairArray[1]);
                }
            }
            // When every applet group is already stored there is nothing to add; only the message
            // is set, and the return code stays as it was.
            if (keyList.size() <= 0) {
                LogC.e(TAG, "[WhiteCard]saveCardInfoInTA: no new key, update failed.", false);
                errorInfo.setCodeMsg("saveCardInfoInTA: no new key, update failed.");
                return false;
            }
            LogC.i(TAG, "[WhiteCard]saveCardInfoInTA: get new key success:" + keyList.size(), false);
            carKeyGroup = keyList.get(0);
            // Everything from the first | onward is kept and the serial is replaced. Example:
            // car_key_sn:S1|P1:01 with serial S2, pass P2 and new group 02 becomes
            // car_key_sn:S2|P1:01|P2:02.
            taCarKeyPairs = "car_key_sn:" + carKeySn + taCarKeyPairs.substring(taCarKeyPairs.indexOf('|'));
            taCarKeyPairs = taCarKeyPairs + "|" + passId + ":" + carKeyGroup;
            LogC.d(TAG, "[WhiteCard]saveDataInTA: update carKeyPairs:" + taCarKeyPairs, false);
            WalletTaManager.getInstance(this.mContext).setCarKeyPairs(taCarKeyPairs);
            LogC.i(TAG, "[WhiteCard]saveDataInTA: add new key success", false);
            WhiteCardHianalyticsUtil.reportEventInfo(sceneInfo, "0", Integer
                            .parseInt("8199"), "8199", "carKeyPairs: " + taCarKeyPairs + ","
                            + "hwpass.carkey.byd", null, aid);

        }
        return true;
    }

    /**
     * Sets the TA record for this AID to status 2, or 230 for the pass kind checked below, stamps
     * the time and saves it; returns false when no record exists or the save fails.
     */
    public boolean updateTaInfo(String passId, String aid) {
        LogC.i(TAG, "[WhiteCard]updateTaInfo: start---", false);
        TACardInfo taCardInfo = WalletTaManager.getInstance(this.mContext).getCardInfoByAid(aid);
        if (taCardInfo != null) {
            LogC.i(TAG, "[WhiteCard]updateTaInfo: original status:" + taCardInfo.getCardStatus(), false);
            taCardInfo.setCardStatus(2);
            taCardInfo.setStatusUpdateTime(System.currentTimeMillis());
            // Car-key prefix passes and that same pass kind store passTypeId plus .main.id as
            // product id instead of the given passId. Example: type T gives T.main.id.
            if (taCardInfo.getPassTypeId().startsWith("hwpass.carkey.byd") || StandardCardOperator.isHongQiPass(taCardInfo.getPassTypeId())) {
                passId = taCardInfo.getPassTypeId() + ".main.id";
            }
            if (StandardCardOperator.isHongQiPass(taCardInfo.getPassTypeId())) {
                LogC.i(TAG, "this is hq_carkey", false);
                taCardInfo.setCardStatus(230);
                taCardInfo.setStatusUpdateTime(System.currentTimeMillis());
            }
            // Standard car passes keep their existing product id.
            if (!StandardCardOperator.isStdCarPass(taCardInfo.getPassTypeId())) {
                taCardInfo.setProductId(passId);
            }
            return WalletTaManager.getInstance(this.mContext).updateCardInfoForUmps(taCardInfo);
        }
        LogC.i(TAG, "[WhiteCard]updateTaInfo: tainfo == null ; error", false);
        return false;
    }

    private void setDefaultCard(String aid) {
        LogC.i(TAG, "[WhiteCard]setDefaultCard start");
        DefaultCardUtil.setDefaultCardWhenNotExist(this.mContext, aid, new SetDefaultCardWhenNotExistCallBack());
    }

    /**
     * Builds a key JSON from the parsed parameters, reserves ADF slots in the AFL file, then sends
     * a create with the keys and an update with the data files. If either step fails, the pass is
     * removed from the AFL, a delete is sent, and the method returns false.
     */
    private boolean personalizeAppletStandard(String aid, String passTypeId, String passId, String cardParams) {
        LogC.i(TAG, "[WhiteCard]personalizeAppletStandard enter.");
        int ret = 0;
        // Gson returns null for null or empty input; the key and slot steps are then skipped, ret
        // stays 0 and adf stays empty.
        AppletPersonalizeFields mPersonalizeFields = new Gson().fromJson(cardParams, AppletPersonalizeFields.class);

        JSONObject keyJson = new JSONObject();
        try {
            if (mPersonalizeFields != null) {
                keyJson.put("AppMaintenanceKey_WhiteCardKey_01", mPersonalizeFields.getCardKey());
                // The temp key is written under two names.
                keyJson.put("AppMaintenanceKey_WhiteCardKey_02", mPersonalizeFields.getTempKey());
                keyJson.put("AppMaintenanceKey_Std_TempKey", mPersonalizeFields.getTempKey());
                keyJson.put("AppMaintenanceKey_Std_InternalKey", mPersonalizeFields.getCardInternalKey());
            }

        } catch (JSONException e) {
            LogC.e(TAG, "[WhiteCard]personalizeAppletStandard, keyJson invalid.");
        }

        String adf = "";
        AFLFile aflFile = new AFLFile(this.mContext, aid, passTypeId);
        if (mPersonalizeFields != null) {
            try {
                ArrayList<AppletPersonalizeFields> mPersonalizeArray = mPersonalizeFields.getBatchcardInfos();
                if ((mPersonalizeArray != null) && (mPersonalizeArray.size() > 0)) {
                    int mPersonalizeCount = mPersonalizeArray.size();
                    // Each batch card gets a numbered key, CardKey1, CardKey2 and so on, plus its
                    // own ADF slot for the same passId; the loop stops at the first slot that
                    // fails to add, leaving ret nonzero.
                    for (int i = 0; i < mPersonalizeCount; i++) {
                        AppletPersonalizeFields mPersonalizeInfoDF = mPersonalizeArray.get(i);
                        keyJson.put("AppMaintenanceKey_Std_CardKey" + (i + 1), mPersonalizeInfoDF.getCardKey());
                        adf = aflFile.getAvailableADF();
                        LogC.d(TAG, "dfcode: " + adf, false);
                        ret = aflFile.add(adf, passId);
                        if (ret != 0) {
                            break;
                        }
                    }
                    // batch cards are addressed through the first DF
                    adf = "DF01";
                } else {
                    // A single card takes one available ADF and stores its key under the
                    // unnumbered name.
                    adf = aflFile.getAvailableADF();
                    LogC.d(TAG, "dfcode: " + adf, false);
                    ret = aflFile.add(adf, passId);
                    keyJson.put("AppMaintenanceKey_Std_CardKey", mPersonalizeFields.getCardKey());
                }
            } catch (JSONException e) {
                LogC.e(TAG, "[WhiteCard]personalizeAppletStandard, keyJson invalid.");
            }
        }

        String resultCode = Integer.toString(ret);
        // A failed slot reservation is reported with ret as both the code and the description key,
        // and nothing is sent to the server.
        if (ret != 0) {
            LogC.e(TAG, "[WhiteCard]personalizeAppletStandard, add failed.");
            HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.buildEvent(
                "Wallet_242003", BackupRecoveryUtil.getPassGroup(passTypeId, this.mContext), Integer.valueOf(10));
            WhiteCardHianalyticsUtil.startStamp(sceneInfo);
            WhiteCardHianalyticsUtil.reportEventInfo(sceneInfo, "Wallet_242003001", ret,
                    resultCode, WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get(resultCode), "-1", "0");
            return false;
        }

        String personalize = "";
        // For standard car passes whose TA status is still 0, identity data is added to the update
        // as a TLV with tag 5A.
        if (StandardCardOperator.isStdCarPass(passTypeId)) {
            TACardInfo info = WalletTaManager.getInstance(this.mContext).getCardInfoByAid(aid);
            if (info != null && info.getCardStatus() == 0) {
                LogC.i(TAG, "[WhiteCard]writeIdentity: first DF need writeIdentity", false);
                ClaimWhiteCardOperator claimWhiteCardOperator = new ClaimWhiteCardOperator(this.mContext, null);
                String ownPassType = StandardCardOperator.getOwnPassType(passTypeId, passId, this.mContext);
                String passSequence = claimWhiteCardOperator.getPassSequenceData(ownPassType);
                String passReserve = claimWhiteCardOperator.getReserveData(ownPassType, "");
                if (com.huawei.wallet.utils.StringUtil.isEmpty(passSequence, true) || com.huawei.wallet.utils.StringUtil.isEmpty(passReserve, true)) {
                    LogC.i(TAG, "[WhiteCard]writeIdentity: passSequence or PassReserve is null", false);
                    return false;
                }
                String mStrPremise = passSequence + passReserve;
                int keyLen = mStrPremise.length();
                // The length is in bytes, half the hex length. Example: 20 hex characters give 0A,
                // so the value is 5A0A followed by those 20 characters; 21 characters would also
                // give 0A.
                personalize = "5A" + String.format(Locale.ENGLISH, "%02X", Integer.valueOf(keyLen / 2)) + passSequence + passReserve;
            }
        }
        // The update is sent only after the create succeeds, since || short-circuits, and its data
        // JSON is built only then.
        if ((!executePersonalizeCmd(aid, passTypeId, passId, adf, "create", keyJson.toString())) || (!executePersonalizeCmd(aid, passTypeId, passId, adf, "update", buildPersonalizeJson(mPersonalizeFields, personalize, aflFile).toString()))) {
            LogC.i(TAG, "[WhiteCard]personalizeAppletStandard failed.");
            // The delete carries the AFL content with this pass already removed.
            aflFile.removeByPassId(passId);
            JSONObject deleteJson = new JSONObject();
            try {
                deleteJson.put("Data_File_A0F9", aflFile.toString());
            } catch (JSONException e) {
                LogC.e(TAG, "[WhiteCard] Write card failed, deleteADF, AppMaintenanceKey_ADF_File_Name invalid.");
                return false;
            }
            // The delete's outcome is only logged; the method returns false either way.
            if (executePersonalizeCmd(aid, passTypeId, passId, adf, "delete", deleteJson.toString())) {
                LogC.i(TAG, "[WhiteCard] Write card failed, deleteADF: success.", false);
            }
            return false;
        }
        LogC.i(TAG, "[WhiteCard]personalizeAppletStandard success.");
        return true;
    }

    /**
     * Returns an empty object for null fields; a JSON error midway keeps only the entries put
     * before it. Batch cards get numbered file names: two cards give Data_File_EF021,
     * Data_File_EF031, Data_File_EF022 and Data_File_EF032.
     */
    private JSONObject buildPersonalizeJson(AppletPersonalizeFields mPersonalizeFields, String personalize, AFLFile aflFile) {
        JSONObject json = new JSONObject();
        if (mPersonalizeFields == null) {
            return json;
        }
        try {
            json.put("Data_File_EF0E", mPersonalizeFields.getTempIv());
            Certificate certificate = SpServerDataFetcher.getmCertificate();
            json.put("Data_File_EF01", SpServerDataFetcher.buildEF01Param(certificate));
            json.put("Data_File_EF10", mPersonalizeFields.getCardIv());
            json.put("Data_File_EF11", mPersonalizeFields.getCardKeyIv());
            json.put("Data_File_A0F9", aflFile.toString());
            // personalize is empty unless personalizeAppletStandard built the identity TLV.
            json.put("Data_File_Card_SEId", personalize);
            ArrayList<AppletPersonalizeFields> mPersonalizeArray = mPersonalizeFields.getBatchcardInfos();
            if ((mPersonalizeArray != null) && (mPersonalizeArray.size() > 0)) {
                int mPersonalizeCount = mPersonalizeArray.size();
                for (int i = 0; i < mPersonalizeCount; i++) {
                    AppletPersonalizeFields mPersonalizeInfoDF = mPersonalizeArray.get(i);
                    json.put("Data_File_EF02" + (i + 1), mPersonalizeInfoDF.getCardId());
                    json.put("Data_File_EF03" + (i + 1), mPersonalizeInfoDF.getCardPrivateInfo());
                }
            } else {
                json.put("Data_File_EF02", mPersonalizeFields.getCardId());
                json.put("Data_File_EF03", mPersonalizeFields.getCardPrivateInfo());
            }
        } catch (JSONException e) {
            LogC.e(TAG, "[WhiteCard]personalizeAppletStandard, personalizeJson invalid.");
        }
        return json;
    }

    /**
     * Runs the server's APDUs for the applet on the SE, as ClaimWhiteCardOperator does.
     */
    private PassAccessResponseInfo executeCommand(Context context, String transactionId, List<ServerAccessAPDU> apduList,
            int returnCode, String passType, String aid, String nextStep) {
        // Only the return code is copied from the claim operator's result; the other fields of
        // info stay unset.
        PassAccessResponseInfo info = new PassAccessResponseInfo();
        info.setPassAccessReturnCode(new ClaimWhiteCardOperator(context, null).executeCommand(context, transactionId,
                apduList, returnCode, passType, aid, nextStep).getPassReturnCode());
        return info;
    }

    /**
     * Sends one ADF operation (create, update or delete) with its JSON data to the server, then
     * runs the APDUs it returns on the applet. True only when both steps succeed.
     */
    private boolean executePersonalizeCmd(String aid, String passTypeId, String passId, String adfCode,
            String operType, String params) {
        // Unlike personalizeApplet, the business type here has no amber-house override and is not
        // checked for emptiness.
        String businessType = getPassTypeGroup(passTypeId);
        String seId = ESEInfoManager.getInstance(mContext).queryCplc();
        WhiteCardPersonalizeAppletRequest request = new WhiteCardPersonalizeAppletRequest(passTypeId, businessType,
                seId, aid, PhoneDeviceUtil.getDeviceType(), params);
        request.setPassNumber(passId);
        request.setAdfCode(adfCode);
        request.setAdfOperType(operType);
        WhiteCardPersonalizeAppletResponse response = this.walletPassServer.updateAppletParam(request);
        // A null response or any nonzero server code fails the step without running APDUs.
        if (response == null || response.returnCode != 0) {
            LogC.i(TAG, "[WhiteCard]executePersonalizeCmd " + operType + " failed", false);
            return false;
        }
        return executeCommand(mContext, response.getTransactionId(), response.getApduList(),
                response.returnCode, businessType, aid, response.getNextStep()).getPassAccessReturnCode() == 0;
    }
}
