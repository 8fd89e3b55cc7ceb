package util.payment.card;

import util.card.tlv.KeyHandle;

public interface CardProvider {

    KeyHandle.CardKind getCardKind();

    String getName();

    CardCollection getCards();
}
