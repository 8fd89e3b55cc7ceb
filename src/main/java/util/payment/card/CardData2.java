package util.payment.card;

import util.card.tlv.CardRecord;

public final class CardData2 extends CardBase {

    public CardData2(String name, CardCollection cards, byte[] records, CardRecord[] icRecords, byte[] filesScope) {
        super(name, cards, records, icRecords, null, null, null, null, filesScope, null, null, null);
    }
}
