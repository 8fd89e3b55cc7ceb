/*
 * Locks and unlocks postpaid transit cards that IssuerInfoUtils classes as type seven. Each change
 * switches the card's activation first and then stores the new status in the TA card record.
 * lockCardOnUnFinger moves a status-2 card to status 33. lockCardOnTransCount moves one to 34 once
 * the swipes since the sequence saved by savePostpaidCardSeq reach the risk control limit.
 * unlockPostpaidCard returns a 33 or 34 card to status 2 and sends the outcome to the caller's
 * Handler as a MSG_UNLOCK_* code. reportHciData hands a report to the card logic API; on an
 * accepted result it runs the unlock, and an optional relock, on a worker thread.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;

import java.util.List;

/**
 * Has no state beyond constants, so each method reads the issuer and TA records again on each
 * call.
 */
public class PostpaidCardHciUtil {
    public static final String TAG = "PostpaidCardHciUtil";
    /**
     * Handler message codes. The finger pair answers a card that was in status 33, the network
     * pair one that was in status 34, and onRetryReportResult also sends MSG_UNLOCK_NETWORK_FAIL
     * when a report is rejected.
     */
    public static final int MSG_UNLOCK_FINGER_SUCCESS = 61;
    public static final int MSG_UNLOCK_FINGER_FAIL = 62;
    public static final int MSG_UNLOCK_NETWORK_SUCCESS = 63;
    public static final int MSG_UNLOCK_NETWORK_FAIL = 64;

    /**
     * Only delegates to unlockPostpaidCard; str is the key passed to getIssuerInfo.
     */
    public static void unFingerModifyLocalCardInfo(Context context, String str, Handler handler) {
        unlockPostpaidCard(context, str, handler);
    }

    public static void activatePostpaidCard(final Context context, final String ssId, final boolean lock, final Handler handler) {
        // The work runs on the thread pool rather than the caller's thread, so results reach the
        // caller only through handler messages.
        ThreadPoolFactory.executeByType(10010, "PostpaidCardHciUtil", "activatePostpaidCard", new WalletRunnable() {
            @Override
            public void run() {
                PostpaidCardHciUtil.unFingerModifyLocalCardInfo(context, ssId, handler);
                // The relock runs after the unlock, so its status-2 check applies to the card as
                // the unlock left it. With lock false, a card unlocked here stays at status 2.
                if (lock) {
                    PostpaidCardHciUtil.lockCardOnUnFinger(context, ssId, handler);
                }
            }
        });
    }

    /**
     * Activates the card with verification when {@code z} is true, otherwise deactivates it.
     */
    public static boolean switchCardActivation(Context context, boolean z, String str) {
        boolean isSuccess;
        CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(context);
        // activateCardWithVerify gets -1 and null as its other two arguments; the boolean from
        // either call is returned unchanged.
        if (z) {
            isSuccess = cardActivationSwitch.activateCardWithVerify(str, -1, null);
        } else {
            isSuccess = cardActivationSwitch.deactivateCard(str);
        }
        return isSuccess;
    }

    public static void lockCardOnUnFinger(Context context, String str, Handler handler) {
        // str is looked up as the issuer key. A card that is not type seven, or that has no TA
        // record, is left alone without a log line.
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(str);
        if (!IssuerInfoUtils.isCardTypeSeven(issuerInfo)) {
            return;
        }
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(issuerInfo.getWalletId());
        if (queryCardByWalletId == null) {
            return;
        }
        // Only a card in status 2 is locked, here to status 33; any other status is logged and
        // kept.
        if (2 == queryCardByWalletId.getCardStatus()) {
            lockPostpaidCard(context, str, queryCardByWalletId, 33, handler);
        } else {
            LogC.info(TAG, "postpaidCardUnFingerOrUnNetworkLock, the card is error status = " + queryCardByWalletId.getCardStatus());
        }
    }

    public static void lockCardOnTransCount(Context context, IssuerInfoItem issuerInfoItem, Handler handler) {
        if (!IssuerInfoUtils.isCardTypeSeven(issuerInfoItem)) {
            return;
        }
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(issuerInfoItem.getWalletId());
        if (queryCardByWalletId == null) {
            return;
        }
        // The saved sequence is the value savePostpaidCardSeq copied from the same
        // transNo_current_swipe preference, so the difference counts swipes made since then.
        int g2 = TransportNumberUtil.parseNumber(queryCardByWalletId.getPostpaidCardSeq());
        int g3 = TransportNumberUtil.parseNumber(ReadRecordsUtil.getStringPref(issuerInfoItem.getIssuerId(), "transNo_current_swipe"));
        int riskControlLimit = BusCardCommonUtil.getRiskControlLimit(context, issuerInfoItem.getIssuerId());
        // A limit of zero or below turns the count check off entirely.
        if (riskControlLimit <= 0) {
            return;
        }
        // Lock once the swipes since the saved sequence reach the risk control limit
        if (g3 - g2 >= riskControlLimit) {
            // For example, saved sequence 120, current swipe 125 and limit 5 give 125 - 120 = 5 >=
            // 5, so a status-2 card is locked to status 34.
            if (2 == queryCardByWalletId.getCardStatus()) {
                lockPostpaidCard(context, issuerInfoItem.getIssuerId(), queryCardByWalletId, 34, handler);
            } else {
                LogC.info(TAG, "postpaidCardUnFingerOrUnNetworkLock, the card is error status = " + queryCardByWalletId.getCardStatus());
            }
        }
    }

    /**
     * str is the issuer id checked for type seven, and str2 is the wallet id looked up in TA. Null
     * means no notice: the card is not type seven, has no record, or is in neither status 33 nor
     * 34.
     */
    public static CardNotice buildLockedNotice(Context context, String str, String str2) {
        if (!IssuerInfoUtils.isCardTypeSevenById(context, str)) {
            return null;
        }
        BaseCardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(str2);
        if (queryCardByWalletId == null) {
            return null;
        }
        CardNotice cardNotice = new CardNotice();
        cardNotice.setTitle("");
        cardNotice.setClickUrl("7");
        cardNotice.setType("7");
        cardNotice.setStatus(String.valueOf(queryCardByWalletId.getCardStatus()));
        cardNotice.setIssuerId(str);
        // Status 33 takes the unfinger text and 34 the unnetwork text; the notice's status field
        // carries the raw card status as a string.
        if (queryCardByWalletId.getCardStatus() == 33) {
            cardNotice.setContent(context.getResources().getString(R.string.transportation_locked_notice_unfinger));
        } else if (queryCardByWalletId.getCardStatus() == 34) {
            cardNotice.setContent(context.getResources().getString(R.string.transportation_locked_notice_unnetwork));
        } else {
            return null;
        }
        return cardNotice;
    }

    public static void addLockedNotice(Context context, String str, String str2, List<CardNotice> list) {
        CardNotice buildLockedNotice = buildLockedNotice(context, str, str2);
        if (buildLockedNotice != null) {
            list.add(buildLockedNotice);
        }
    }

    /**
     * The result is reported before anything else. Codes 0, 1 and 10604 count as accepted and go
     * on to the unlock, plus the relock when isLock is set. Any other code, for example 5, sends
     * MSG_UNLOCK_NETWORK_FAIL.
     */
    public static void onRetryReportResult(String issuerId, Context context, Handler handler, int resultCode, String disPlayMsg, boolean isLock, List locks) {
        ReportHciUtil.reportResult(ReportHciUtil.buildReportResultMessage(resultCode, issuerId, TAG, disPlayMsg));
        if (resultCode != 0 && 10604 != resultCode && 1 != resultCode) {
            LogC.info(TAG, "retryReportHciData fail");
            handler.sendEmptyMessage(MSG_UNLOCK_NETWORK_FAIL);
            return;
        }
        LogC.info(TAG, "retryReportHciData success");
        activatePostpaidCard(context, issuerId, isLock, handler);
    }

    /**
     * Returns -1 when the issuer is not type seven or TA has no record; otherwise it returns the
     * TA record's status as stored.
     */
    public static int getCardStatus(Context context, String cplc) {
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(cplc);
        if (!IssuerInfoUtils.isCardTypeSeven(issuerInfo)) {
            return -1;
        }
        BaseCardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(issuerInfo.getWalletId());
        if (queryCardByWalletId == null) {
            return -1;
        }
        return queryCardByWalletId.getCardStatus();
    }

    /**
     * Accepts only target statuses 33 and 34; any other value is logged and nothing changes.
     */
    public static void lockPostpaidCard(Context context, String str, TACardInfo tACardInfo, int cardStatus, Handler handler) {
        LogC.info(TAG, "postpaidCardUnFingerOrUnNetworkLock, issuerId = " + str);
        if (cardStatus != 33) {
            if (cardStatus != 34) {
                LogC.info(TAG, "postpaidCardUnFingerOrUnNetworkLock, the card is error change to status = " + cardStatus);
                return;
            }
        }
        // The applet is deactivated first, and the TA record is rewritten only when that succeeds.
        // A failed deactivation leaves status and selection untouched.
        boolean result = switchCardActivation(context, false, tACardInfo.getAid());
        boolean z = false;
        if (result) {
            tACardInfo.updateCardStatus(cardStatus);
            tACardInfo.setSelected(false);
            z = WalletTaManager.getOrInitInstance(context).updateCardInfo(tACardInfo);
        }
        LogC.infoWithFlag(TAG, "postpaidCardUnFingerOrUnNetworkLock|" + "issuerId = " + str + ", activateResult=" + result
                + " , cardStatus to " + cardStatus + ", isUpdateResult is " + z, false);
        // Card info is refreshed only when the TA update reports success.
        if (z) {
            Router.getCardInfoManager(context).refreshCardInfo();
        }
    }

    /**
     * walletId is passed as the issuer key to getIssuerInfo; the TA record is then found by the
     * issuer's own wallet id.
     */
    public static void unlockPostpaidCard(Context context, String walletId, Handler handler) {
        LogC.info(TAG, "postpaidCardUnlock, issuerId = " + walletId);
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(walletId);
        if (!IssuerInfoUtils.isCardTypeSeven(issuerInfo)) {
            return;
        }
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(issuerInfo.getWalletId());
        if (queryCardByWalletId == null) {
            LogC.info(TAG, "modifyLocalCardInfo, taInfo is null.");
            return;
        }
        int cardStatus = queryCardByWalletId.getCardStatus();
        String bankIssuerId = queryCardByWalletId.getBankIssuerId();
        // Only cards in status 33 or 34 are unlocked. The original status is kept in cardStatus to
        // pick which message pair to send.
        if (33 == cardStatus || 34 == cardStatus) {
            boolean result = switchCardActivation(context, true, queryCardByWalletId.getAid());
            boolean z = false;
            if (result) {
                queryCardByWalletId.updateCardStatus(2);
                queryCardByWalletId.setSelected(true);
                // The record is set to status 2 and selected, then stored through
                // ServiceSecurityOperator. z stays false if activation failed, which leads to the
                // fail message.
                z = new ServiceSecurityOperator(context, queryCardByWalletId).updateTaToAvailableWithTaInfo();
            }
            LogC.info(TAG, "activatePostpaidCard|" + "issuerId =" + bankIssuerId + ", activateResult=" + result + " ,cardStatus = " + cardStatus + " to 2, isUpdateResult is " + z);
            if (z) {
                Router.getCardInfoManager(context).refreshCardInfo();
                // Exactly one message is sent here: a finger code for a card that was 33, a
                // network code for one that was 34.
                if (cardStatus == 33) {
                    handler.sendEmptyMessage(MSG_UNLOCK_FINGER_SUCCESS);
                }
                if (cardStatus == 34) {
                    handler.sendEmptyMessage(MSG_UNLOCK_NETWORK_SUCCESS);
                }
            } else {
                if (cardStatus == 33) {
                    handler.sendEmptyMessage(MSG_UNLOCK_FINGER_FAIL);
                }
                if (cardStatus == 34) {
                    handler.sendEmptyMessage(MSG_UNLOCK_NETWORK_FAIL);
                }
            }
        } else {
            LogC.info(TAG, "modifyLocalCardInfo, the card is error status = " + cardStatus);
        }
    }

    /**
     * Only the issuer id is set on the request. The callback passes each result to
     * onRetryReportResult with the same context and handler.
     */
    public static void reportHciData(Context context, String str, Handler handler) {
        ReportHciDataRequest reportHciDataRequest = new ReportHciDataRequest();
        reportHciDataRequest.setIssuerId(str);
        LogicApiFactory.createCardOperateLogicApi(context).reportHciData(reportHciDataRequest,
                (resultCode, disPlayMsg, isLock, locks) -> onRetryReportResult(str, context, handler, resultCode, disPlayMsg, isLock, locks));
    }

    /**
     * Copies the current swipe number from the transNo_current_swipe preference into the TA record
     * as the postpaid sequence. lockCardOnTransCount later subtracts this sequence from a newer
     * swipe number.
     */
    public static void savePostpaidCardSeq(Context context, IssuerInfoItem issuerInfoItem) {
        if (!IssuerInfoUtils.isCardTypeSeven(issuerInfoItem)) {
            return;
        }
        LogC.info(TAG, " savePostPaidCardSeq2Ta|" + issuerInfoItem.getIssuerId());
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(issuerInfoItem.getWalletId());
        if (queryCardByWalletId == null) {
            return;
        }
        queryCardByWalletId.setPostpaidCardSeq(ReadRecordsUtil.getStringPref(issuerInfoItem.getIssuerId(), "transNo_current_swipe"));
        // The update result is only logged; nothing here acts on it.
        LogC.info(TAG, "deactivatePostpaidCard, isUpdateResult is " + WalletTaManager.getOrInitInstance(context).updateCardInfo(queryCardByWalletId));
    }
}
