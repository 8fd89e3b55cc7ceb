package util.payment2;

import util.crypto3.ChannelChecker;
import util.h.xy.enums.CardEventLogger;

/**
 * Ends the payment under way: its cached state and the payment state go back to the start.
 */
public class StateResetter {
    public Object reset(Object unused) {
        ChannelChecker.clearPaymentCache();
        CardEventLogger.notifier.reset();
        return null;
    }
}
