/*
 * Presenter that builds, orders and preselects the cards offered for an online payment order, and
 * fetches which issuers and countries a merchant supports. onCardCountChanged and showMessage hand
 * their work to ThreadPoolFactory: queryPayCardList may first sync cards, then filters the stored
 * cards, fills in names and logos and passes the list to the view, while fetchSupportIssuers shows
 * any cached result and then refreshes the cache from the server. selectCard writes a
 * pipe-separated history of up to ten chosen card ids to preferences, and refreshCardList reads
 * and prunes that history to pick the default card.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.OverSeaCardSysTask;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.OnlinePayServer;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayCardItem;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayGetSupportIssuerRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayGetSupportIssuerResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.inter.IPresenterOnlinePayCardList;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter.IViewOnlinePayCardList;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePayCardListImpl implements IPresenterOnlinePayCardList {
    /**
     * Preference key for the selection history: card ids joined by "|", oldest first and newest
     * last.
     */
    public static final String PAY_CARD_LIST_KEY = "pay_card_list_sp";

    /**
     * The full cache key is this prefix plus the service country code, "_" and the merchant id;
     * for location X and merchant M it is online_pay_issuer_list_X_M.
     */
    public static final String ISSUER_LIST_KEY_PREFIX = "online_pay_issuer_list_";

    public static final String TAG = "OnlinePayCardListImpl";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; shouldSysCheck asks for a sync only when more
     * time than this has passed.
     */
    public static final long CHECK_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    public Context context;

    /**
     * refreshCardList skips its callback when this is null, but queryPayCardList and
     * dealSupportResult call it directly, so those need a non-null view.
     */
    public IViewOnlinePayCardList view;

    public OnlinePayCardListImpl(Context context, IViewOnlinePayCardList view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 是否有支持当前订单的卡
     *
     * @return boolean
     */
    @Override
    public boolean isCardAvailable(List<OnlinePayCardItem> cardList, OnlinePayOrderInfo orderInfo) {
        LogOnlinePay.logVerbose(TAG, "isHasSupportCard start");
        boolean isHas = false;
        // Returns true at the first card that isCardSupported accepts for the order's supported
        // attributes and token list, and false for an empty list. Card state is not checked here,
        // unlike in refreshCardList.
        for (OnlinePayCardItem cardItem : cardList) {
            boolean isSupport = OnlinePayUtil.isCardSupported(cardItem.getCardIndex(),
                orderInfo.getSupCardAttr(), cardItem.getCardAlias(), orderInfo.getTokenList());
            if (isSupport) {
                // 只需要找到一张支持的卡，就算找到
                isHas = true;
                break;
            }
        }

        LogOnlinePay.logVerbose(TAG, "isHasSupportCard end , isHas is " + isHas);
        return isHas;
    }

    @Override
    public void onCardCountChanged(int cardServerStatus) {
        LogOnlinePay.logVerbose(TAG, "getPayCardList start");
        // Returns at once and runs queryPayCardList as a ThreadPoolFactory task with id 10010, the
        // same id that showMessage uses; the result reaches the view through showCardList.
        ThreadPoolFactory.execute(10010,
            TAG, "getPayCardList", () -> queryPayCardList(cardServerStatus));
    }

    @Override
    public void showCardList(List<OnlinePayCardItem> cardList, OnlinePayOrderInfo orderInfo) {
        // Sorts cardList in place, highest rank first, and does not hand the list to the view.
        // computeRank gives 5 to supported and available cards, 4 to supported but unavailable
        // ones, 1 to unsupported and unavailable ones, and 0 to unsupported but available ones.
        // Collections.sort is stable, so cards of equal rank keep their order.
        Collections.sort(cardList, new Comparator<OnlinePayCardItem>() {
            @Override
            public int compare(OnlinePayCardItem leftIntent, OnlinePayCardItem rightIntent) {
                boolean isAvailableLeft = OnlinePayUtil.isCardAvailable(leftIntent.getCardState());

                boolean isAvailableRight = OnlinePayUtil.isCardAvailable(rightIntent.getCardState());

                boolean isSupportLeft = OnlinePayUtil.isCardSupported(leftIntent.getCardIndex(),
                    orderInfo.getSupCardAttr(), leftIntent.getCardAlias(), orderInfo.getTokenList());
                boolean isSupportRight = OnlinePayUtil.isCardSupported(rightIntent.getCardIndex(),
                    orderInfo.getSupCardAttr(), rightIntent.getCardAlias(), orderInfo.getTokenList());

                // The right card's rank comes first, which makes the order descending. For
                // example, if left is supported but unavailable (4) and right is unsupported but
                // available (0), compare(0, 4) is negative, so left sorts before right.
                int result = Integer.compare(computeRank(isSupportRight, isAvailableRight),
                    computeRank(isSupportLeft, isAvailableLeft));
                LogOnlinePay.logVerbose(TAG, "sortCardList isAvailable1 is " + isAvailableLeft
                    + " and isAvailable2 " + isAvailableRight
                    + " and isSupport1 is "
                    + isSupportLeft + " and isSupport2 " + isSupportRight);
                LogOnlinePay.logVerbose(TAG, "sortCardList result is " + result);
                return result;
            }
        });
    }

    @Override
    public void selectCard(OnlinePayCardItem afterSelectedCard) {
        LogOnlinePay.logVerbose(TAG, "savePayCardRecord start");

        // Moves the chosen id to the end of the history: any existing copy is removed, the id is
        // appended, and the oldest entry is dropped once the list holds more than ten.
        String recordString = NFCPreferences.getInstance(context).getString(PAY_CARD_LIST_KEY, "");
        if (!TextUtils.isEmpty(recordString)) {
            List<String> newCardId = new ArrayList<>();
            newCardId.addAll(Arrays.asList(recordString.split("\\|")));

            int indexOf = -1;
            // The scan runs from the end, so if an id appears twice, only its last copy is
            // removed.
            for (int i = newCardId.size() - 1; i >= 0; i--) {
                String cardOfNew = newCardId.get(i);
                if (TextUtils.equals(afterSelectedCard.getCardId(), cardOfNew)) {
                    indexOf = i;
                    break;
                }
            }
            if (indexOf != -1) {
                newCardId.remove(indexOf);
            }
            newCardId.add(afterSelectedCard.getCardId());
            // Only one entry is removed, which is enough because the list grew by at most one. For
            // example, with ten ids a to j and a new id k, the list reaches eleven and a is
            // dropped.
            if (newCardId.size() > 10) {
                newCardId.remove(0);
            }
            // Rejoins the ids with "|" in list order, so the newest id ends the string.
            for (int i = 0; i < newCardId.size(); i++) {
                if (i == 0) {
                    recordString = newCardId.get(0);
                } else {
                    recordString = recordString + "|" + newCardId.get(i);
                }
            }
        } else {
            // With no history, the chosen id alone becomes the record.
            recordString = afterSelectedCard.getCardId();
        }
        NFCPreferences.getInstance(context).putString(PAY_CARD_LIST_KEY, recordString);
        LogOnlinePay.logVerbose(TAG, "savePayCardRecord end");
    }

    @Override
    public void refreshCardList(List<OnlinePayCardItem> cardList, OnlinePayOrderInfo orderInfo) {
        LogOnlinePay.logVerbose(TAG, "getPayCardRecord start");

        // An empty item serves as the placeholder; an empty card id on it later means no card
        // qualified.
        OnlinePayCardItem preSelectedCard = new OnlinePayCardItem();

        String recordString = NFCPreferences.getInstance(context).getString(PAY_CARD_LIST_KEY, "");
        if (!TextUtils.isEmpty(recordString)) {
            // Walks the history from newest to oldest and stops at the first id whose card in
            // cardList is both available and supported by the order.
            String[] cardIdSet = recordString.split("\\|");
            searchRecord:
            for (int i = cardIdSet.length - 1; i >= 0; i--) {
                String cardItem = cardIdSet[i];
                for (int j = 0; j < cardList.size(); j++) {
                    OnlinePayCardItem card = cardList.get(j);
                    if (TextUtils.equals(card.getCardId(), cardItem)
                        && OnlinePayUtil.isCardAvailable(card.getCardState())
                        && OnlinePayUtil.isCardSupported(card.getCardIndex(), orderInfo.getSupCardAttr(),
                        card.getCardAlias(), orderInfo.getTokenList())) {
                        preSelectedCard = card;
                        break searchRecord;
                    }
                }
                // 去掉末尾不可用的记录
                if (i == 0) {
                    recordString = "";
                } else {
                    // Each id that finds no usable card is cut from the end of recordString,
                    // together with its "|". For example, "a|b|c" with c unusable becomes "a|b",
                    // and then "a" if b fails too; when i reaches 0 with nothing found, the string
                    // becomes empty.
                    recordString = recordString.substring(0, recordString.length() - cardItem.length() - 1);
                }
            }
        }

        // If no history entry fits, the first available and supported card in list order is
        // chosen, and its id alone replaces the history.
        if (TextUtils.isEmpty(preSelectedCard.getCardId())) {
            for (int j = 0; j < cardList.size(); j++) {
                OnlinePayCardItem card = cardList.get(j);
                if (OnlinePayUtil.isCardAvailable(card.getCardState())
                    && OnlinePayUtil.isCardSupported(card.getCardIndex(), orderInfo.getSupCardAttr(),
                    card.getCardAlias(), orderInfo.getTokenList())) {
                    recordString = card.getCardId();
                    NFCPreferences.getInstance(context).putString(PAY_CARD_LIST_KEY, card.getCardId());
                    preSelectedCard = card;
                    break;
                }
            }
        }
        // Stores the pruned or replaced history. If no card qualifies at all, this is the empty
        // string, whether or not there was a history before.
        NFCPreferences.getInstance(context).putString(PAY_CARD_LIST_KEY, recordString);
        // The logged value is true when no card was chosen.
        LogOnlinePay.logVerbose(TAG, "getPayCardRecord end ,exist card result is " + TextUtils.isEmpty(preSelectedCard.getCardId()));
        if (view != null) {
            // The view gets either the chosen card or the empty placeholder.
            view.onCardSelected(preSelectedCard);
        }
    }

    @Override
    public void showMessage(String merchantId) {
        LogOnlinePay.logVerbose(TAG, "getSupportIssuers start");
        // Runs fetchSupportIssuers for this merchant as a ThreadPoolFactory task and returns at
        // once.
        ThreadPoolFactory.execute(10010,
            TAG, "getSupportIssuers", () -> fetchSupportIssuers(merchantId));
    }

    /**
     * Turns a cached string such as {"support_issuer":"[...]","support_country":"[...]"} into two
     * lists and passes them to view.showCardNotice. The string "-1" stands for no cache and yields
     * two empty lists. A JSONException keeps whatever was parsed before it. When countries are
     * present but no issuers, the issuer list becomes ["-1"], the case the log calls config
     * without issuers.
     */
    public final void dealSupportResult(String resultStr) {
        LogOnlinePay.logVerbose(TAG, "dealSupportResult");

        List<String> countryList = new ArrayList<>();
        List<String> issuerList = new ArrayList<>();

        if (!TextUtils.equals(resultStr, "-1")) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);

                if (jsonObject.has("support_issuer")) {
                    // Each value is read with getString and then parsed again, because
                    // fetchSupportIssuers stores it as a Gson-encoded string and not as a nested
                    // JSON array.
                    JSONArray issuerArray = new JSONArray(jsonObject.getString("support_issuer"));
                    for (int i = 0; i < issuerArray.length(); i++) {
                        issuerList.add(issuerArray.getString(i));
                    }
                }
                if (jsonObject.has("support_country")) {
                    JSONArray countryArray = new JSONArray(jsonObject.getString("support_country"));
                    for (int i = 0; i < countryArray.length(); i++) {
                        countryList.add(countryArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                LogOnlinePay.logDebug(TAG, "dealSupportResult JSONException");
            }
        }

        if (countryList.size() != 0 && issuerList.size() == 0) {
            LogOnlinePay.logVerbose(TAG, "dealSupportResult has config,but no issuer");
            issuerList.add("-1");
        }
        view.showCardNotice(issuerList, countryList);
    }

    /**
     * Blocking method meant for the pool thread. It first shows the cache for this country and
     * merchant, then queries the server synchronously and overwrites the cache when returnCode is
     * 0. The view is updated from the refreshed cache only when no cache existed at the start, so
     * if a cache existed, the new data shows on the next call. A null or failed response leaves
     * the cache as it was; if there was none, dealSupportResult receives "-1" and shows empty
     * lists.
     */
    public final void fetchSupportIssuers(String merchantId) {
        String location = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        String issuerListStr = NFCPreferences.getInstance(context)
            .getString(ISSUER_LIST_KEY_PREFIX + location + "_" + merchantId, "-1");
        boolean hasGetLocal = false;
        if (!TextUtils.equals(issuerListStr, "-1")) {
            // 先使用本地缓存
            dealSupportResult(issuerListStr);
            hasGetLocal = true;
        }

        OnlinePayGetSupportIssuerRequest request = new OnlinePayGetSupportIssuerRequest();
        request.setMerchantId(merchantId);
        request.setLocationInfo(location);

        OnlinePayGetSupportIssuerResponse response = new OnlinePayServer(context).querySupportIssuers(request);
        // -99 stands in the end log for a null response; otherwise the server's returnCode is
        // logged.
        int result = -99;
        if (response != null) {
            result = response.returnCode;
        }
        try {
            JSONObject resultJson = new JSONObject();
            // A success with both lists empty still stores "{}". That string no longer reads as
            // "-1", and it parses to two empty lists.
            if (response != null && response.returnCode == 0) {
                if (!Util.isEmpty(response.getSupportedIssuerList())) {
                    Gson gson = new Gson();
                    resultJson.put("support_issuer", gson.toJson(response.getSupportedIssuerList()));
                }

                if (!Util.isEmpty(response.getSupportedCountryList())) {
                    Gson gson = new Gson();
                    resultJson.put("support_country", gson.toJson(response.getSupportedCountryList()));
                }

                NFCPreferences.getInstance(context)
                    .putString(ISSUER_LIST_KEY_PREFIX + location + "_" + merchantId, resultJson.toString());
            }

        } catch (JSONException e) {
            LogOnlinePay.logDebug(TAG, "getSupportIssuers JSONException");
        }

        if (!hasGetLocal) {
            // 更新刷新接口后的结果
            dealSupportResult(NFCPreferences.getInstance(context)
                .getString(ISSUER_LIST_KEY_PREFIX + location + "_" + merchantId, "-1"));
        }

        LogOnlinePay.logVerbose(TAG, "getSupportIssuers end returnCode is " + result);
    }

    /**
     * Appends to showCardList, in input order, each DBBankCardInfo in card group 1 whose server
     * status equals cardServerStatus. Its status must also pass isCardAvailable, or be 10020, or
     * the app must be in a test environment. Each kept card gets its name and logo before it is
     * added.
     */
    public final void filterCardList(List<BaseCardInfo> baseCardList, int cardServerStatus, List<OnlinePayCardItem> showCardList) {
        for (BaseCardInfo baseCard : baseCardList) {
            if (baseCard.getCardGroup() == 1 && baseCard instanceof DBBankCardInfo) {
                int cardStatus = baseCard.getCardStatus();

                if (((DBBankCardInfo) baseCard).getCardServerStatus() != cardServerStatus) {
                    continue;
                }
                if (!OnlinePayUtil.isCardAvailable(cardStatus)
                    && !CommonUtil.isTestEnvironment() && (cardStatus != 10020)) {
                    continue;
                }
                OnlinePayCardItem creditCardItem = OnlinePayCardItem.fromCardInfo(baseCard);
                // 等待卡名称和发卡行信息两个查询都返回
                CountDownLatch latch = new CountDownLatch(2);
                Router.getCardInfoManager(context).queryBankCardInfo(baseCard.getReferenceId(),
                    (int resultCode, BankCardInfo nameInfo) -> {
                        if (nameInfo != null) {
                            creditCardItem.setCardType(nameInfo.getCardName());
                        } else {
                            // With no card info returned, the card type falls back to the fixed
                            // text "UnionPay".
                            creditCardItem.setCardType("UnionPay");
                        }
                        latch.countDown();
                    }
                );

                Router.getCardInfoManager(context).queryBankIssuerInfo(baseCard.getBankIssuerId(),
                    (int resultCode, BankIssuerInfo issuerInfo) -> {
                        if (issuerInfo != null) {
                            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context)
                                .queryIssuerInfoById(baseCard.getBankIssuerId());
                            // The image is set only when the locally stored issuer record has a
                            // non-empty logo URL, but the image itself comes from the callback's
                            // issuerInfo.
                            if (issuerInfoItem != null && !TextUtils.isEmpty(issuerInfoItem.getLogoUrl())) {
                                creditCardItem.setCardImage(issuerInfo.getLogoIcon());
                            } else {
                                LogOnlinePay.logNotice(TAG, "filterCardList no logo");
                            }
                        }
                        latch.countDown();
                    }
                );
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    LogOnlinePay.logDebug(TAG, "InterruptedException");
                }
                // If await was interrupted, the item is still added, possibly without a name or
                // image.
                showCardList.add(creditCardItem);
            }
        }
    }

    /**
     * Maps support and availability to a sort key. Support adds 4, and availability then adds 1.
     * For unsupported cards the availability flag is inverted first, so the possible results are
     * 5, 4, 1 and 0.
     */
    public final int computeRank(boolean isSupport, boolean isAvailable) {
        int rank = 0;
        if (isSupport) {
            // 支持的卡排在前面
            rank = rank + 4;
        } else {
            // 不支持时，不可用的卡排在可用的卡前面
            isAvailable = !isAvailable;
        }
        if (isAvailable) {
            rank = rank + 1;
        }
        return rank;
    }

    /**
     * When shouldSysCheck allows it, sysCardList runs before the stored cards are read. The list
     * it produces, possibly empty, always goes to view.showCardList, even when no stored cards
     * exist.
     */
    public final void queryPayCardList(int cardServerStatus) {
        if (shouldSysCheck()) {
            String seId = "";
            // Empty seId when all cards should sync. Otherwise the CPLC that sysCardList queries by is passed.
            if (!OnlinePayUtil.isNonpay()) {
                seId = ESEApiFactory.createEseApi(context).getCplc();
            }
            new OverSeaCardSysTask(context).sysCardList(seId);
        }
        ArrayList<OnlinePayCardItem> showCardList = new ArrayList<>();
        ArrayList<BaseCardInfo> baseCardList = WalletCardInfoManagerUtil.getInstance(context).getCardInfoList();

        if (!Util.isEmpty(baseCardList)) {
            filterCardList(baseCardList, cardServerStatus, showCardList);
        }

        LogOnlinePay.logVerbose(TAG, "getPayCardList end");
        view.showCardList(showCardList);
    }

    /**
     * Returns false when the skip flag is set. Otherwise it returns true when more than a day has
     * passed since the time stored under sys_card_last_time_sp. A missing value reads as 0, so the
     * first check is true; nothing in this class writes that time.
     */
    public final boolean shouldSysCheck() {
        if (CommonUtil.isSkipCardSysCheck()) {
            return false;
        }
        long lastSyncTime = NFCPreferences.getInstance(context).getLong("sys_card_last_time_sp", 0L);
        // For example, a sync 90,000,000 ms ago gives true and one 3,600,000 ms ago gives false. A
        // clock set back before the stored time gives a negative difference, which also gives
        // false.
        boolean result = System.currentTimeMillis() - lastSyncTime > CHECK_INTERVAL_MILLIS;
        LogOnlinePay.logVerbose(TAG, "shouldSysCheck result is " + result);
        return result;
    }
}
