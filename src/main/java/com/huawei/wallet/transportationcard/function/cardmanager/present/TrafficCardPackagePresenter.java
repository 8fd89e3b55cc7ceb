/*
 * Turns the lists loaded by TrafficCardManagerPresenter into the flat row list shown on the card
 * package screen. handleCardData clears cardManagerList, appends the home and local cards and
 * sorts them, then appends a titled cloud section and the other-device cards, split by whether
 * they can be moved. Finally it asks the view to refresh on the UI thread. Card rows use item type
 * 0 and title rows item type 1, with a string resource as their text.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.present;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrafficCardPackagePresenter extends TrafficCardManagerPresenter {
    public static final String PACKAGE_TAG = "TrafficCardPackagePresenter";

    /**
     * Needs context, which onViewAttached sets; i is a string resource id for the heading.
     */
    private void addTitleItem(ArrayList<CardManagerListItem> targetList, int i) {
        CardManagerListItem cardManagerListItem = new CardManagerListItem();
        cardManagerListItem.setItemType(1);
        cardManagerListItem.setTitle(this.context.getString(i));
        targetList.add(cardManagerListItem);
    }

    /**
     * Cards with an empty issuer id are skipped, and markTypeTwo also sets the card's own item
     * type to 2. Swipe gift cards with gift type "0" are left out while canShowDeleteGiftCard
     * returns false for their issuer.
     */
    private void appendFilteredCards(ArrayList<CardManagerListItem> targetList, List<TrafficCardListItem> list, boolean markTypeTwo) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (TrafficCardListItem trafficCardListItem : list) {
            if (!TextUtils.isEmpty(trafficCardListItem.getIssuerId())) {
                CardManagerListItem cardManagerListItem = new CardManagerListItem();
                cardManagerListItem.setItemType(0);
                if (markTypeTwo) {
                    trafficCardListItem.setItemType(2);
                }
                if (IssuerInfoUtils.isSwipeGiftCard(trafficCardListItem.getIssuerId())) {
                    ActivityCardInfo activityCardInfo = trafficCardListItem.getActivityCardInfo();
                    if (activityCardInfo != null && "0".equals(activityCardInfo.getGiftType()) && !SwipeGiftCardDataManager.canShowDeleteGiftCard(trafficCardListItem.getIssuerId())) {
                        LogC.info(PACKAGE_TAG, "addToCardManagerList, package list local delete not show:" + trafficCardListItem.getIssuerId());
                        continue;
                    }
                }
                cardManagerListItem.setTrafficCardItem(trafficCardListItem);
                targetList.add(cardManagerListItem);
            }
        }
    }

    private void addCloudCards() {
        if (ListUtils.isEmpty(this.cloudCardList)) {
            LogC.info(PACKAGE_TAG, "handleCardData, trafficCloudCardData and mTrafficOtherDeviceCardList no data");
            return;
        }
        LogC.info(PACKAGE_TAG, "handleCardData, trafficCloudCardData has data");
        // The same heading is used for movable other-device cards, which is why
        // addOtherDeviceCards adds it only when this section is absent.
        addTitleItem(this.cardManagerList, R.string.wallet_user_card_add_tips_global);
        appendFilteredCards(this.cardManagerList, this.cloudCardList, false);
    }

    private void addLocalCards() {
        appendFilteredCards(this.cardManagerList, this.homeCardList, false);
        appendFilteredCards(this.cardManagerList, this.localCardList, false);
        // The sort runs while the list holds only home and local rows, because handleCardData
        // cleared it first; the sections appended later keep their insertion order.
        sortCardList(this.cardManagerList);
    }

    private void addOtherDeviceCards() {
        ArrayList<CardManagerListItem> transferableCards = new ArrayList<>();
        List<CardManagerListItem> untransferableCards = new ArrayList<>();
        if (ListUtils.isEmpty(this.otherDeviceCardList)) {
            LogC.info(PACKAGE_TAG, "handleCardData, trafficOtherDeviceCardData no data");
            return;
        }
        LogC.info(PACKAGE_TAG, "handleCardData, trafficOtherDeviceCardData has data");
        classifyOtherDeviceCards(transferableCards, untransferableCards, this.otherDeviceCardList);
        // Example: with no cloud cards and two movable cards, a heading and then two rows are
        // added; with cloud cards present, the two rows follow the cloud heading directly.
        if (ListUtils.isEmpty(this.cloudCardList) && !ListUtils.isEmpty(transferableCards)) {
            addTitleItem(this.cardManagerList, R.string.wallet_user_card_add_tips_global);
        }
        this.cardManagerList.addAll(transferableCards);
        if (untransferableCards.isEmpty()) {
            LogC.info(PACKAGE_TAG, "handleOtherDeviceCard: can't transfer card empty");
            return;
        }
        // Cards that cannot be moved always get their own heading after the movable ones.
        addTitleItem(this.cardManagerList, R.string.transportation_cant_transfer_title);
        this.cardManagerList.addAll(untransferableCards);
    }

    private void notifyCardListChanged() {
        if (!isViewAttached()) {
            return;
        }
        getView().refreshView();
    }

    /**
     * Precedence: status 38, then status 0 with activity info, then status 1, then item type 6,
     * then the default card, then status 2; anything else ties. Example: a default card with
     * status 2 sorts after a status 0 card that has activity info. A row without a card compares
     * as equal.
     */
    private static int compareCardManagerItems(CardManagerListItem cardManagerListItem, CardManagerListItem cardManagerListItem2) {
        TrafficCardListItem firstCard = cardManagerListItem.getTrafficCardItem();
        TrafficCardListItem secondCard = cardManagerListItem2.getTrafficCardItem();
        if (firstCard == null || secondCard == null) {
            LogC.e(PACKAGE_TAG, "sortLocalData, itemO1 or itemO2 is null");
            return 0;
        } else if (firstCard.getCardStatus() == 38 && secondCard.getCardStatus() != 38) {
            return -1;
        } else {
            if (secondCard.getCardStatus() == 38 && firstCard.getCardStatus() != 38) {
                return 1;
            }
            boolean firstActive = firstCard.getCardStatus() == 0 && firstCard.getActivityCardInfo() != null;
            boolean secondActive = secondCard.getCardStatus() == 0 && secondCard.getActivityCardInfo() != null;
            if (firstActive && !secondActive) {
                return -1;
            }
            if (secondActive && !firstActive) {
                return 1;
            }
            if (firstCard.getCardStatus() == 1 && secondCard.getCardStatus() != 1) {
                return -1;
            }
            if (secondCard.getCardStatus() == 1 && firstCard.getCardStatus() != 1) {
                return 1;
            }
            if (firstCard.getItemType() == 6 && secondCard.getItemType() != 6) {
                return -1;
            }
            if (secondCard.getItemType() == 6 && firstCard.getItemType() != 6) {
                return 1;
            }
            if (firstCard.isDefaultCard() && !secondCard.isDefaultCard()) {
                return -1;
            }
            if (secondCard.isDefaultCard() && !firstCard.isDefaultCard()) {
                return 1;
            }
            if (firstCard.getCardStatus() == 2 && secondCard.getCardStatus() != 2) {
                return -1;
            }
            if (secondCard.getCardStatus() != 2 || firstCard.getCardStatus() == 2) {
                return 0;
            }
            return 1;
        }
    }

    private void sortCardList(List<CardManagerListItem> list) {
        // Collections.sort is stable, so cards that tie keep their order of home cards before
        // local cards.
        Collections.sort(list, (first, second) -> compareCardManagerItems(first, second));
    }

    @Override
    public void handleCardData(boolean fromLocalLoad) {
        LogC.info(PACKAGE_TAG, "handleCardData Start");
        // The list is rebuilt from scratch on every call, from whichever load finished last, while
        // the base class holds LOCK.
        this.cardManagerList.clear();
        addLocalCards();
        addCloudCards();
        addOtherDeviceCards();
        // Posted because handleCardData runs on a pool thread, and refreshView touches the view.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TrafficCardPackagePresenter.this.notifyCardListChanged();
            }
        });
        LogC.info(PACKAGE_TAG, "traffic card contains title size " + this.cardManagerList.size() + ", is from localLoad:" + fromLocalLoad);
    }

    /**
     * A card counts as movable if its config supports moving or its device type is wearable.
     * Either way its item type becomes 2, and cards with an empty issuer id are skipped. Rows are
     * appended to the caller's lists, which are not cleared first.
     */
    public final void classifyOtherDeviceCards(List<CardManagerListItem> transferableCards, List<CardManagerListItem> untransferableCards, List<TrafficCardListItem> otherDeviceCards) {
        if (ListUtils.isEmpty(otherDeviceCards)) {
            return;
        }
        for (TrafficCardListItem trafficCardListItem : otherDeviceCards) {
            if (!TextUtils.isEmpty(trafficCardListItem.getIssuerId())) {
                CardManagerListItem cardManagerListItem = new CardManagerListItem();
                cardManagerListItem.setItemType(0);
                trafficCardListItem.setItemType(2);
                cardManagerListItem.setTrafficCardItem(trafficCardListItem);
                if ((trafficCardListItem.getCardConfig() != null && trafficCardListItem.getCardConfig().isSupportMove()) || WearableDeviceUtil.isWearableDevice(trafficCardListItem.getDeviceType())) {
                    transferableCards.add(cardManagerListItem);
                } else {
                    untransferableCards.add(cardManagerListItem);
                }
            }
        }
    }

    /**
     * Only adds logging around the base setup.
     */
    @Override
    public void onViewAttached() {
        LogC.info(PACKAGE_TAG, "init Start");
        super.onViewAttached();
        LogC.info(PACKAGE_TAG, "init End");
    }
}
