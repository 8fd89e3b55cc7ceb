/*
 * Static helpers that recover, re-personalize and pair a digital key pass held in the device's
 * secure element. goToActiveCard is the entry point: a card whose TA record has status 1 goes
 * straight to pairing; otherwise pairing starts directly unless another device holds the active
 * card, in which case a confirmation dialog first fetches activation authorization and then pairs.
 * The two retry paths run on thread pool type 10010 and report back through a caller-supplied
 * Handler, with what 0 for success or 1 for failure and the request code in obj. TA records are
 * always looked up by wallet id "SUB" plus the card number.
 */
package com.huawei.wallet.digitalkey.logic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyKTSInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.interaction.server.entity.OpenCardIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetActivateAuthRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetActivateAuthResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetActivateAuthTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no state of its own; every method is static and obtains its collaborators (TA manager,
 * APDU operator, KTS register) as singletons on each call.
 */
public class DigitalKeyGoToOpOperator {
    public static final String TAG = "DigitalKeyGoToOpOperator";

    /**
     * Asks the supplied operator to delete each ADF instance from queryAdfInfos whose pass number
     * equals passId, passing that entry's ADF code and the fixed applet AID as JSON params. If
     * several entries match, one delete is issued for each; a null or empty list only logs.
     */
    public static void rePersonalizeCard(final Context context, final String passId, final String passTypeId,
        final DeleteWhiteCardOperator whiteCardOperator) {
        // 删除与当前卡号匹配的ADF实例
        List<AdfInfo> adfInfos = queryAdfInfos(context);
        if (adfInfos != null && adfInfos.size() > 0) {
            for (AdfInfo adfInfo : adfInfos) {
                // TextUtils.equals treats two nulls as equal, so a null passId would match entries
                // whose pass number is also null.
                if (adfInfo != null && TextUtils.equals(passId, adfInfo.getPassNumber())) {
                    LogC.infoWithFlag(TAG, "find card and rePersonalized", false);
                    whiteCardOperator.deleteAppletWithParams("A000000809434343444B417631",
                        passTypeId, passId, adfInfo.getAdfCode(), "delete",
                        "{\"appletAid\":\"A000000809434343444B467631\"}");
                }
            }
        }
        else {
            LogC.infoWithFlag(TAG, "adfInfos is null", false);
        }
    }

    /**
     * Returns at once; the request runs on the pool and its outcome is only logged, so callers
     * such as onPositiveButtonClick do not wait for it.
     */
    public static void fetchActivateAuth(final Context context, final String passTypeId, final String cardNo) {
        // 调用接口
        LogC.i(TAG, "GetActivateAuth enter.");
        ThreadPoolFactory.executeByType(10010, TAG, "getActivateAuth",
            new WalletRunnable() {
                @Override
                public void run() {
                    IPassManagerImpl impl = new IPassManagerImpl();
                    String deviceId = WhiteCardCredentialUtils.getOpenDeviceId(context, passTypeId);
                    PassDBInfo passDBInfo = impl.getPassDBInfoByCredential(passTypeId, cardNo, deviceId, 1);
                    // A record stored under the open device id is preferred; if none exists the
                    // lookup is repeated with an empty device id.
                    if (passDBInfo == null) {
                        passDBInfo = impl.getPassDBInfoByCredential(passTypeId, cardNo, "", 1);
                    }

                    new GetActivateAuthResponse().setReturnCode(-1);

                    // With no pass record the request is still sent, carrying an empty original
                    // auth instead of the stored pass data.
                    String originAuth = "";
                    if (passDBInfo != null) {
                        originAuth = passDBInfo.getPassData();
                    }

                    OpenCardIdentity openCardIdentity = new OpenCardIdentity(passTypeId, cardNo, null);
                    UserDeviceIdentity deviceIdentity = new UserDeviceIdentity(
                        WhiteCardCredentialUtils.getOpenUserId(context, passTypeId),
                        WhiteCardCredentialUtils.getOpenDeviceId(context, passTypeId), "");
                    GetActivateAuthRequest request =
                        new GetActivateAuthRequest(null, deviceIdentity, openCardIdentity, originAuth, "");
                    String serverUrl = WhiteCardCredentialUtils
                        .buildServerUrl(context, "/api/v1/client/getActivateAuth", "WalletPass", "/app/gateway");

                    GetActivateAuthTask task = new GetActivateAuthTask(context, serverUrl);
                    // Any nonzero return code from the task is treated as a failed call.
                    if (task.processTask(request).getReturnCode() != 0) {
                        LogC.i(TAG, "Call getActivateAuth failed");
                    }
                    LogC.i(TAG, "GetActivateAuth success.");
                }
            });
    }

    /**
     * Returns null when the CPLC cannot be read or when no entity matches. Otherwise the first
     * entity whose AID equals the fixed value and whose CPLC equals this device's supplies the ADF
     * list; for example, two entities with that AID but different CPLCs yield only the local one's
     * list.
     */
    public static List<AdfInfo> queryAdfInfos(final Context context) {
        ESEInfoManager esim = ESEInfoManager.getInstance(context);
        String cplc = esim.queryCplc();
        if (TextUtils.isEmpty(cplc)) {
            LogC.errorWithFlagRaw(TAG, "cplc is null", false);
            return null;
        }
        List<NFCCardsInfoEntity> nfcCardsInfoEntities = CrossDeviceUtil.getNfcCardsInfoList(context);
        List<AdfInfo> adfInfos = null;
        for (NFCCardsInfoEntity nfcCardsInfoEntity : nfcCardsInfoEntities) {
            if (nfcCardsInfoEntity != null
                && "A000000809434343444B417631".equals(nfcCardsInfoEntity.getAid())
                && TextUtils.equals(cplc, nfcCardsInfoEntity.getCplc())) {
                adfInfos = nfcCardsInfoEntity.getAdfInfo();
                break;
            }
        }
        return adfInfos;
    }

    /**
     * The manager is built on the calling thread, but checkPairingState is posted to the UI
     * thread, so worker-thread callers still get the check run there. Callers pass
     * "digital_key_retry" or "digital_key_kts_retry" as actionName depending on the flow.
     */
    public static void startPairing(final String passTypeId, final String cardNo, final Activity activity,
        final String source, final Messenger messenger, final String actionName) {
        // 配对操作
        DigitalKeyPairingManager pairingManager =
            new DigitalKeyPairingManager(activity, passTypeId, cardNo, source, messenger, actionName);
        UIUtil.runOnUiThread(pairingManager::checkPairingState);
    }

    public static void retryKtsOperation(final String passTypeId, final String cardNo,
        final Handler retryDemoteHandler, final String source, final int requestCode, final Activity activity) {
        // On bad parameters the method returns without sending any message, so the caller receives
        // no callback at all.
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(cardNo) || null == retryDemoteHandler) {
            LogC.infoWithFlag(TAG, "retry param error", false);
            return;
        }

        final Context context = PayCommonContext.getInstance().getContext();
        // The message is obtained before the network check so the same instance carries either the
        // offline failure here or the worker's result from registerKts.
        final Message msg = retryDemoteHandler.obtainMessage();
        // Offline, this fails fast with what 1 and never touches the TA or the secure element.
        if (!Util.isNetworkAvailable(context)) {
            msg.obj = requestCode;
            msg.what = 1;
            retryDemoteHandler.sendMessage(msg);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "handleKTSRetry",
            () -> registerKts(cardNo, context, passTypeId, source, activity, msg, requestCode, retryDemoteHandler));
    }

    /**
     * Same contract as retryKtsOperation, but context is required and checked here because it is
     * handed to the worker; the result arrives through handleRetryOperation.
     */
    public static void retryOperation(final String passTypeId, final String cardNo, final Context context,
        final Handler retryDemoteHandler, final int requestCode) {
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(cardNo) || context == null
            || null == retryDemoteHandler) {
            LogC.infoWithFlag(TAG, "retry param error", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "handleRetryOp",
            () -> handleRetryOperation(retryDemoteHandler, cardNo, context, passTypeId, requestCode));
    }

    /**
     * Runs on the worker: looks up the TA record, re-personalizes, reads the attestation from the
     * private mailbox, assembles a DigitalKeyKTSInfo and hands it to the KTS register. A missing
     * TA record returns without sending any message.
     */
    public static void registerKts(String cardNo, Context context, String passTypeId, String source,
        Activity activity, Message msg, int requestCode, Handler retryDemoteHandler) {
        String walletId = "SUB" + cardNo;
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletId);
        if (taCardInfo == null) {
            LogC.infoWithFlag(TAG, "taCardInfo is null", false);
            return;
        }

        // keyID comes from the TA record fetched before rePersonalize runs. If it fails, failure
        // (what 1) is sent; otherwise success (what 0) is sent once register has been called.
        if (!rePersonalize(context, cardNo, passTypeId)) {
            msg.obj = requestCode;
            msg.what = 1;
            retryDemoteHandler.sendMessage(msg);
            return;
        }
        String keyID = taCardInfo.getCardArt();

        // 构建KTSInfo实例
        HashMap<String, String> mailBoxMapping = CCCDigitalKeyUtil.getMailboxMapping(passTypeId);
        // Reads the attestation area at the offset and length given by the pass type's mailbox
        // mapping; the value of TLV tag D5 in that data becomes the attestation.
        String data = loadKtsDataFromSe(mailBoxMapping, keyID);
        String attestation = TlvParserUtil.parseTagValue(data, "D5");
        String keyCer = DigitalKeyAPDUOperator.getInstance().viewEndpointCa(keyID);
        // The instance CA certificate comes from preferences stored under passTypeId plus
        // "x509_ca_from_cbg", and is empty if nothing was saved.
        String indusCa = UserCenterPreferences.getInstance(context).getString(passTypeId + "x509_ca_from_cbg", "");
        DigitalKeyKTSInfo ktsInfo = new DigitalKeyKTSInfo();
        ktsInfo.setInstanceCACer(indusCa);
        ktsInfo.setAttestation(attestation);
        ktsInfo.setMailboxMapping(mailBoxMapping);
        ktsInfo.setKeyID(keyID);
        ktsInfo.setDigitalKeyCer(keyCer);
        ktsInfo.setFriendlyName(source);
        ktsInfo.setEncryptionVersion("ECIES_v1");
        ktsInfo.setPassTypeId(passTypeId);
        ktsInfo.setPassId(cardNo);
        DigitalKeyKTSRegister.getInstance().trackKey(ktsInfo, activity);
        // Success (what 0) is sent once trackKey returns.
        msg.obj = requestCode;
        msg.what = 0;
        retryDemoteHandler.sendMessage(msg);
    }

    /**
     * Runs on the worker thread started by retryOperation. A card without a key ID skips the
     * cleanup block and goes straight to re-personalization.
     */
    public static void handleRetryOperation(Handler retryDemoteHandler, String cardNo, Context context,
        String passTypeId, int requestCode) {
        LogC.infoWithFlag(TAG, "handleRetryOp begin", false);
        Message msg = retryDemoteHandler.obtainMessage();
        String walletId = "SUB" + cardNo;
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletId);
        if (taCardInfo != null && !TextUtils.isEmpty(taCardInfo.getCardArt())) {
            String keyID = taCardInfo.getCardArt();
            LogC.i(TAG, "[handleRetryOp]");
            // A card in status 2 also has its key deletion reported (USER_OPERATION_DELETE_CARD). Every card with
            // a key ID then has its endpoint removed from the SE.
            if (taCardInfo.getCardStatus() == 2) {
                DigitalKeyDeleteOperator.reportDeleteDigitalKey("", "USER_OPERATION_DELETE_CARD", passTypeId, cardNo,
                    keyID);
            }
            LogC.infoWithFlag(TAG,
                "dropExistDigital end: " + DigitalKeyAPDUOperator.getInstance().deleteEndpointApdu(keyID), false);
            // Clearing card art and alias and writing the record back leaves the TA entry without
            // the key ID whose endpoint was just removed.
            taCardInfo.setCardArt("");
            taCardInfo.setCardAlias("");
            WalletTaManager.getOrInitInstance(context).updateCardInfo(taCardInfo);
        }

        // The Handler receives what 0 or 1 depending only on the re-personalization result,
        // whatever happened in the cleanup above.
        if (rePersonalize(context, cardNo, passTypeId)) {
            msg.obj = requestCode;
            msg.what = 0;
            retryDemoteHandler.sendMessage(msg);
        }
        else {
            msg.obj = requestCode;
            msg.what = 1;
            retryDemoteHandler.sendMessage(msg);
        }
    }

    /**
     * Only dismisses the dialog and reports the click to the analytics instrumentation; no card
     * state changes.
     */
    @HAInstrumented
    public static void onNegativeButtonClick(HwDialogInterface builder, DialogInterface dialog, int which) {
        // 清除时，取消按钮点击事件
        LogC.infoWithFlag(TAG, "NegativeButton onClick", false);
        builder.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * The auth fetch is queued on the pool and pairing is posted to the UI thread, so pairing does
     * not wait for the activation auth result.
     */
    @HAInstrumented
    public static void onPositiveButtonClick(HwDialogInterface builder, Activity activity, String passTypeId,
        String cardNo, String source, Messenger messenger, DialogInterface dialog, int which) {
        LogC.infoWithFlag(TAG, "PositiveButton onClick", false);
        builder.dismiss();
        // 调用接口
        fetchActivateAuth(activity, passTypeId, cardNo);
        // 配对操作
        startPairing(passTypeId, cardNo, activity, source, messenger, "digital_key_retry");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Must run on the UI thread; goToActiveCard posts it there. Both listeners capture the builder
     * so they can dismiss the dialog themselves.
     */
    public static void showRePersonalizeDialog(final Activity activity, final String passTypeId, final String cardNo,
        final String source, final Messenger messenger) {
        final HwDialogInterface builder = WidgetBuilder.createDialog(activity);
        builder.setMessage(R.string.nfc_clean_remote_device_card_tip);
        builder.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel,
            (dialog, which) -> onNegativeButtonClick(builder, dialog, which));

        builder.setPositiveButton(R.string.wb_common_activate,
            (dialog, which) -> onPositiveButtonClick(builder, activity, passTypeId, cardNo, source, messenger, dialog,
                which));
        builder.show();
    }

    /**
     * A null mapping yields an empty string, which registerKts then parses for tag D5. The offset
     * and length are passed as the strings stored under "key_att_off_set" and "key_att_len"; a
     * missing key is passed as null.
     */
    public static String loadKtsDataFromSe(HashMap<String, String> mailBoxMapping, String keyID) {
        if (mailBoxMapping == null) {
            LogC.infoWithFlag(TAG, "mailBoxMapping is null", false);
            return "";
        }
        String offsetValue = mailBoxMapping.get("key_att_off_set");
        String lenValue = mailBoxMapping.get("key_att_len");
        String data = DigitalKeyAPDUOperator.getInstance().getPrivateMailBox(keyID, lenValue, offsetValue);
        LogC.debugWithFlag(TAG, "loadKTSDataFromSE data " + data + ", offset: " + offsetValue + ", readSize:" + lenValue,
            false);
        return data;
    }

    /**
     * Pass types that are not CCC packages count as success without touching the secure element.
     * Otherwise matching ADF instances are deleted first, and the result comes solely from
     * DigitalKeyClaimOperator.cccPersonalized, not from the delete.
     */
    public static boolean rePersonalize(Context context, String cardNo, String passTypeId) {
        LogC.infoWithFlag(TAG, "rePersonalized begin:" + passTypeId, false);
        if (!CCCDigitalKeyUtil.isCccPackage(passTypeId)) {
            return true;
        }

        DeleteWhiteCardOperator whiteCardOperator = new DeleteWhiteCardOperator(context, null);
        rePersonalizeCard(context, cardNo, passTypeId, whiteCardOperator);
        return DigitalKeyClaimOperator.cccPersonalized(passTypeId, cardNo);
    }

    /**
     * Writes the data back as a TLV with tag D5, the counterpart of the read in registerKts. The
     * length is the byte count of the hex string: for data "0A0B0C" (6 chars) size is
     * HEXUtils.intToHexString(3). Only the offset comes from the mapping; "key_att_len" is not
     * used here.
     */
    public static void saveKtsDataToSe(HashMap<String, String> mailBoxMapping, String data, String keyID) {
        LogC.infoWithFlag(TAG, "saveKTSDataToSE begin", false);
        if (mailBoxMapping == null || TextUtils.isEmpty(data) || TextUtils.isEmpty(keyID)) {
            LogC.infoWithFlag(TAG, "saveKTSDataToSE param erro", false);
            return;
        }
        String offset = mailBoxMapping.get("key_att_off_set");
        String size = HEXUtils.intToHexString(data.length() / 2);
        LogC.infoWithFlag(TAG, "saveKTSDataToSE end: "
            + DigitalKeyAPDUOperator.getInstance().setPrivateMailBox("D5" + size + data, offset, keyID), false);
    }

    /**
     * Framework entry point: tags the request with source "framework_source" and passes no
     * Messenger to the pairing flow.
     */
    public static void toPairing(final String passTypeId, final String cardNo, final Activity activity) {
        LogC.infoWithFlag(TAG, "Digital Key toPairing enter", false);
        goToActiveCard(passTypeId, cardNo, activity, "framework_source", null);
    }

    public static void goToActiveCard(String passTypeId, String cardNo, Activity activity, String source,
        Messenger messenger) {
        Context context = PayCommonContext.getInstance().getContext();
        String walletId = "SUB" + cardNo;
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletId);
        // A card whose TA record has status 1 takes the KTS-retry pairing action without checking
        // other devices.
        if (taCardInfo != null && taCardInfo.getCardStatus() == 1) {
            startPairing(passTypeId, cardNo, activity, source, messenger, "digital_key_kts_retry");
        }
        else {
            LogC.infoWithFlag(TAG, "Digital Key toPairing enter: " + passTypeId, false);
            // Otherwise, when no other device holds the active card, pairing starts at once with
            // the plain retry action.
            boolean haveOtherDeviceActiveCard =
                WhiteCardCredentialUtils.haveOtherDeviceActiveCard(activity, passTypeId, cardNo);
            if (!haveOtherDeviceActiveCard) {
                LogC.infoWithFlag(TAG, "Digital Key goToActiveCard directly", false);
                startPairing(passTypeId, cardNo, activity, source, messenger, "digital_key_retry");
                return;
            }
            LogC.infoWithFlag(TAG, "Digital Key have other device available", false);
            // The dialog is posted to the UI thread because this method may be called off it; the
            // dialog's positive button then fetches auth and pairs.
            UIUtil.runOnUiThread(() -> showRePersonalizeDialog(activity, passTypeId, cardNo, source, messenger));
        }
    }
}
