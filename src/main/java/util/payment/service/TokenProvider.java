package util.payment.service;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.app.core.config.CardRegistry;
import util.card.init.CardDataHelper;
import util.card2.CardLookup;

/**
 * Gives the card a remote payment is made with: the default card for remote payments.
 */
public final class TokenProvider {
    public static final TokenProvider instance = new TokenProvider();

    private TokenProvider() {
    }

    public CardLookup getCurrentCard() throws InternalComponentException {
        String cardId = CardDataHelper.getDefaultCardId(PaymentType.DSRP);
        return cardId == null ? null : new CardLookup(cardId, CardRegistry.registry.get(cardId));
    }
}
