/*
 * Finds, marks and handles rent transport cards whose issuer passes IssuerInfoUtils.isCardTypeNine
 * and whose rent contract is locked. The marking path collects card numbers from NFC entities or
 * traffic list items, keeps those of such issuers, and sends them in one auto-recharge query.
 * Records with rent contract status 2 or 3 count as locked, and contractLockMark is written into
 * the matching items. Other methods work on the local TA card, where isSwipeLimited is the lock
 * flag: checkRentCardLockStatus sets it and deactivates the card, and the unlock, notice and check
 * methods read or clear it. Many public methods are one-line aliases.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.util;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.model.TransactionsStationInfo;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.QueryRentOrdersRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RentOrderItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RentEntrustUtils {
    public static final String logTag = "RentEntrustUtils";

    /**
     * Transaction number given to every transaction built by toTransactions.
     */
    public static final String defaultTransNo = "default";

    /**
     * Marker written into item labels and entity reserved fields for locked cards, which
     * isContractLocked compares against. The same text is the JSON key that
     * checkRentCardLockStatus reads.
     */
    public static final String contractLockMark = "contractLockMark";

    /**
     * Event name under which a lock result is reported to analytics.
     */
    public static final String rentCard = "rentCard";

    /**
     * modeTwo (2) is one of the two rent contract statuses that getLockedCardNumbers counts as
     * locked.
     */
    public static final int modeOne = 1;

    public static final int modeTwo = 2;

    /**
     * Numbers from both lists go into one server query. addAll changes only the new list that
     * getTrafficCardNumbers returns, not the callers' lists. Returns before any request when no
     * card qualifies, and before marking when nothing is locked.
     */
    public static void markLockedNfcCards(List<NFCCardsInfoEntity> trafficNfcCards,
                                          List<NFCCardsInfoEntity> notTrafficNfcCards) {
        List<String> trafficCardNumbers = getTrafficCardNumbers(trafficNfcCards);
        List<String> notTrafficCardNumbers = getTrafficCardNumbers(notTrafficNfcCards);
        trafficCardNumbers.addAll(notTrafficCardNumbers);
        if (ListUtils.isEmpty(trafficCardNumbers)) {
            return;
        }
        Set<String> rentCardLocked = queryLockedCardNos(trafficCardNumbers);
        if (rentCardLocked.isEmpty()) {
            LogC.info(logTag, "no lock card.");
            return;
        }
        markLockedNfcCardEntities(trafficNfcCards, rentCardLocked);
        markLockedNfcCardEntities(notTrafficNfcCards, rentCardLocked);
    }

    /**
     * 标记交通卡中已锁定的租金卡
     *
     * @param trafficCards 交通卡集合
     */
    public static void markLockedTrafficCards(List<TrafficCardListItem> trafficCards) {
        List<String> trafficCardNumbers = getTrafficCardNos(trafficCards);
        if (ListUtils.isEmpty(trafficCardNumbers)) {
            return;
        }
        // One server query; with an empty result the items keep their current labels.
        Set<String> rentCardLocked = queryLockedCardNos(trafficCardNumbers);
        if (rentCardLocked.isEmpty()) {
            LogC.info(logTag, "no lock card.");
            return;
        }
        markLockedTrafficCardItems(trafficCards, rentCardLocked);
    }

    /**
     * Runs only for brands that pass isCardTypeNineById, when the TA holds the card and its number
     * equals the item's card title or its issue description. The description must be JSON whose
     * contractLockMark is the string "true"; only then is the card locked and deactivated, with
     * the result logged and reported. Any other value, an empty description or bad JSON leaves the
     * card unchanged.
     */
    public static void checkRentCardLockStatus(CardStatusItem cardStatusItem) {
        boolean isCardManagerSwipe = IssuerInfoUtils.isCardTypeNineById(BaseCommonContext.getContext(), cardStatusItem.getCardBrand());
        if (!isCardManagerSwipe) {
            return;
        }
        TACardInfo taInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCard(cardStatusItem.getCardNumber());
        if (taInfo == null) {
            LogC.e(logTag, "ta is null");
            return;
        }
        if (!StringUtil.isEqual(taInfo.getCardNo(), cardStatusItem.getCardTitle())
                && !StringUtil.isEqual(taInfo.getCardNo(), cardStatusItem.getCardIssueDesc())) {
            LogC.e(logTag, "no current rent card.");
            return;
        }
        String cardExtend = cardStatusItem.getCardDescription();
        if (StringUtil.isEmpty(cardExtend, true)) {
            return;
        }
        try {
            JSONObject cardExtendJson = new JSONObject(cardExtend);
            String contractLockMark = JsonUtil.getString(cardExtendJson, "contractLockMark");
            if ("true".equals(contractLockMark)) {
                String resultMessage = "rent card lock result: " + lockRentCardAndDeactivate(cardStatusItem.getCardNumber());
                LogC.info(logTag, resultMessage);
                HianalyticsUtil.reportSegmented(rentCard, resultMessage);
            }
        } catch (JSONException e) {
            LogC.e(logTag, "checkRentCardLockStatus JSONException.");
        }
    }

    @NonNull
    public static Set<String> getLockedCardNumbers(List<AutoRecharge> autoRechargeList) {
        Set<String> rentCardLocked = new HashSet<>();
        // The input must not be null. For example, records with statuses 1, 2 and 3 yield the
        // logic numbers of the last two, and a number seen twice is kept once.
        for (AutoRecharge autoRecharge : autoRechargeList) {
            int status = autoRecharge.getRentContractStatus();
            if (status == 3 || status == modeTwo) {
                rentCardLocked.add(autoRecharge.getLogicCardNo());
            }
        }
        return rentCardLocked;
    }

    public static String getEffectiveCardNo(TrafficCardListItem trafficCard) {
        // Takes the first non-empty of statusText, then imageUrl, then subDesc, matching where
        // getTaTrafficCards and cloud items put the number. subDesc is returned even when it is
        // empty or null.
        if (!StringUtil.isNullOrEmpty(trafficCard.getStatusText())) {
            return trafficCard.getStatusText();
        }

        if (!StringUtil.isNullOrEmpty(trafficCard.getImageUrl())) {
            return trafficCard.getImageUrl();
        }

        return trafficCard.getSubDesc();
    }

    @NonNull
    public static Set<String> queryLockedCardNos(List<String> trafficCardNumbers) {
        QueryAutoRechargeRequest queryAutoRechargeList = new QueryAutoRechargeRequest();
        queryAutoRechargeList.setRechargeIds(trafficCardNumbers);
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(BaseCommonContext.getContext(),
                "TransportationCard");
        QueryAutoRechargeResponse queryAutoRechargeResponse = transportCommonCardServer.queryAutoRecharge(queryAutoRechargeList);
        if (queryAutoRechargeResponse.returnCode != 0) {
            LogC.e(logTag, "onQueryAutoRechargeCallBack failed, resultCode" + queryAutoRechargeResponse.returnCode);
            return new HashSet<>();
        }

        List<AutoRecharge> autoRechargeList = queryAutoRechargeResponse.getData();
        if (ListUtils.isEmpty(autoRechargeList)) {
            LogC.info(logTag, "onQueryAutoRechargeCallBack autoRechargeList is empty");
            return new HashSet<>();
        }

        return getLockedCardNumbers(autoRechargeList);
    }

    public static CardNotice buildRentCardNotice(Context context, String issuerId, String cardNos) {
        // Returns null unless the issuer passes isCardTypeNineById, the TA holds the card and its
        // swipe-limited flag is set. The notice is filled before that last check and dropped when
        // the card is not limited.
        boolean isCardManagerSwipe = IssuerInfoUtils.isCardTypeNineById(context, issuerId);
        if (!isCardManagerSwipe) {
            return null;
        }

        TACardInfo taInfo = WalletTaManager.getOrInitInstance(context).getCard(cardNos);
        if (taInfo == null) {
            return null;
        }

        CardNotice notice = new CardNotice();
        notice.setTitle("");
        notice.setClickUrl("8");
        notice.setType("8");
        // The status is the TA card status as text; the title stays empty and the content is the
        // locked-rent-card string.
        notice.setStatus(String.valueOf(taInfo.getCardStatus()));
        notice.setIssuerId(issuerId);
        String content = context.getResources().getString(R.string.transportation_locked_notice_rent_card);
        notice.setContent(content);

        boolean isLocked = taInfo.isSwipeLimited();
        if (isLocked) {
            return notice;
        }

        return null;
    }

    /**
     * A null notice adds nothing. noticeList must not be null whenever a notice is built.
     */
    public static void addRentCardNotice(String issuerId, String cardNos, List<CardNotice> noticeList) {
        CardNotice notice = buildRentCardNotice(BaseCommonContext.getContext(), issuerId, cardNos);
        if (notice != null) {
            noticeList.add(notice);
        }
    }

    public static List<String> getTrafficCardNumbers(List<NFCCardsInfoEntity> nfcCards) {
        // Always a new mutable list, even for empty input, which markLockedNfcCards relies on for
        // addAll. Skips null entries, non-traffic cards, blank numbers and issuers that fail
        // isCardTypeNineById.
        List<String> trafficCards = new ArrayList<>();
        if (ListUtils.isEmpty(nfcCards)) {
            return trafficCards;
        }

        for (NFCCardsInfoEntity nfcCard : nfcCards) {
            if (!(nfcCard == null || !nfcCard.isTraffic())) {
                if (!StringUtil.isEmpty(nfcCard.getCardNumber(), true)) {
                    boolean isCardManagerSwipe = IssuerInfoUtils.isCardTypeNineById(BaseCommonContext.getContext(), nfcCard.getIssuerId());
                    if (isCardManagerSwipe) {
                        trafficCards.add(nfcCard.getCardNumber());
                    }
                }
            }
        }

        return trafficCards;
    }

    public static String getRentCardPrice(String issuerId){
        SwipeRechargeSwitch rentCardSwitch = SwipeRechargeUtil.getSwipeRechargeSwitch(BaseCommonContext.getContext(), issuerId);
        String price = rentCardSwitch != null ? rentCardSwitch.getRentPrice() : "";
        price = MoneyUtil.formatFenString(price);
        price = MoneyUtil.formatAmountWithCurrency(price, "\u00a5");
        return price;
    }

    public static List<String> getTrafficCardNos(List<TrafficCardListItem> trafficCards) {
        // Uses the same filter as getTrafficCardNumbers, but takes the number from
        // getEffectiveCardNo, so it matches what markLockedTrafficCardItems compares later.
        List<String> trafficCardNumbers = new ArrayList<>();
        if (ListUtils.isEmpty(trafficCards)) {
            return trafficCardNumbers;
        }

        for (TrafficCardListItem item : trafficCards) {
            if (item == null) {
                continue;
            }

            String cardNo = getEffectiveCardNo(item);
            if (!StringUtil.isEmpty(cardNo, true)) {
                boolean isCardManagerSwipe = IssuerInfoUtils.isCardTypeNineById(BaseCommonContext.getContext(), item.getIssueId());
                if (isCardManagerSwipe) {
                    trafficCardNumbers.add(cardNo);
                }
            }
        }

        return trafficCardNumbers;
    }

    /**
     * Matching is exact string equality with the locked numbers; entities that do not match keep
     * their reserved value.
     */
    public static void markLockedNfcCardEntities(List<NFCCardsInfoEntity> trafficNfcCards, Set<String> rentCardLocked) {
        if (ListUtils.isEmpty(trafficNfcCards)) {
            return;
        }

        for (NFCCardsInfoEntity nfcCardsInfoEntity : trafficNfcCards) {
            if (rentCardLocked.contains(nfcCardsInfoEntity.getCardNumber())) {
                nfcCardsInfoEntity.setReserved(contractLockMark);
            }
        }
    }

    /**
     * isContractLocked reads the label. The attached card entity, if there is one, gets the same
     * mark in its reserved field.
     */
    public static void markLockedTrafficCardItems(List<TrafficCardListItem> trafficCards, Set<String> rentCardLocked) {
        if (ListUtils.isEmpty(trafficCards)) {
            return;
        }

        for (TrafficCardListItem trafficCard : trafficCards) {
            String effectiveCardNo = getEffectiveCardNo(trafficCard);
            if (rentCardLocked.contains(effectiveCardNo)) {
                trafficCard.setLabel(contractLockMark);
                if (trafficCard.getCardInfoEntity() != null) {
                    trafficCard.getCardInfoEntity().setReserved(contractLockMark);
                }
            }
        }
    }

    /**
     * All of these must hold: the TA has the card, its swipe card status is 11, its issuer passes
     * isCardTypeNine, and its swipe-limited flag is set. The first check that fails returns false.
     */
    public static boolean isRentCardLocked(String logicCardNo) {
        Context context = BaseCommonContext.getContext();
        TACardInfo taInfo = WalletTaManager.getOrInitInstance(context).getCard(logicCardNo);
        if (taInfo == null) {
            return false;
        }

        if (11 != taInfo.getSwipeCardStatus()) {
            return false;
        }

        // 判断卡片类型
        boolean isCardManagerSwipe = IssuerInfoUtils.isCardTypeNine(
                WalletCardInfoDBManager.getInstance(context).getIssuerInfo(taInfo.getIssuerId()));
        if (!isCardManagerSwipe) {
            return false;
        }
        return taInfo.isSwipeLimited();
    }

    /**
     * Whether the TA card with this aid is a rent card under contract: the same check as
     * isRentCardLocked, found by aid instead of logic card number.
     */
    public static boolean isEntrustCard(String aid) {
        if (aid == null || aid.isEmpty()) {
            return false;
        }
        Context context = BaseCommonContext.getContext();
        TACardInfo taInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(aid);
        if (taInfo == null || 11 != taInfo.getSwipeCardStatus()) {
            return false;
        }
        return IssuerInfoUtils.isCardTypeNine(
                WalletCardInfoDBManager.getInstance(context).getIssuerInfo(taInfo.getIssuerId()))
                && taInfo.isSwipeLimited();
    }

    /**
     * Reads the label that markLockedTrafficCardItems sets. A null card, or an issuer failing
     * isCardTypeNineById, gives false even when the label is set.
     */
    public static boolean isContractLocked(TrafficCardListItem card) {
        if (card == null) {
            return false;
        }

        boolean isCardManagerSwipe = IssuerInfoUtils.isCardTypeNineById(BaseCommonContext.getContext(), card.getIssueId());
        if (!isCardManagerSwipe) {
            return false;
        }

        return contractLockMark.equals(card.getLabel());
    }

    /**
     * Same as isContractLocked, but the caller supplies the issuer info, so no lookup by id
     * happens here.
     */
    public static boolean isContractLockedForIssuer(TrafficCardListItem card, IssuerInfoItem issuerInfo) {
        if (card == null) {
            return false;
        }

        boolean isCardManagerSwipe = IssuerInfoUtils.isCardTypeNine(issuerInfo);
        if (!isCardManagerSwipe) {
            return false;
        }

        return contractLockMark.equals(card.getLabel());
    }

    /**
     * No TA card counts as success, since there is nothing to unlock. Otherwise the flag is
     * cleared and the result of updateCardInfo is returned.
     */
    public static boolean unlockRentCardInTa(String logicCardNo) {
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext());
        TACardInfo taInfo = walletTaManager.getCard(logicCardNo);
        if (taInfo == null) {
            LogC.info(logTag, "LockRentCardInTa, taInfo is null");
            return true;
        }

        taInfo.setSwipeLimited(false);
        return walletTaManager.updateCardInfo(taInfo);
    }

    /**
     * Fails only when the TA has no card. The flag is written only if it is not yet set, and a
     * failed write is logged but not returned. Deactivation runs either way, its success is the
     * return value, and the card list is refreshed afterwards.
     */
    public static boolean lockRentCardAndDeactivate(String logicCardNo) {
        Context context = BaseCommonContext.getContext();

        // 标记租金TA卡-禁止刷卡
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
        TACardInfo taInfo = WalletTaManager.getOrInitInstance(context).getCard(logicCardNo);
        if (taInfo == null) {
            LogC.info(logTag, "LockRentCardInTa, taInfo is null");
            return false;
        }

        if (taInfo.isSwipeLimited()) {
            LogC.info(logTag, "has limit swipe card");
        } else {
            taInfo.setSwipeLimited(true);
            LogC.info(logTag, "LockRentCardInTa result:" + walletTaManager.updateCardInfo(taInfo));
        }
        // 去激活租金卡
        CardActivationSwitch switchItem = new CardActivationSwitch(context);
        boolean isSuccess = switchItem.deactivateCard(taInfo.getAid());
        LogC.infoWithFlag(logTag, "deactivateCardAid=" + taInfo.getAid() + ",isSuccess=" + isSuccess,
                false);
        Router.getCardInfoManager(context).refreshCardList();
        return isSuccess;
    }

    /**
     * Returns at once; QueryRentOrdersRunnable, which is given callBack, runs on the shared thread
     * pool.
     */
    public static void queryRentOrders(String logicCardNo, QueryRentOrdersCallBack callBack) {
        Context context = BaseCommonContext.getContext();
        ThreadPoolFactory.execute(10010,
                logTag,
                "queryRentOrdersRunnable",
                new QueryRentOrdersRunnable(context, logicCardNo, callBack));
    }

    /**
     * Both entry points reject null before passing the card number on; rechargeEntrustForTraffic
     * takes the number from getEffectiveCardNo.
     */
    public static void rechargeEntrustForCard(NFCCardsInfoEntity nfcCardsInfo) {
        if (nfcCardsInfo == null) {
            LogC.e(logTag, "rechargeEntrustClick NFCCardsInfoEntity is empty.");
            return;
        }
        startRechargeEntrust(nfcCardsInfo.getCardNumber());
    }

    public static void rechargeEntrustForTraffic(TrafficCardListItem trafficCard) {
        if (trafficCard == null) {
            LogC.e(logTag, "rechargeEntrustClick TrafficCardListItem is empty.");
            return;
        }
        startRechargeEntrust(getEffectiveCardNo(trafficCard));
    }

    public static void startRechargeEntrust(String logicCardNo) {
        LogC.info(logTag, "rechargeEntrustClick Start");
        if (StringUtil.isEmpty(logicCardNo, true)) {
            LogC.e(logTag, "rechargeEntrustClick cardNo is empty.");
            return;
        }
        // A second tap on the same card number within 1000 ms is dropped, so one tap opens one
        // detail screen.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(logicCardNo, 1000L)) {
            LogC.info(logTag, " rechargeEntrustClick, click twice");
            return;
        }

        Context context = BaseCommonContext.getContext();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, EntrustRechargeDetailActivity.class);
        // Sends the card number, entrust type "4" as a string and card type 3 as an int, so the
        // detail screen has to read each extra with the matching getter.
        intent.putExtra(Constants.Params.logicCardNo, logicCardNo);
        intent.putExtra(Constants.Params.entrustType, Constants.EntrustType.entrustTypeFour);
        intent.putExtra(Constants.Params.cardType, Constants.CardType.cardTypeThree);
        SafeStartTransActivityUtil.startActivity(context, intent);

        LogC.info(logTag, "rechargeEntrustClick End");
    }

    /**
     * Each order becomes one transaction, with the rent-fee string as both station name and type,
     * the integer actRentAmt as text, and defaultTransNo. Null or empty input gives an empty list.
     */
    public static List<Transactions> toTransactions(List<RentOrderItem> orders) {
        Context context = BaseCommonContext.getContext();
        List<Transactions> transactions = new ArrayList<>();
        if (ListUtils.isEmpty(orders)) {
            return transactions;
        }

        for (RentOrderItem order : orders) {
            Transactions transactionItem = new Transactions();
            TransactionsStationInfo stationInfo = new TransactionsStationInfo();
            stationInfo.setStationName(context.getString(R.string.transportation_rent_fee));
            transactionItem.setTransTypeRecord(context.getResources().getString(R.string.transportation_rent_fee));
            // 交易时间
            transactionItem.setTransactionTime(order.getOrderTime());
            transactionItem.setTransAmount(Integer.toString(order.getActRentAmt()));
            transactionItem.setRentOrderItem(order);
            transactionItem.setStationInfo(stationInfo);
            transactionItem.setTransNo(defaultTransNo);
            transactions.add(transactionItem);
        }

        return transactions;
    }

    /**
     * This check and the next three all return isContractLocked(card) unchanged. The two-argument
     * isRentFeeRechargeFailed uses the given issuer info instead.
     */
    public static boolean isRentEntrustCard(TrafficCardListItem card) {
        return isContractLocked(card);
    }

    public static boolean isRentEntrust(TrafficCardListItem card) {
        return isContractLocked(card);
    }

    public static boolean isRentRechargeFailed(TrafficCardListItem card) {
        return isContractLocked(card);
    }

    public static boolean isRentFeeRechargeFailed(TrafficCardListItem card) {
        return isContractLocked(card);
    }

    public static boolean isRentFeeRechargeFailed(TrafficCardListItem card, IssuerInfoItem issuerInfo) {
        return isContractLockedForIssuer(card, issuerInfo);
    }

    /** Tells the user that the card is locked until its rent fee is paid; nothing else is done. */
    public static void showRentEntrustTips(TrafficCardListItem trafficCard) {
        com.huawei.pay.ui.util.ToastManager.show(BaseCommonContext.getContext(),
                R.string.transportation_rent_fee_recharge_failed);
    }

    /**
     * jumpToRechargeEntrust and rechargeEntrust both open the entrust detail screen through
     * rechargeEntrustForTraffic.
     */
    public static void jumpToRechargeEntrust(TrafficCardListItem trafficCard) {
        rechargeEntrustForTraffic(trafficCard);
    }

    public static void rechargeEntrust(TrafficCardListItem trafficCard) {
        rechargeEntrustForTraffic(trafficCard);
    }

    /**
     * startEntrust and startRentEntrust both forward to rechargeEntrustForCard.
     */
    public static void startEntrust(NFCCardsInfoEntity nfcCardsInfo) {
        rechargeEntrustForCard(nfcCardsInfo);
    }

    public static void startRentEntrust(NFCCardsInfoEntity nfcCardsInfo) {
        rechargeEntrustForCard(nfcCardsInfo);
    }

    /**
     * Through lockRentCardAndDeactivate this also deactivates the card and refreshes the card
     * list.
     */
    public static boolean lockRentCardInTa(String logicCardNo) {
        return lockRentCardAndDeactivate(logicCardNo);
    }

    public static void addRentEntrustNotices(String issuerId, String cardNos, List<CardNotice> noticeList) {
        addRentCardNotice(issuerId, cardNos, noticeList);
    }

    /**
     * Marks locked cards in both lists in place; no card is removed.
     */
    public static void filterRentEntrustCards(List<NFCCardsInfoEntity> trafficNfcCards,
            List<NFCCardsInfoEntity> notTrafficNfcCards) {
        markLockedNfcCards(trafficNfcCards, notTrafficNfcCards);
    }
}
