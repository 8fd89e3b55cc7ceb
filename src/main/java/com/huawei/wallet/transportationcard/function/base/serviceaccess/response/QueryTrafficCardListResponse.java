/*
 * Carries the result of a traffic card list query: card lists grouped by state or location, a set
 * of counts and money totals, and a timestamp. Every field is public and also has an accessor, so
 * callers may fill it by direct assignment or through the setters. Each list field starts as an
 * empty ArrayList, so a response that was never filled returns empty lists rather than null.
 * Several getters are aliases over the same few lists, so different callers read the same data
 * under different names.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationcard.base.model.EntrustPrepayRecord;

import java.util.ArrayList;

public class QueryTrafficCardListResponse extends ServerAccessBaseResponse {
    public ArrayList<ActivityCardInfo> activityCards = new ArrayList<>();
    public ArrayList<TrafficCardItem> activeCards = new ArrayList<>();
    public ArrayList<TrafficCardItem> availableCards = new ArrayList<>();
    /**
     * Amounts are plain long values with no unit conversion here, so whatever scale the sender
     * uses passes through unchanged.
     */
    public long cardBalance;
    public long deposit;
    public ArrayList<TrafficCardItem> expiredCards = new ArrayList<>();
    public ArrayList<TrafficCardItem> frozenCards = new ArrayList<>();
    public long limitAmount;
    public ArrayList<TrafficCardItem> normalCards = new ArrayList<>();
    public long pendingAmount;
    public ArrayList<TrafficCardItem> pendingCards = new ArrayList<>();
    public ArrayList<EntrustPrepayRecord> prepayRecords = new ArrayList<>();
    public long refundAmount;
    public long timestamp;

    /**
     * Backing list for getCardList, getCardInfoList and getServiceCardList, which all return this
     * same instance.
     */
    public ArrayList<TrafficCardItem> cards = new ArrayList<>();

    /**
     * Backing list for getEseCardList and getTaCardList; getEseCardCount derives its count from
     * this list's size.
     */
    public ArrayList<TrafficCardItem> localCards = new ArrayList<>();

    public ArrayList<TrafficCardItem> inCloudCards = new ArrayList<>();

    public ArrayList<TrafficCardItem> inActivityCards = new ArrayList<>();

    public ArrayList<TrafficCardItem> inShareCards = new ArrayList<>();

    public ArrayList<TrafficCardItem> resetDeleteCards = new ArrayList<>();

    public ArrayList<TrafficCardItem> restoringCards = new ArrayList<>();

    public ArrayList<TrafficCardItem> deletedCards = new ArrayList<>();

    /**
     * Stored independently of the cards list: setCards does not update it, and getCardCount
     * returns this stored value, not cards.size().
     */
    public long cardCount;

    public long inCloudCount;

    public long inActivityCardCount;

    public long inShareCardCount;

    /**
     * Declared int while the other counts are long, so its setter takes an int.
     */
    public int resetDeleteCardCount;

    public long activityCardCount;

    public long cutOverCardCount;

    public long totalAmount;
    public ArrayList<TrafficCutOverCard> cutOverCards = new ArrayList<>();
    public ArrayList<TrafficCardItem> transferCards = new ArrayList<>();
    public ArrayList<TrafficCardItem> unpaidCards = new ArrayList<>();

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Each setter stores the reference it is given rather than copying into the existing list, so
     * later changes to the caller's list are visible through this response.
     */
    public void setActivityCards(ArrayList<ActivityCardInfo> activityCards) {
        this.activityCards = activityCards;
    }

    public void setRefundAmount(long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setTransferCards(ArrayList<TrafficCardItem> transferCards) {
        this.transferCards = transferCards;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setNormalCards(ArrayList<TrafficCardItem> normalCards) {
        this.normalCards = normalCards;
    }

    public void setPendingCards(ArrayList<TrafficCardItem> pendingCards) {
        this.pendingCards = pendingCards;
    }

    public void setPrepayRecords(ArrayList<EntrustPrepayRecord> prepayRecords) {
        this.prepayRecords = prepayRecords;
    }

    public void setCardBalance(long cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setExpiredCards(ArrayList<TrafficCardItem> expiredCards) {
        this.expiredCards = expiredCards;
    }

    public void setLimitAmount(long limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setCutOverCards(ArrayList<TrafficCutOverCard> cutOverCards) {
        this.cutOverCards = cutOverCards;
    }

    public void setUnpaidCards(ArrayList<TrafficCardItem> unpaidCards) {
        this.unpaidCards = unpaidCards;
    }

    public void setDeposit(long deposit) {
        this.deposit = deposit;
    }

    public void setFrozenCards(ArrayList<TrafficCardItem> frozenCards) {
        this.frozenCards = frozenCards;
    }

    public void setAvailableCards(ArrayList<TrafficCardItem> availableCards) {
        this.availableCards = availableCards;
    }

    public void setPendingAmount(long pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public void setActiveCards(ArrayList<TrafficCardItem> activeCards) {
        this.activeCards = activeCards;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public ArrayList<ActivityCardInfo> getActivityCards() {
        // Builds a new ArrayList from the field, so adding to or removing from the result leaves
        // this response untouched, unlike every other list getter here; the elements themselves
        // are shared, so changes to an ActivityCardInfo still show through.
        return new ArrayList<>(this.activityCards);
    }

    public long getRefundAmount() {
        return this.refundAmount;
    }

    public ArrayList<TrafficCardItem> getTransferCards() {
        // Returns the live list, not a copy; adding to or clearing the result changes this
        // response.
        return this.transferCards;
    }

    public long getTotalAmount() {
        return this.totalAmount;
    }

    public ArrayList<TrafficCardItem> getNormalCards() {
        return this.normalCards;
    }

    public ArrayList<TrafficCardItem> getPendingCards() {
        return this.pendingCards;
    }

    public ArrayList<EntrustPrepayRecord> getPrepayRecords() {
        return this.prepayRecords;
    }

    public long getCardBalance() {
        return this.cardBalance;
    }

    public ArrayList<TrafficCardItem> getExpiredCards() {
        return this.expiredCards;
    }

    public long getLimitAmount() {
        return this.limitAmount;
    }

    public ArrayList<TrafficCutOverCard> getCutOverCards() {
        return this.cutOverCards;
    }

    public ArrayList<TrafficCardItem> getUnpaidCards() {
        return this.unpaidCards;
    }

    public long getDeposit() {
        return this.deposit;
    }

    public ArrayList<TrafficCardItem> getFrozenCards() {
        return this.frozenCards;
    }

    public ArrayList<TrafficCardItem> getAvailableCards() {
        return this.availableCards;
    }

    public long getPendingAmount() {
        return this.pendingAmount;
    }

    public ArrayList<TrafficCardItem> getActiveCards() {
        return this.activeCards;
    }

    public void setCards(ArrayList<TrafficCardItem> cards) {
        this.cards = cards;
    }

    public void setLocalCards(ArrayList<TrafficCardItem> localCards) {
        this.localCards = localCards;
    }

    public void setInCloudCards(ArrayList<TrafficCardItem> inCloudCards) {
        this.inCloudCards = inCloudCards;
    }

    public void setInActivityCards(ArrayList<TrafficCardItem> inActivityCards) {
        this.inActivityCards = inActivityCards;
    }

    public void setInShareCards(ArrayList<TrafficCardItem> inShareCards) {
        this.inShareCards = inShareCards;
    }

    public void setResetDeleteCards(ArrayList<TrafficCardItem> resetDeleteCards) {
        this.resetDeleteCards = resetDeleteCards;
    }

    public void setRestoringCards(ArrayList<TrafficCardItem> restoringCards) {
        this.restoringCards = restoringCards;
    }

    public void setDeletedCards(ArrayList<TrafficCardItem> deletedCards) {
        this.deletedCards = deletedCards;
    }

    public void setCardCount(long cardCount) {
        this.cardCount = cardCount;
    }

    public void setInCloudCount(long inCloudCount) {
        this.inCloudCount = inCloudCount;
    }

    public void setInActivityCardCount(long inActivityCardCount) {
        this.inActivityCardCount = inActivityCardCount;
    }

    public void setInShareCardCount(long inShareCardCount) {
        this.inShareCardCount = inShareCardCount;
    }

    public void setResetDeleteCardCount(int resetDeleteCardCount) {
        this.resetDeleteCardCount = resetDeleteCardCount;
    }

    public void setActivityCardCount(long activityCardCount) {
        this.activityCardCount = activityCardCount;
    }

    public void setCutOverCardCount(long cutOverCardCount) {
        this.cutOverCardCount = cutOverCardCount;
    }

    /**
     * Returns the same cards instance as getCardInfoList and getServiceCardList.
     */
    public ArrayList<TrafficCardItem> getCardList() {
        return cards;
    }

    public ArrayList<TrafficCardItem> getCardInfoList() {
        return cards;
    }

    public ArrayList<TrafficCardItem> getEseCardList() {
        return localCards;
    }

    public ArrayList<TrafficCardItem> getCloudCardList() {
        return inCloudCards;
    }

    public long getCardCount() {
        return cardCount;
    }

    public ArrayList<TrafficCutOverCard> getCutOverCardList() {
        return cutOverCards;
    }

    /**
     * Counts localCards on demand instead of storing a number, and guards against a setter having
     * assigned null: a list of three items gives 3, a null list gives 0.
     */
    public int getEseCardCount() {
        return localCards == null ? 0 : localCards.size();
    }

    public int getTaCardCount() {
        // Delegates to getEseCardCount, so both report the same count of localCards.
        return getEseCardCount();
    }

    /**
     * Same list instance as getEseCardList.
     */
    public ArrayList<TrafficCardItem> getTaCardList() {
        return localCards;
    }

    public ArrayList<TrafficCardItem> getServiceCardList() {
        return cards;
    }
}
