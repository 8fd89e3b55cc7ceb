package util.card2;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCard;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import util.async2.AsyncResults;
import util.card.init.CardDataHelper;

/**
 * A card digitized on this phone, known by its tokenized card id.
 */
public class CardLookup implements DigitalizedCard {
    private final String tokenizedCardId;
    private final CardConfig config;

    public CardLookup(String tokenizedCardId, CardConfig config) {
        this.tokenizedCardId = tokenizedCardId;
        this.config = config;
    }

    public String getTokenizedCardID() {
        return tokenizedCardId;
    }

    public AsyncResult<DigitalizedCardStatus> getStatus() {
        if (config == null) {
            return AsyncResults.failure(new IllegalStateException("no card configuration"));
        }
        return AsyncResults.success(new CardStatusImpl(config, tokenizedCardId));
    }

    @Override
    public void setDefault(PaymentType paymentType, AbstractAsyncHandler<Void> handler) {
        CardDataHelper.setDefaultCardId(paymentType, tokenizedCardId);
        if (handler != null) {
            AsyncResult<Void> result = AsyncResults.success(null);
            handler.post(() -> handler.onComplete(result));
        }
    }
}
