/*
 * Finishes a card personalization. run first checks that the secure element's queried CPLC equals
 * the stored cplc and that the card exists in the TA store. It then maps the card's stored status
 * to 1 or 2 and asks canTransferCard whether the new status is accepted, and it records the applet
 * version. Success triggers listener calls, card-list refreshes, an optional default-card change,
 * an add-card log upload, a bind-card event and analytics. The caller learns the outcome through
 * resultTask.postResult, 0 for success and -1 for failure, and each exit of run also reports a
 * Wallet_021008 scene through reportScene.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.model.HandlePersonalizedModel;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialSEUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class HandlePersonalizedTask extends WalletProcessTrace implements Runnable {
    public static final String LOG_TAG = "HandlePersonalizedTask|";
    public final String aid;
    public final String cardId;
    public final String cplc;
    public final Context context;
    /**
     * May be null; every use in run checks it first.
     */
    public final CardOperateListener listener;
    /**
     * Not null-checked; each exit of run posts its outcome here.
     */
    public final HandlePersonalizedResultTask resultTask;

    public HandlePersonalizedTask(HandlePersonalizedModel handlePersonalizedModel) {
        this.context = handlePersonalizedModel.getContext();
        // cplc comes from the model's getCardId, cardId from getCardNo and aid from getTokenId;
        // run compares cplc with the eSE's queried CPLC.
        this.cplc = handlePersonalizedModel.getCardId();
        this.cardId = handlePersonalizedModel.getCardNo();
        this.aid = handlePersonalizedModel.getTokenId();
        this.resultTask = handlePersonalizedModel.getResultTask();
        this.listener = handlePersonalizedModel.getListener();
    }

    /**
     * Builds the extras for the TYPE_NOCARD_ADDCARD_PESONIZED event; run passes true on the
     * success path and false when the transfer check fails, always with this task's aid.
     */
    public final Bundle createBindCardLocalResult(boolean result, String refId, String bindType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("personalized_result", result);
        bundle.putString("personalized_refid", refId);
        bundle.putString("personalized_aid", this.aid);
        bundle.putString("bindType", bindType);
        return bundle;
    }

    /**
     * The delete below applies only to a TACardInfo with status 1 and an empty ref id. The return
     * value comes from canTransferCard with cardId, aid and the status run has just chosen, and
     * run treats false as a failed personalization.
     */
    public final boolean updateCardStatusAndTokenId(TACardInfo cardInfo) {
        BaseCardInfo cardInfoByAid = WalletCardInfoManagerUtil.getCardInfoByAid(this.context, this.aid);
        // a card left without a ref id for this aid is stale and removed first
        if ((cardInfoByAid instanceof TACardInfo) && cardInfoByAid.getStatus() == 1 && TextUtils.isEmpty(cardInfoByAid.getRefId())) {
            try {
                WalletCardInfoManagerUtil.removeCardByAid(this.context, this.aid);
                BaseHianalyticsUtil.reportLogImmediately(LOG_TAG, "remove dirty data " + this.aid);
            } catch (WalletTaException.WalletTaCardNotExistException | WalletTaException.WalletTaSystemErrorException e) {
                LogC.info(LOG_TAG, "updateLocalCardInfo removeCardByAid failed");
            }
        }
        return WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).canTransferCard(this.cardId, this.aid, cardInfo.getCardStatus());
    }

    /**
     * Any non-null aid is handed to the log uploader. A stored add-card log is sent at most once,
     * because the preference is blanked before the upload; an empty value means nothing is pending
     * and nothing is sent.
     */
    public final void uploadCupAddCardLog(TACardInfo cardInfo) {
        if (cardInfo.getAid() != null) {
            LogUploadOperator.getInstance(this.context).setCardAid(cardInfo.getAid());
        }
        String addCardLog = NFCPreferences.getInstance(this.context).getString("com.huawei.nfc.carrera.CUP_ADD_CARD", "");
        if (!TextUtils.isEmpty(addCardLog)) {
            NFCPreferences.getInstance(this.context).putString("com.huawei.nfc.carrera.CUP_ADD_CARD", "");
            LogUploadOperator.getInstance(this.context).uploadAddCardLog(cardInfo.getIssuerId(), "0", "", cardInfo.getCardType(), addCardLog, "com.unionpay.tsmservice");
        }
    }

    /**
     * Stores the applet version through updateCardNickname, using "0" when the version is null. It
     * then sets the card's selected flag to true only for version "4.241.0A" and to false for any
     * other value, null included.
     */
    public final void reportAppletInfo(String appletVersion) {
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardNickname(this.cardId, appletVersion == null ? "0" : appletVersion);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "updateCardAppletVersion, WalletTaCardNotExistException, " + e.getErrorCode(), false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "updateCardAppletVersion, WalletTaSystemErrorException, " + e.getErrorCode(), false);
        } catch (Exception e) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "updateCardAppletVersion, Exception, ", false);
        }
        // This step has its own try block, so a failure while storing the version does not stop
        // the selected flag from being written; every exception in either step is logged and
        // dropped.
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
            if ("4.241.0A".equals(appletVersion)) {
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setCardSelected(this.cardId, true);
            } else {
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setCardSelected(this.cardId, false);
            }
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "updateCardIsNewApplet, WalletTaCardNotExistException, " + e.getErrorCode(), false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "updateCardIsNewApplet, WalletTaSystemErrorException, " + e.getErrorCode(), false);
        } catch (Exception e) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "updateCardIsNewApplet, Exception, ", false);
        }
    }

    @Override
    public void setProcessPrefix(String prefix, String subPrefix) {
        // As in the other tasks, the caller's subPrefix is replaced by LOG_TAG.
        super.setProcessPrefix(prefix, LOG_TAG);
    }

    @Override
    public void run() {
        // A null card is allowed here and handled after the CPLC check; in that case the scene
        // gets a null issuer and card type "0".
        TACardInfo cardInfo = (TACardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardInfo(this.cardId);
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021008", cardInfo != null ? cardInfo.getIssuerId() : null, BankHianalyticsUtil.getChannel(this.context));
        // The event result starts as the event id plus "001" and is overwritten with "0" only on
        // the two success exits.
        sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
        String defaultCardType = "0";
        sceneInfo.setCardType(cardInfo != null ? "" + cardInfo.getCardType() : defaultCardType);
        BankHianalyticsUtil.startScene(sceneInfo);
        sceneInfo.setSessionId(ConvergenceManager.getInstance().getSessionId());
        // The prefix is set before and reset after queryCplc, so only this query carries the
        // task's trace prefix.
        ESEApiFactory.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
        String queryCplc = ESEApiFactory.getInstance(this.context).queryCplc();
        ESEApiFactory.getInstance(this.context).resetProcessPrefix();
        // The CPLC mismatch is tested first, so a missing card whose CPLC also differs reports
        // 1001080001, not 1001080002.
        if (!this.cplc.equals(queryCplc)) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "personalized, but cplc not match.", false);
            sceneInfo.setResultCode("1001080001");
            sceneInfo.setResultDesc("Personalized but cplc not match.");
            reportScene(sceneInfo, "001");
            this.resultTask.postResult(-1);
        } else if (cardInfo == null) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "personalized, but card not exsited in ta.", false);
            sceneInfo.setResultCode("1001080002");
            sceneInfo.setResultDesc("Personalized but card not exsited in ta.");
            reportScene(sceneInfo, "001");
            this.resultTask.postResult(-1);
        } else {
            // Bind type "2" fixes the scene source to "2" and the report result to "0"; a source
            // of "5" also forces "0" and clears the shared session id. reportScene can still
            // overwrite the report result for certain channels.
            if (TextUtils.equals(cardInfo.getBindType(), "2")) {
                sceneInfo.setSceneSource("2");
                sceneInfo.setReportResult("0");
            } else {
                sceneInfo.setSceneSource(ConvergenceUtil.getSceneSource(this.context));
            }
            if (TextUtils.equals(sceneInfo.getSource(), "5")) {
                sceneInfo.setReportResult("0");
                ConvergenceManager.getInstance().setSessionId("");
            }
            // The status before the switch is kept in status so that, after the update, a change
            // can trigger an extra card-list refresh.
            int status = cardInfo.getCardStatus();
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "updateCardStatus existed status: " + status, false);
            // Statuses 93, 95 and 96 become 2; 94, 97 and 98 become 2 when the bind type is "2"
            // and 1 otherwise. Any other status reports success at once, tells the listener
            // PERSONALIZED, posts 0 and returns without the transfer check. Example: status 97
            // with bind type "1" becomes 1, so the success path below only calls notifyCardChanged
            // and skips the add-card log and pay-code update.
            switch (status) {
                case 93:
                case 95:
                case 96:
                    cardInfo.setCardStatus(2);
                    break;
                case 94:
                case 97:
                case 98:
                    LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "taCardInfo bindType: " + cardInfo.getBindType(), false);
                    if (TextUtils.equals("2", cardInfo.getBindType())) {
                        cardInfo.setCardStatus(2);
                        break;
                    }
                    cardInfo.setCardStatus(1);
                    break;
                default:
                    sceneInfo.setEventResult("0");
                    sceneInfo.setResultCode("0");
                    sceneInfo.setErrorInfo("0");
                    sceneInfo.setResultDesc("Personalized successfully.");
                    reportScene(sceneInfo, "0");
                    CardOperateListener cardOperateListener = this.listener;
                    if (cardOperateListener != null) {
                        cardOperateListener.onOperateResult("PERSONALIZED", this.cardId, 0);
                    }
                    this.resultTask.postResult(0);
                    return;
            }
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
            // The new status set by the switch is what canTransferCard receives, under this task's
            // process prefix.
            boolean updateCardStatusAndTokenId = updateCardStatusAndTokenId(cardInfo);
            // setAid runs after the transfer check, so every later use of cardInfo, including the
            // add-card log upload and the events, sees this task's aid.
            cardInfo.setAid(this.aid);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
            // The applet version is read and recorded whether or not the transfer check passed.
            String appletVersion = FinancialSEUtil.readAppletVersion(this.context, this.aid);
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "Update TA card info end, isUpdateCardSuccess " + updateCardStatusAndTokenId + ", HandlePersonalizedTask appletVersion:" + appletVersion, false);
            reportAppletInfo(appletVersion);
            if (updateCardStatusAndTokenId) {
                CardOperateListener cardOperateListener2 = this.listener;
                if (cardOperateListener2 != null) {
                    // On this path the listener hears DOWNLOAD before PERSONALIZED.
                    cardOperateListener2.onOperateResult("DOWNLOAD", this.cardId, 0);
                    this.listener.onOperateResult("PERSONALIZED", this.cardId, 0);
                }
                if (status != cardInfo.getCardStatus()) {
                    LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "card status changed, refresh card list now.", false);
                    Router.getCardInfoManagerApi(this.context).refreshCardList("bankCard");
                }
                BankCardMigrateUtil.finishWatchMoveInAnimation(this.context, cardInfo, LOG_TAG);
                // The saved default card is applied only when the router returns an API, the saved
                // id is non-empty and the new status is 2; the same id is later passed to
                // clearBindCardResult.
                String defaultCard = NFCPreferences.getInstance(this.context).getString("default_card", "");
                CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoManagerApi(this.context);
                if (!(cardInfoManagerApi == null || TextUtils.isEmpty(defaultCard) || 2 != cardInfo.getCardStatus())) {
                    LogC.info(LOG_TAG, "begin set Default Card");
                    cardInfoManagerApi.setCardDefault(defaultCard, true, null, 2);
                }
                NfcHianalyticsUtil.markBindCardEnd();
                // Status 1 only notifies a card change; status 2 also uploads the pending add-card
                // log, refreshes the offline pay code and reports the card-added event.
                if (1 == cardInfo.getCardStatus()) {
                    Router.getCardOperateApi(this.context).notifyCardChanged();
                } else if (2 == cardInfo.getCardStatus()) {
                    uploadCupAddCardLog(cardInfo);
                    LocalOfflinePayCodeManager.getInstance(this.context).updatePayCode(this.context, "BindCard");
                    Router.getCardOperateApi(this.context).notifyCardChanged();
                    reportCupCardAddedScene(cardInfo.getProductId(), cardInfo.getIssuerId(), cardInfo.getCardType());
                }
                EventDispatchManager.getInstance().dispatch("BindCardActivity.IEvent", IEventType.TYPE_NOCARD_ADDCARD_PESONIZED, createBindCardLocalResult(true, cardInfo.getRefId(), cardInfo.getBindType()));
                Router.getCardInfoManagerApi(this.context).refreshCardList("bankCard");
                // The preference keyed by cardId is removed only after a successful
                // personalization.
                NFCPreferences.getInstance(this.context).remove(this.cardId);
                sceneInfo.setEventResult("0");
                sceneInfo.setResultCode("0");
                sceneInfo.setErrorInfo("0");
                sceneInfo.setResultDesc("Personalized successfully");
                reportScene(sceneInfo, "0");
                this.resultTask.postResult(0);
                BankCardCommonUtil.clearBindCardResult(defaultCard);
                return;
            }
            // On this failure path the event carries false, the caller gets -1 and the scene
            // reports 1001080003; the applet info has already been written above.
            EventDispatchManager.getInstance().dispatch("BindCardActivity.IEvent", IEventType.TYPE_NOCARD_ADDCARD_PESONIZED, createBindCardLocalResult(false, cardInfo.getRefId(), cardInfo.getBindType()));
            this.resultTask.postResult(-1);
            sceneInfo.setResultCode("1001080003");
            sceneInfo.setResultDesc("Personalized but update card status failed.");
            reportScene(sceneInfo, "001");
        }
    }

    /**
     * Resets and then fills the add-card report. When the product id is not in the cache, the
     * report gets an empty product id and no report product id is set.
     */
    public final void reportCupCardAddedScene(String productId, String issuerId, int cardType) {
        NfcHianalyticsUtil.initAddCardReport();
        CardProductInfoItem cardProductInfoItem = Router.getCardAndIssuerInfoCache(this.context).getCardProductInfo(productId);
        if (cardProductInfoItem == null) {
            NfcHianalyticsUtil.fillAddCardReport(this.context, this.aid, "", issuerId, cardType);
        } else {
            NfcHianalyticsUtil.fillAddCardReport(this.context, this.aid, cardProductInfoItem.getProductId(), issuerId, cardType);
            NfcHianalyticsUtil.setReportProductId(cardProductInfoItem.getProductId());
        }
        NfcHianalyticsUtil.reportAddCardEvent(this.context);
    }

    /**
     * The given reportResult is applied only when the open-card channel is "24" or the analytics
     * channel is 11, 23 or 20. Otherwise the scene keeps any report result set earlier, such as
     * the "0" forced for bind type "2".
     */
    public final void reportScene(HianalyticsSceneInfo hianalyticsSceneInfo, String reportResult) {
        int channel = BankHianalyticsUtil.getChannel(this.context);
        LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "personalized, channel: " + channel, false);
        if ("24".equals(LogUploadOperator.getInstance(this.context).getOpenCardChannel()) || channel == 11 || channel == 23 || channel == 20) {
            hianalyticsSceneInfo.setReportResult(reportResult);
        }
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }
}
