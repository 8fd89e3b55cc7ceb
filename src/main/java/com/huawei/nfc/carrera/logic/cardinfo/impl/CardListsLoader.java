package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryAccessIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferAbilityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListFromSwitchActivityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.AccessIssuerInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the card lists from the TA and answers the card info queries, all on the loader thread;
 * results go back through the refresher (the main looper) or CardInfoManager.cardListLoaded.
 */
public class CardListsLoader {
    public static final String TYPE_ALL = "allCardListRefreshed";
    public static final String TYPE_TRANSPORTATION = "transportationCard";
    public static final String TYPE_ACCESS = "accessCard";
    public static final String TYPE_BANK = "bankCard";
    public static final String KEY_DEFAULT_CARD_TYPE = "default_card_type";
    private static final String TAG = "CardListsLoader";

    private final Context context;
    private final Handler loadHandler;
    private final CardInfoRefresher refresher;
    private volatile boolean defaultCardChanged;
    private volatile String defaultCardRefId;

    public CardListsLoader(Context context, Looper looper, CardInfoRefresher refresher) {
        this.context = context;
        this.loadHandler = new Handler(looper);
        this.refresher = refresher;
    }

    public void setDefaultCardChanged(boolean defaultCardChanged) {
        this.defaultCardChanged = defaultCardChanged;
    }

    public void setDefaultCardRefId(String defaultCardRefId) {
        this.defaultCardRefId = defaultCardRefId;
    }

    /** Card group of a list type; 0 for the full list. */
    static int cardGroupOf(String type) {
        if (TYPE_TRANSPORTATION.equals(type)) {
            return UniCardInfo.CARD_GROUP_BUS;
        }
        if (TYPE_ACCESS.equals(type)) {
            return UniCardInfo.CARD_GROUP_ACCESS;
        }
        if (TYPE_BANK.equals(type)) {
            return UniCardInfo.CARD_GROUP_BANK;
        }
        return 0;
    }

    /** Reads the TA cards of the type and hands them to CardInfoManager.cardListLoaded. */
    public final void doLoadCardList(String type) {
        int group = cardGroupOf(type);
        List<UniCardInfo> cards = new ArrayList<>();
        List<TACardInfo> taCards = WalletTaManager.getInstance(context).getCardList();
        if (taCards != null) {
            for (TACardInfo taCard : taCards) {
                if (group == 0 || taCard.getCardGroup() == group) {
                    UniCardInfo card = BaseCardInfo.toUniCardInfo(taCard);
                    card.setUserid(taCard.getUserId()); // the card lists keep the account's own cards
                    cards.add(card);
                }
            }
        }
        LogC.info(TAG, "loadCardList " + type + ", cards: " + cards.size());
        CardInfoManager.getInstance(context).cardListLoaded(cards, type, true);
    }

    public void loadCardList(final String type) {
        loadHandler.post(() -> doLoadCardList(type));
    }

    public void loadCardListDelayed(final String type, long delayMillis) {
        loadHandler.postDelayed(() -> doLoadCardList(type), delayMillis);
    }

    /** Reads the TA card list ahead, so the next load finds it cached. */
    public void preloadCardList() {
        loadHandler.post(() -> WalletTaManager.getInstance(context).getCardList());
    }

    public void refreshCardList() {
        loadCardList(TYPE_TRANSPORTATION);
    }

    /** Reloads the full list so that the new default card shows. */
    public void refreshDefaultCard() {
        LogC.info(TAG, "refreshDefaultCard, changed: " + defaultCardChanged);
        loadCardList(TYPE_ALL);
    }

    public void saveDefaultCardType(String refId, int defaultType) {
        this.defaultCardRefId = refId;
        NFCPreferences.getInstance(context).putIntValue(KEY_DEFAULT_CARD_TYPE, defaultType);
    }

    /** All RF configs, or after a default card change only those of the default card's issuer. */
    public void syncRFConfFiles(boolean isSyncAll) {
        SyncRFConfFilesTask task = new SyncRFConfFilesTask(context, refresher, null);
        TACardInfo defaultCard = defaultCardRefId == null ? null
            : WalletTaManager.getInstance(context).getCardInfoByRefId(defaultCardRefId);
        if (!isSyncAll && defaultCardChanged && defaultCard != null) {
            task.refreshByIssuerId(defaultCard.getIssuerId());
        } else {
            task.refreshAll();
        }
    }

    public void querySupportBankInfos(QuerySupportBankInfoCallback callback) {
        loadHandler.post(new QuerySupportedBankCardListTask(context, callback));
    }

    public void checkCardLimitInfo(final int cardType, final CheckCardLimitInfoCallback callback) {
        loadHandler.post(() -> new CheckCardLimitInfoTask(context, cardType, refresher, callback).checkCardLimit());
    }

    public void querySupportedTrafficCardList(final QuerySupportedTrafficCardListCallback callback) {
        loadHandler.post(() -> refresher.sendSupportedTrafficCardList(
            new QuerySupportedTrafficCardListTask(context).getAllSupportedCards(), callback));
    }

    /** The same cards as querySupportedTrafficCardList, delivered as a list. */
    public void querySupportedTrafficCardListFromSwitchActivity(
        final QuerySupportedTrafficCardListFromSwitchActivityCallback callback) {
        loadHandler.post(() -> {
            Map<String, SupportedTrafficCardListItem> cards =
                new QuerySupportedTrafficCardListTask(context).getAllSupportedCards();
            refresher.sendSupportedTrafficCardListFromSwitchActivity(
                cards == null ? new ArrayList<>() : new ArrayList<>(cards.values()), callback);
        });
    }

    public void queryCardTransferAbility(final String issuerId, final QueryCardTransferAbilityCallback callback) {
        loadHandler.post(() -> new QueryBusCardTransferAbilityTask(context, refresher, callback)
            .queryTransferAbility(issuerId));
    }

    public void queryCardNotice(final String issuerId, final String noticeType, final QueryCardNoticeCallback callback) {
        loadHandler.post(() -> refresher.sendCardNoticeResult(
            new QueryCardNotice(context).getCardNotice(issuerId, noticeType), callback));
    }

    /** The issuer's traffic card info with the card number of its TA card; -1 for an unknown issuer. */
    public void queryTrafficCardInfo(final String issuerId, final int queryFlag, final QueryTrafficCardInfoCallback callback) {
        loadHandler.post(() -> {
            WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
            IssuerInfoItem issuer = dbManager.queryIssuerInfoById(issuerId);
            CardProductInfoItem product = issuer == null ? null : dbManager.queryCardProductInfo(issuer.getProductId());
            if (issuer == null || product == null) {
                refresher.sendTrafficCardInfoResult(-1, null, callback);
                return;
            }
            TrafficCardInfo info = new TrafficCardInfo(issuer, product, new ArrayList<IssueMoney>(),
                new ArrayList<RechargeMoney>());
            TACardInfo taCard = WalletTaManager.getInstance(context).getCard(issuer.getAid());
            if (taCard != null) {
                info.setCardNum(taCard.getFaceCardNo());
                info.setLogicCardNum(taCard.getLogicCardNo());
                info.setCardStatus(taCard.getCardStatus());
            }
            refresher.sendTrafficCardInfoResult(0, info, callback);
        });
    }

    /** The TA bank card of the aid; -1 when there is none. Answers on the loader thread. */
    public void queryBankCardInfo(final String aid, final QueryBankCardInfoCallback callback) {
        loadHandler.post(() -> {
            TACardInfo taCard = WalletTaManager.getInstance(context).getCard(aid);
            if (taCard == null) {
                callback.onBankCardInfo(-1, null);
                return;
            }
            BankCardInfo info = new BankCardInfo();
            info.setAid(taCard.getAid());
            info.setProductId(taCard.getProductId());
            info.setCardName(taCard.getCardName());
            info.setDpanFour(taCard.getDpanFour());
            info.setCardStatus(String.valueOf(taCard.getCardStatus()));
            info.setFpanFour(taCard.getFpanFour());
            IssuerInfoItem issuer = WalletCardInfoDBManager.getInstance(context).queryIssuerInfoById(taCard.getIssuerId());
            info.setMode(issuer == null ? 0 : issuer.getMode()); // the issuer's SPI mode, which the card's nullify takes
            callback.onBankCardInfo(0, info);
        });
    }

    public void queryBankIssuerInfo(final String issuerId, final QueryBankIssuerInfoCallback callback) {
        loadHandler.post(() -> {
            IssuerInfoItem issuer = WalletCardInfoDBManager.getInstance(context).queryIssuerInfoById(issuerId);
            if (issuer == null) {
                callback.onBankIssuerInfo(-1, null);
                return;
            }
            BankIssuerInfo info = new BankIssuerInfo();
            info.setIssuerId(issuerId);
            info.setIssuerName(issuer.getName());
            info.setAppInfos(issuer.getAppInfos());
            callback.onBankIssuerInfo(0, info);
        });
    }

    public void queryAccessIssuerInfo(final String issuerId, final QueryAccessIssuerInfoCallback callback) {
        loadHandler.post(() -> {
            IssuerInfoItem issuer = WalletCardInfoDBManager.getInstance(context).queryIssuerInfoById(issuerId);
            refresher.sendAccessIssuerInfoResult(issuer == null ? -1 : 0, issuer == null ? null : new AccessIssuerInfo(),
                callback);
        });
    }
}
