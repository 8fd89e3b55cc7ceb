/*
 * Row model for a card manager list: either a title row carrying a label or a card row wrapping a
 * TrafficCardListItem, told apart by type (TYPE_TITLE 0, TYPE_CARD 1). Several accessor pairs read
 * and write the same three fields, and equality and hashing depend only on the wrapped card.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.bean;

import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

public class CardManagerListItem {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CARD = 1;
    public TrafficCardListItem trafficCard;
    public String label;
    public int type;

    public TrafficCardListItem getTrafficCard() {
        return trafficCard;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void setTrafficCard(TrafficCardListItem trafficCard) {
        this.trafficCard = trafficCard;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Title rows without a card all hash to 0; card rows take the card's hash, matching the
        // card-based equals.
        return (trafficCard != null) ? trafficCard.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj instanceof CardManagerListItem) {
            CardManagerListItem item = (CardManagerListItem) obj;
            // When both sides wrap a card, equality is the cards' equality, so label and type are
            // ignored.
            if (item.getTrafficCard() != null && trafficCard != null) {
                return trafficCard.equals(item.getTrafficCard());
            }
        }
        // In every other case the answer comes from the other object's equals, applied to this
        // row's card, which may be null.
        return obj.equals(trafficCard);
    }

    public TrafficCardListItem getTrafficCardItem() {
        return trafficCard;
    }

    public TrafficCardListItem getCardItem() {
        return trafficCard;
    }

    public void setTrafficCardItem(TrafficCardListItem trafficCard) {
        this.trafficCard = trafficCard;
    }

    public String getTitle() {
        return label;
    }

    public void setTitle(String title) {
        this.label = title;
    }

    public int getViewType() {
        return type;
    }

    public void setItemType(int itemType) {
        this.type = itemType;
    }
}
