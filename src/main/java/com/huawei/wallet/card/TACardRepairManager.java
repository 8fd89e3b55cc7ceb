/*
 * Finds bank cards that the card server lists for this device's CPLC but that the local TA either
 * lacks or holds only as a status-100 temporary entry, then nullifies them on the server; it also
 * prunes TA entries that share a reference id. checkTaBankCard checks preconditions and runs
 * TABankCardCheckRunnable on a pool thread, which fills taDispearBankCardList through
 * repairCardCheck. deleteBankCard later walks that shared list, adds a temporary TA entry where
 * none exists, and calls nullifyCard for each card. Each nullify callback bumps the two counters
 * that TABankCardNullifyWaiter polls before it passes the progress dialog to DialogUtils.h, resets
 * the shared state and reports back, so deleteBankCard only acts on cards found by a check that
 * has already finished.
 */
package com.huawei.wallet.card;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CardServer;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.token2onecard.http.model.Token2Reserved;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * getSubProcessPrefix, used in most log lines, comes from WalletProcessTrace, and setProcessPrefix
 * below fixes its prefix text.
 */
public class TACardRepairManager extends WalletProcessTrace {
    private static final String TAG = "TACardRepairManager";

    /**
     * In deleteDuplicateCards, an aid starting with this letter makes a card win over another card
     * with the same reference id.
     */
    private static final String AID_PREFIX = "A";

    /**
     * Bind type in the reserved JSON that makes createTACardInfo start with an empty reference id
     * instead of a generated one.
     */
    private static final String BIND_TYPE = "2";

    /**
     * Prefix of generated reference ids, followed by the current time in milliseconds, e.g.
     * "repair_tag_" plus 1700000000000.
     */
    public static final String REPAIR_TAG = "repair_tag_";

    // Online cards that not exist in TA
    private List<CardStatusItem> taDispearBankCardList = new ArrayList<>();

    /**
     * Counts nullify callbacks of any result; the waiter stops polling once it reaches the list
     * size. Only incremented inside the synchronized block of the nullify callback.
     */
    private volatile int taDispearBankCardNuliffyTimes = 0;

    /**
     * Counts callbacks with result code 0; each one adds 10 seconds to the waiter's final sleep.
     */
    private volatile int taDispearBankCardNuliffySuccessTimes = 0;

    /**
     * When null, both public entry points log and return before doing anything.
     */
    private Context context;

    /**
     * Reused across calls: deleteBankCard passes the previous dialog into showProgressDialog and
     * stores the returned one for the waiter.
     */
    private HwProgressDialogInterface progress;

    /**
     * Runs on the pool thread started by checkTaBankCard, queries the card server with the eSE
     * CPLC and feeds every returned item to repairCardCheck, which may append to the shared list.
     */
    public class TABankCardCheckRunnable implements WalletRunnable {
        @Override
        public void run() {
            LogC.m(TAG, getSubProcessPrefix() + "Start to execute nfc.get.list.card.", false);
            CardStatusQueryRequest cardQueryReq = new CardStatusQueryRequest();
            cardQueryReq.setCplc(ESEInfoManager.getInstance(context).queryCplc());
            cardQueryReq.setFlag("2");
            CardServer cardServer = new CardServer(context);
            CardStatusQueryResponse cardQueryRsp = cardServer.queryCardStatus(cardQueryReq);
            // A null response, null item list or empty list ends the run with the list left as
            // checkTaBankCard cleared it.
            if (cardQueryRsp == null || cardQueryRsp.getCardStatusItems() == null
                    || cardQueryRsp.getCardStatusItems().size() <= 0) {
                return;
            }

            for (CardStatusItem cardInfo : cardQueryRsp.getCardStatusItems()) {
                repairCardCheck(cardInfo);
            }
        }

    }

    /**
     * Started by deleteBankCard before the nullify calls are issued, so it waits in parallel with
     * them and is the only place that resets the counters and list.
     */
    public class TABankCardNullifyWaiter implements WalletRunnable {

        private Callback callback;

        public TABankCardNullifyWaiter(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Five rounds of 3-second sleeps cap the polling at about 15 seconds; cards skipped in
            // deleteBankCard never produce a callback, so then the loop runs all five rounds.
            int counter = 5;
            // Wait until all cards have a nullify result or the counter runs out.
            while (counter > 0
                    && taDispearBankCardNuliffyTimes < taDispearBankCardList.size()) {
                try {
                    LogC.m(TAG, getSubProcessPrefix() + "TABankCardNullifyWaiter counter "
                            + counter + ",nullifyTimes " + taDispearBankCardNuliffyTimes,
                            false);
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the counter still drops below, so the loop
                    // stays bounded.
                    LogC.j(TAG,
                            getSubProcessPrefix()
                                    + "TABankCardNullifyWaiter sleep failed while hit " + "" + ""
                                    + "exception", false);
                }
                counter--;
            }

            // Runs even when every callback arrived early: 10 seconds plus 10 per successful
            // nullify, e.g. 2 successes give 30 seconds.
            try {
                Thread.sleep(10000 + taDispearBankCardNuliffySuccessTimes * 10000);
            } catch (InterruptedException e) {
                LogC.j(TAG, getSubProcessPrefix()
                        + "TABankCardNullifyWaiter sleep failed hit exception.", false);
            }

            // Counters and list are reset before the callback fires; the callback always receives
            // 0, 0 and an empty string whatever the nullify results were.
            DialogUtils.h(progress);
            taDispearBankCardNuliffySuccessTimes = 0;
            taDispearBankCardNuliffyTimes = 0;
            taDispearBankCardList.clear();

            if (callback != null) {
                callback.onResult(0, 0, "");
            }
        }
    }

    public TACardRepairManager(Context context) {
        this.context = context;
    }

    public void deleteBankCard(String title) {
        deleteBankCard(title, null);
    }

    /**
     * Reads all combination cards once so createTACardInfo can look up reference ids, then
     * rechecks each listed card against TA because the TA state may have changed since the check
     * ran; cards now held with a status other than 100 are skipped.
     */
    public void deleteBankCard(String title, Callback callback) {
        if (context == null) {
            LogC.m(TAG, getSubProcessPrefix() + "deleteBankCard and context is null.", false);
            return;
        }
        LogC.m(TAG, getSubProcessPrefix() + "Start to deleteBankCard.", false);

        List<DBCombinationBankCardInfo> dbCombinationBankCardInfoList =
                DBCombinationBankCardManager.getInstance(context)
                        .getAllCombinationCards();
        progress = DialogUtils.showProgressDialog(context, progress, title);
        // Started before the loop so the waiter's polling overlaps the asynchronous nullify calls;
        // with an empty list its loop exits at once and only the 10-second sleep remains.
        ThreadPoolFactory.executeByType(10010, TAG, "deleteBankCard",
                new TABankCardNullifyWaiter(callback));
        try {
            for (CardStatusItem cardItem : taDispearBankCardList) {
                TACardInfo taCardInfo =
                        WalletTaManager.getInstance(context).getCardByAid(cardItem.getAid());

                if (taCardInfo == null || (100 == taCardInfo
                        .getCardStatus())) {
                    LogC.m(TAG,
                            getSubProcessPrefix() + "Stat to delete card which is not exist in "
                                    + "" + "TA " + cardItem.getAid(),
                            false);

                    // True only when TA had no entry at all; an existing status-100 entry is
                    // nullified as is and nullifyCard never removes it on failure.
                    boolean isTemporarilyFlag = taCardInfo == null;
                    if (isTemporarilyFlag) {
                        taCardInfo = createTACardInfo(cardItem,
                                dbCombinationBankCardInfoList);
                        WalletTaManager.getInstance(context)
                                .addCard(taCardInfo);
                    }
                    nullifyCard(taCardInfo, cardItem.getAid(), isTemporarilyFlag);
                }
            }
        } catch (WalletTaException e) {
            LogC.m(TAG, getSubProcessPrefix()
                    + "Delete card from se failed while hit exception in " + "deleteBankCard"
                    + ".", false);
        }
    }

    /**
     * The list is cleared before any precondition check, so a result from an earlier check is
     * dropped even when this call returns early; the call itself returns at once and the list
     * fills asynchronously.
     */
    public void checkTaBankCard() {
        taDispearBankCardList.clear();
        if (context == null) {
            LogC.m(TAG, getSubProcessPrefix() + "checkTaBankCard and context is null.", false);
            return;
        }
        // 1.check the necessary conditions
        if (!AccountComonUtil.isChina2()) {
            LogC.m(TAG, getSubProcessPrefix() + "checkTaBankCard but not internal.", false);
            return;
        }

        if (!WalletTaManager.getInstance(context).isSupported()) {
            LogC.m(TAG, getSubProcessPrefix() + "checkTaBankCard but TA is abnormal.", false);
            return;
        }
        if (WalletTaManager.getInstance(context).getAllCards() == null) {
            LogC.m(TAG, getSubProcessPrefix() + "checkTaBankCard but TA is abnormal.", false);
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "checkTaBankCard",
                new TABankCardCheckRunnable());
    }

    /**
     * Builds a temporary TA entry for a server card: status 100, card group 1, card type from G(),
     * and a reference id chosen by bind type and then possibly replaced by a matching combination
     * card.
     */
    private TACardInfo createTACardInfo(CardStatusItem cardItem,
            List<DBCombinationBankCardInfo> dbCombinationBankCardInfoList) {
        TACardInfo taCardInfo = new TACardInfo();
        taCardInfo.setAid(cardItem.getAid());
        Token2Reserved token2Reserved = null;
        // Malformed reserved JSON is only logged and leaves token2Reserved null, so the card gets
        // a generated repair reference id.
        if (!TextUtils.isEmpty(cardItem.getReserved())) {
            try {
                token2Reserved = new Gson().fromJson(cardItem.getReserved(),
                        Token2Reserved.class);
            } catch (JsonSyntaxException e) {
                LogC.e(TAG, "deleteBankCard Token2Reserved exception");
            }
        }
        if (token2Reserved != null
                && TextUtils.equals(token2Reserved.getBindType(), BIND_TYPE)) {
            // When the bind type is 2, the refId is empty
            taCardInfo.setReferenceId("");

        } else {
            // add refId
            String refId = REPAIR_TAG + System.currentTimeMillis();
            taCardInfo.setReferenceId(refId);
        }

        // A combination card matching on f(), p() and G() supplies the refId. It overrides either
        // value above, but only if it is non-empty and CardUtil.isValidCardId rejects it.
        Optional<DBCombinationBankCardInfo> combinationCardInfoOpt =
                dbCombinationBankCardInfoList.stream().filter(
                        combinationCardInfo -> TextUtils.equals(cardItem.getCardNumber(), combinationCardInfo.getCardDesc())
                                && TextUtils.equals(cardItem.getIssuerId(), combinationCardInfo.getIssuerId())
                                && cardItem.G() == combinationCardInfo.getCardType())
                        .findFirst();
        if (combinationCardInfoOpt.orElse(null) != null) {
            String cloundRefId =
                    combinationCardInfoOpt.orElse(null).getReferenceId();
            if (!TextUtils.isEmpty(cloundRefId) && !CardUtil.isValidCardId(cloundRefId)) {
                taCardInfo.setReferenceId(cloundRefId);
            }
        }
        taCardInfo.setCardType(cardItem.G());
        taCardInfo.setCardGroup(1);
        // Status 100 is the value repairCardCheck and deleteBankCard treat as a temporary entry,
        // so a later check still picks this card up.
        taCardInfo.updateCardStatus(100);
        taCardInfo.setIssuerId(cardItem.getIssuerId());
        taCardInfo.setCardNumber(cardItem.getCardNumber());
        taCardInfo.setCardNo(CardNumUtil.getLastFourDigits(cardItem.getCardNumber()));
        taCardInfo.setProductId(cardItem.getProductId());

        return taCardInfo;
    }

    /**
     * Keeps one card of group type 1 per reference id. Order of preference: a new card whose aid
     * starts with "A" replaces the kept one; else a kept card with such an aid wins; else the kept
     * card wins unless its status is 93 or 94. Example: kept card status 93 and new card status
     * 80, neither aid starting with "A", so the kept card is removed and the new one takes its
     * place. A null or empty list does nothing.
     */
    public void deleteDuplicateCards(List<TACardInfo> allTaCardInfos) {
        if (ListUtils.b(allTaCardInfos)) {
            return;
        }

        Map<String, TACardInfo> cardInfoMap = new HashMap<>();
        for (TACardInfo taCardInfo : allTaCardInfos) {
            if (taCardInfo.getCardGroupType() != 1) {
                continue;
            }
            // Entries with an empty refId never enter the map. If they have an aid and
            // BankCardCommonUtil.isValidTaCard rejects them, they are removed from TA.
            if (TextUtils.isEmpty(taCardInfo.getReferenceId())) {
                if (!TextUtils.isEmpty(taCardInfo.getAid())) {
                    // when aid is dirty data, delete it from ta.
                    if (!BankCardCommonUtil.isValidTaCard(taCardInfo)) {
                        try {
                            WalletTaManager.getInstance(context)
                                    .removeCard(taCardInfo.getAid());
                            BaseHianalyticsUtil.h(TAG,
                                    "remove dirty data " + taCardInfo.getAid());
                        } catch (WalletTaException.WalletTaCardNotExistException | WalletTaException
                                .WalletTaSystemErrorException exception) {
                            LogC.k(TAG, "deleteDuplicateCards removeCard failed");
                        }
                    }

                }
                continue;
            }

            // The map holds the current survivor for each reference id, so a third duplicate is
            // compared with whichever card won earlier.
            TACardInfo oldCard = cardInfoMap.get(taCardInfo.getReferenceId());
            if (oldCard == null) {
                cardInfoMap.put(taCardInfo.getReferenceId(), taCardInfo);
                continue;
            }

            // New card has an "A" aid: it beats the kept card regardless of the kept card's aid or
            // status.
            if (!TextUtils.isEmpty(taCardInfo.getAid())
                    && taCardInfo.getAid().startsWith(AID_PREFIX)) {
                deleteDuplicateCard(oldCard);
                cardInfoMap.put(taCardInfo.getReferenceId(), taCardInfo);
                continue;
            }

            // Kept card has an "A" aid and the new one does not, so the new card is removed.
            if (!TextUtils.isEmpty(oldCard.getAid())
                    && oldCard.getAid().startsWith(AID_PREFIX)) {
                deleteDuplicateCard(taCardInfo);
                continue;
            }

            // A kept card whose status is neither 93 nor 94 wins over the new card.
            if (93 != oldCard.getCardStatus()
                    && 94 != oldCard.getCardStatus()) {
                deleteDuplicateCard(taCardInfo);
                continue;
            }

            // Kept card is 93 or 94: it loses to the newer card.
            deleteDuplicateCard(oldCard);
            cardInfoMap.put(taCardInfo.getReferenceId(), taCardInfo);
        }
    }

    /**
     * Removes by aid; a missing card or TA system error is logged and reported but not rethrown,
     * so deleteDuplicateCards continues with the next card.
     */
    private void deleteDuplicateCard(TACardInfo taCardInfo) {
        try {
            WalletTaManager.getInstance(context)
                    .removeCard(taCardInfo.getAid());
            LogC.m(TAG, "removeCardByAid success " + taCardInfo.getAid(), false);
            BaseHianalyticsUtil.h(TAG,
                    "removeCardByAid success aid is " + taCardInfo.getAid() + " refId is "
                            + taCardInfo.getReferenceId());
        } catch (WalletTaException.WalletTaCardNotExistException | WalletTaException
                .WalletTaSystemErrorException exception) {
            LogC.m(TAG,
                    "removeCardByAid failed " + taCardInfo.getAid(), false);
            BaseHianalyticsUtil.h(TAG,
                    "removeCardByAid failed aid is " + taCardInfo.getAid() + " refId is "
                            + taCardInfo.getReferenceId());
        }
    }

    /**
     * True for "0", "00" or "3"; null or any other value gives false, so such server cards are
     * never candidates.
     */
    private boolean errorStatusCheck(String flag) {
        return "0".equals(flag) || "00".equals(flag) || "3".equals(flag);
    }

    /**
     * The reference id is sent as card id with card type 13 and aid "HandSet"; when the reference
     * id is empty, as for bind type 2, the TA aid is sent as the reason instead. The callback
     * counts results for the waiter and, on failure, removes a TA entry that deleteBankCard added
     * only for this call.
     */
    private void nullifyCard(final TACardInfo taCardInfo, final String aid,
            final boolean isTemporarilyTa) {
        NullifyCardParam param = new NullifyCardParam();
        param.setCardId(taCardInfo.getReferenceId());
        param.setCardType(13);
        param.setAid("HandSet");
        if (TextUtils.isEmpty(taCardInfo.getReferenceId())) {
            param.setReason(taCardInfo.getAid());
        }
        NullifyCardResultCallback nullifyCardResultCallback =
                (int resultCode, ErrorInfo errorInfo) -> {
                    // In the lambda "this" is the manager; the lock makes the two non-atomic
                    // increments safe when callbacks arrive on different threads.
                    synchronized (this) {
                        if (resultCode == 0) {
                            taDispearBankCardNuliffySuccessTimes++;
                        }
                        taDispearBankCardNuliffyTimes++;
                    }
                    if (resultCode != 0) {
                        // Only entries created by deleteBankCard are removed on failure, so TA
                        // does not keep a status-100 card the server still has.
                        if (isTemporarilyTa) {
                            try {
                                WalletTaManager.getInstance(context)
                                        .removeCard(
                                                aid);
                            } catch (WalletTaException.WalletTaCardNotExistException
                                    | WalletTaException.WalletTaSystemErrorException exception) {
                                LogC.e(TAG, getSubProcessPrefix()
                                        + "Nullify TemporarilyTa removeCardByAid error");
                            }

                        }
                    }

                    LogC.k(TAG, getSubProcessPrefix() + "Nullify result " + resultCode
                            + ",isTemporarilyTa: " + isTemporarilyTa);
                    BaseHianalyticsUtil.h(TAG,
                            "Repairing local abnormal bankcard,aid: " + aid
                                    + ",resultCode: "
                                    + resultCode + ",isTemporarilyTa: " + isTemporarilyTa);
                };
        BankCardOperateLogic.getInstance(context).nullifyCardWithParam(param,
                nullifyCardResultCallback);
    }

    /**
     * A card is listed when G() is 1 to 4, its aid has 32 characters, its status passes
     * errorStatusCheck, TA lacks it or holds it with status 100, and its issuer has type 13.
     */
    private void repairCardCheck(CardStatusItem cardStateItem) {
        // Check if probable abnormal card preliminarily
        boolean possibleAbnormalCardPre = false;
        boolean isTemporarilyToken = false;
        if ((cardStateItem.G() == 1 || cardStateItem.G() == 2
                || cardStateItem.G() == 3 || cardStateItem.G() == 4)
                && !TextUtils.isEmpty(cardStateItem.getAid()) && cardStateItem.getAid().length()
                == 32
                && errorStatusCheck(cardStateItem.getStatus())) {
            possibleAbnormalCardPre = true;
        }

        // The TA lookup runs for every item, even when the preliminary check already failed.
        BaseCardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(
                cardStateItem.getAid());
        if (taCardInfo == null || (100 == taCardInfo.getCardStatus())) {
            isTemporarilyToken = true;
        }

        // 1. Find card with an abnormal status which is not in TA or only temporarily in TA
        if (possibleAbnormalCardPre && isTemporarilyToken) {
            LogC.m(TAG,
                    "Find card which is not exist in TA " + cardStateItem.getAid(), false);
            String issuerId = cardStateItem.getIssuerId();
            if (TextUtils.isEmpty(issuerId)) {
                // The 32-character aid length checked above guarantees this gives 8 characters,
                // taken from positions 18 to 25.
                issuerId = cardStateItem.getAid().substring(18, 18 + 8);
            }

            if (TextUtils.isEmpty(issuerId)) {
                LogC.m(TAG,
                        getSubProcessPrefix()
                                + "Ignore the card with no issuerId and illegal aid.",
                        false);
                return;
            }

            // 2. If the issuer's number is 13, mark this card
            IssuerInfoItem issuerInfo =
                    Router.getCardAndIssuerInfoCache(context)
                            .getIssuerInfo(issuerId);
            // Missing issuer info or any issuer type other than 13 leaves the card out of the
            // list.
            if (issuerInfo != null && issuerInfo.getIssuerType()
                    == 13) {
                taDispearBankCardList.add(cardStateItem);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and the clearing done by
     * the waiter or checkTaBankCard.
     */
    public List<CardStatusItem> getTaDispearBankCardList() {
        return taDispearBankCardList;
    }

    /**
     * The given prefix is ignored; the process id is passed on with this class's fixed prefix.
     */
    @Override
    public void setProcessPrefix(String processId, String processPrefix) {
        super.setProcessPrefix(processId, "TACardRepairManager|");
    }
}
