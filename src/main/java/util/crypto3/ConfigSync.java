package util.crypto3;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.card.init.CardDataHelper;
import util.core.auth.biometric.CardResultCode;
import util.h.xy.enums.CardEventLogger;
import util.holder.CacheKey;
import util.holder.DefaultHolder;
import util.holder.ValueHolder;
import util.profile.CardProfileHolder;

/**
 * Keeps the payment steps in line with the card holder's verification settings, and tells
 * whether the default card holds a key for a way of paying.
 */
public enum ConfigSync {
    INSTANCE;

    public void sync() throws InternalComponentException {
        sync(true);
    }

    // Hands the current verification method on to the payment steps; a full sync also drops the
    // signed key they cached, which was made under the old settings.
    public void sync(boolean full) throws InternalComponentException {
        DefaultHolder.getDefault().store(CacheKey.METHOD_KEY,
                new ValueHolder<>(CardProfileHolder.instance.getVerificationMethod()));
        if (full) {
            DefaultHolder.getDefault().put(CacheKey.SIGNED_KEY, null);
        }
    }

    // OK when the default card of this way of paying holds its key, FAILED otherwise.
    public SignedKeyHolder load(boolean keep, PaymentType type) {
        SignedKeyHolder holder = new SignedKeyHolder();
        CardResultCode code = CardResultCode.FAILED;
        try {
            String cardId = type == null ? null : CardDataHelper.getDefaultCardId(type);
            if (cardId != null && CardEventLogger.INSTANCE.getPaymentKey(cardId, type, !keep) != null) {
                code = CardResultCode.OK;
            }
        } catch (InternalComponentException e) {
            code = CardResultCode.FAILED;
        }
        holder.setKeyInfo(code);
        return holder;
    }
}
