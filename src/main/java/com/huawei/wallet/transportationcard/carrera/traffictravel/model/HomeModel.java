/*
 * Converts TACardInfo records into TrafficCardListItem rows for three lists: cloud, free and share
 * cards. Each list comes from its own filter over the same input. Every method returns a new list
 * that may be empty, skips null records and keeps only records whose card status is 2. It then
 * copies the identity, name, time and extra fields across. The methods share no state and can be
 * called in any order; only getFreeCardList reads outside state, the intelligent switch setting.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.model;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeModel implements IHomeModel {
    /**
     * Keeps records in status 2 whose group type CardControlUtil.isCloudCardType accepts, in input
     * order. A null or empty input returns a new empty list, not null.
     */
    @Override // com.huawei.wallet.transportationcard.carrera.traffictravel.model.IHomeModel
    public List<TrafficCardListItem> getCloudCardList(List<TACardInfo> taCards) {
        List<TrafficCardListItem> cloudCardList = new ArrayList<>();
        if (taCards == null || taCards.isEmpty()) {
            return cloudCardList;
        }
        for (TACardInfo ta : taCards) {
            if (ta != null && ta.getCardStatus() == 2 && CardControlUtil.isCloudCardType(ta.getCardGroupType())) {
                TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
                trafficCardListItem.setAid(ta.getAid());
                trafficCardListItem.setProductId(ta.getProductId());
                trafficCardListItem.setIssuerId(ta.getIssuerId());
                trafficCardListItem.setCardNumber(ta.getCardNumber());
                trafficCardListItem.setDefaultCard(ta.isDefaultCard());
                trafficCardListItem.setCardName(ta.getCardName());
                trafficCardListItem.setCreateTime(ta.getCreateTime());
                // A cloud type that also passes isLocalCardType becomes item type 1 and shows its
                // card number as the display number. Any other cloud type becomes item type 2 and
                // leaves the display number unset.
                if (CardControlUtil.isLocalCardType(ta.getCardGroupType())) {
                    trafficCardListItem.setDisplayNumber(ta.getCardNumber());
                    trafficCardListItem.setItemType(1);
                } else {
                    trafficCardListItem.setItemType(2);
                }
                trafficCardListItem.setCardGroupType(ta.getCardGroupType());
                trafficCardListItem.setExtraInfo(ta.getExtraInfo());
                cloudCardList.add(trafficCardListItem);
            }
        }
        return cloudCardList;
    }

    /**
     * Keeps records in status 2 whose group type CardControlUtil.isFreeCardType accepts. Every
     * kept row gets item type 1 and its card number as the display number.
     */
    @Override // com.huawei.wallet.transportationcard.carrera.traffictravel.model.IHomeModel
    public List<TrafficCardListItem> getFreeCardList(List<TACardInfo> taCards) {
        List<TrafficCardListItem> freeCardList = new ArrayList<>();
        if (taCards == null || taCards.isEmpty()) {
            return freeCardList;
        }
        // The switch is read once per call, so every row in one list sees the same value.
        boolean isOpen = IntelligentSwitchCardUtil.isIntelligentSwitchOpen(BaseCommonContext.getAppContext());
        for (TACardInfo ta : taCards) {
            if (ta != null) {
                int type = ta.getCardGroupType();
                if (ta.getCardStatus() == 2 && CardControlUtil.isFreeCardType(type)) {
                    TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
                    trafficCardListItem.setAid(ta.getAid());
                    trafficCardListItem.setProductId(ta.getProductId());
                    trafficCardListItem.setIssuerId(ta.getIssuerId());
                    // The issuer id goes into both issuerId and originIssuerId, so the two start
                    // out equal on every free card row.
                    trafficCardListItem.setOriginIssuerId(ta.getIssuerId());
                    trafficCardListItem.setCardNumber(ta.getCardNumber());
                    // With the intelligent switch open no row is marked default, even when the
                    // record is. For example, a default record with the switch on yields
                    // isDefaultCard false.
                    trafficCardListItem.setDefaultCard((ta.isDefaultCard()) && !isOpen);
                    trafficCardListItem.setCardName(ta.getCardName());
                    trafficCardListItem.setCreateTime(ta.getCreateTime());
                    trafficCardListItem.setItemType(1);
                    trafficCardListItem.setCardGroupType(type);
                    trafficCardListItem.setDisplayNumber(ta.getCardNumber());
                    trafficCardListItem.setExtraInfo(ta.getExtraInfo());
                    // Contract-locked cards carry the "contractLockMark" card mark; all other rows
                    // leave the mark unset.
                    if (ta.isContractLocked()) {
                        trafficCardListItem.setCardMark("contractLockMark");
                    }
                    freeCardList.add(trafficCardListItem);
                }
            }
        }
        return freeCardList;
    }

    /**
     * Keeps records in status 2 whose group type is exactly 1, tested directly rather than through
     * a CardControlUtil helper, and tags each row as item type 7.
     */
    @Override // com.huawei.wallet.transportationcard.carrera.traffictravel.model.IHomeModel
    public List<TrafficCardListItem> getShareCardList(List<TACardInfo> taCards) {
        List<TrafficCardListItem> shareCardList = new ArrayList<>();
        if (taCards == null || taCards.isEmpty()) {
            return shareCardList;
        }
        for (TACardInfo ta : taCards) {
            if (ta != null) {
                int type = ta.getCardGroupType();
                if (ta.getCardStatus() == 2 && type == 1) {
                    TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
                    trafficCardListItem.setAid(ta.getAid());
                    trafficCardListItem.setProductId(ta.getProductId());
                    trafficCardListItem.setIssuerId(ta.getIssuerId());
                    trafficCardListItem.setCardNumber(ta.getCardNumber());
                    trafficCardListItem.setDefaultCard(ta.isDefaultCard());
                    trafficCardListItem.setCardName(ta.getCardName());
                    trafficCardListItem.setCreateTime(ta.getCreateTime());
                    trafficCardListItem.setItemType(7);
                    trafficCardListItem.setCardGroupType(type);
                    trafficCardListItem.setDisplayNumber(ta.getCardNumber());
                    trafficCardListItem.setExtraInfo(ta.getExtraInfo());
                    shareCardList.add(trafficCardListItem);
                }
            }
        }
        return shareCardList;
    }

    /**
     * Delegates to getShareCardList, so both return the same rows for the same input.
     */
    public List<TrafficCardListItem> toShareCardItems(List<TACardInfo> taCards) {
        return getShareCardList(taCards);
    }
}
