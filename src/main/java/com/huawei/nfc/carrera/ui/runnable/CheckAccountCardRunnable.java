/*
 * Decides which card-opening case applies to one supported traffic card from an already fetched
 * card-list response, and reports it through exactly one onQueryResult call. run first looks for
 * pre-open cards among the cloud cards. If none are left after filtering, only issuers that pass
 * the type-five check go on to dispatchAccountCardResult. That method tries, in order, a card
 * already on the device, a cloud card of the other brand, a service card of either brand, and
 * cut-over cards, and it returns as soon as one of these is reported.
 */
package com.huawei.nfc.carrera.ui.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TrafficCutOverCard;

import java.util.ArrayList;
import java.util.List;

public class CheckAccountCardRunnable implements WalletRunnable {
    public static final String TAG = "CheckAccountCardRunnable";

    public Context context;
    public SupportedTrafficCardListItem cardListItem;
    public QueryTrafficCardListResponse response;
    public QueryAccountCardCallback callback;
    /**
     * Set only by run from the filtered cloud cards; stays null when the cloud list is empty.
     */
    public List<CardStatusItem> cardStatusList;

    public CheckAccountCardRunnable(Context context, SupportedTrafficCardListItem cardListItem,
                                    QueryTrafficCardListResponse response, QueryAccountCardCallback callback) {
        this.context = context;
        this.cardListItem = cardListItem;
        this.callback = callback;
        this.response = response;
    }

    public final void dispatchAccountCardResult(QueryTrafficCardListResponse response) {
        // Picks the brand opposite to the card's issuer. For issuer AE1101010 it looks for
        // AE1101020; for any other issuer, AE1101020 included, it looks for AE1101010.
        String needCardBrand = "AE1101010".equals(cardListItem.getIssuerId()) ? "AE1101020" : "AE1101010";

        WalletTaManager ta = WalletTaManager.getOrInitInstance(context);
        // A card with this aid already on the device wins over every server list and is reported
        // with no items.
        if (ta.getCardByAid(cardListItem.getAid()) != null) {
            callback.onQueryResult(QueryAccountCardCallback.CODE_ACCOUNT_CARD_EXISTS, null);
            return;
        }

        // A cloud card of the opposite brand is reported alone as inactive; only the first match
        // counts.
        if (!ListUtils.isEmpty(response.getCloudCardList())) {
            List<CardStatusItem> cardStatusItems = toCardStatusItems(response.getCloudCardList());
            for (CardStatusItem cardStatusItem : cardStatusItems) {
                if (needCardBrand.equals(cardStatusItem.getCardBrand())) {
                    List<CardStatusItem> cardStatusItemList = new ArrayList<>();
                    cardStatusItemList.add(cardStatusItem);
                    callback.onQueryResult(QueryAccountCardCallback.CODE_ACCOUNT_CARD_INACTIVE, cardStatusItemList);
                    return;
                }
            }
        }
        // Service cards match either brand, whatever the card's own issuer.
        if (!ListUtils.isEmpty(response.getServiceCardList())) {
            List<CardStatusItem> cardStatusItems = toCardStatusItems(response.getServiceCardList());
            for (CardStatusItem cardStatusItem : cardStatusItems) {
                if (cardStatusItem != null
                        && ("AE1101010".equals(cardStatusItem.getCardBrand()) || "AE1101020".equals(cardStatusItem.getCardBrand()))) {
                    List<CardStatusItem> cardStatusItemList = new ArrayList<>();
                    cardStatusItemList.add(cardStatusItem);
                    callback.onQueryResult(QueryAccountCardCallback.CODE_ACCOUNT_CARD_ACTIVE, cardStatusItemList);
                    return;
                }
            }
        }

        List<CardStatusItem> cardStatusItems;
        // getCutOverCardList must return non-null here, because the converter iterates it without
        // a check.
        if (!ListUtils.isEmpty(cardStatusItems = cutOverCardsToStatusItems(response.getCutOverCardList()))) {
            callback.onQueryResult(QueryAccountCardCallback.CODE_CUT_OVER_CARDS, cardStatusItems);
            return;
        }

        callback.onQueryResult(QueryAccountCardCallback.CODE_NO_ISSUER_SUPPORT, null);
    }

    /**
     * Converts each cloud item and drops those the converter returns as null, so the result can be
     * shorter than the input but is never null.
     */
    public final List<CardStatusItem> toCardStatusItems(ArrayList<TrafficCardItem> cloudList) {
        ArrayList<CardStatusItem> cardStatusItems = new ArrayList<>();
        for (TrafficCardItem item : cloudList) {
            CardStatusItem cardStatusItem = BusCardCommonUtil.getCardStatusFromCloud(context, item);
            if (cardStatusItem != null) {
                cardStatusItems.add(cardStatusItem);
            }
        }
        return cardStatusItems;
    }

    /**
     * Keeps only cut-over cards with status 1 or 2, copying the issuer id into the brand and the
     * business number into the token id. Example: statuses 1, 3, 2 give two items.
     */
    public final List<CardStatusItem> cutOverCardsToStatusItems(ArrayList<TrafficCutOverCard> cardList) {
        ArrayList<CardStatusItem> cardStatusItems = new ArrayList<>();
        for (TrafficCutOverCard cutOverCard : cardList) {
            if (1 != cutOverCard.getCardStatus() &&
                    2 != cutOverCard.getCardStatus()) {
                continue;
            }
            CardStatusItem cardStatusItem = new CardStatusItem();
            cardStatusItem.setCardNo(cutOverCard.getCardNo());
            cardStatusItem.setCardBrand(cutOverCard.getIssuerId());
            cardStatusItem.setCardTokenId(cutOverCard.getBusinessNo());
            cardStatusItems.add(cardStatusItem);
        }
        return cardStatusItems;
    }

    @Override
    public void run() {
        // A non-zero returnCode stops the run before any list is read.
        if (response.returnCode != 0) {
            callback.onQueryResult(QueryAccountCardCallback.CODE_ERROR, null);
            return;
        }
        // 1. filter cloud card status.
        if (!ListUtils.isEmpty(response.getCloudCardList())) {
            LogC.debug(TAG, "cloud card is not null");
            List<CardStatusItem> cardStatusItems = toCardStatusItems(response.getCloudCardList());
            cardStatusList = PreOpenCardConditionCheckUtil.filterCardStatusList(context, cardStatusItems, cardListItem);
        }

        // Also true when the cloud list was empty, because cardStatusList then stays null.
        if (ListUtils.isEmpty(cardStatusList)) {
            // 2. no pre-open cards, then query service card and cutover cards.
            if (IssuerInfoUtils.isCardTypeFiveById(context, cardListItem.getIssuerId())) {
                dispatchAccountCardResult(response);
            } else {
                callback.onQueryResult(QueryAccountCardCallback.CODE_NO_ISSUER_SUPPORT, null);
            }
        } else {
            // 3. pre-open cards first.
            callback.onQueryResult(QueryAccountCardCallback.CODE_PRE_OPEN_CARDS, cardStatusList);
        }
    }
}
