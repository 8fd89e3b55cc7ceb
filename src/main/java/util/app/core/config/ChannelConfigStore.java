package util.app.core.config;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.h.xy.enums.CardEventLogger;
import util.h.xy.enums.ChannelFlag;

/**
 * Which payment channels may be used now: the channel flags the SDK keeps, once the SDK state
 * allows payments at all.
 */
public final class ChannelConfigStore {
    public static final ChannelConfigStore instance = new ChannelConfigStore();

    private volatile boolean enabled;

    private ChannelConfigStore() {
    }

    public void applyState(boolean enabled) {
        this.enabled = enabled;
    }

    public void applyState(boolean initialized, boolean flags) {
        this.enabled = initialized && flags;
    }

    public boolean hasFlag(ChannelFlag flag) {
        return CardEventLogger.INSTANCE.hasFlag(flag);
    }

    public boolean isEnabled(ChannelFlag flag) {
        return enabled && hasFlag(flag);
    }

    // Whether the card holds what it needs to pay this way; the key stays where it is kept.
    public boolean checkPayment(String cardId, PaymentType type, boolean keep) throws InternalComponentException {
        return CardEventLogger.INSTANCE.getPaymentKey(cardId, type, !keep) != null;
    }
}
