package util.app.core.config;

import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.card2.CardConfig;
import util.crypto3.PaymentState;
import util.h.xy.enums.CardEventLogger;
import util.profile.CardProfileHolder;
import util.stream.CardRefreshController;

/**
 * The payment configuration of each card, and what a payment with the current card starts from.
 */
public final class CardRegistry {
    public static final CardRegistry instance = new CardRegistry();
    public static final Map<String, CardConfig> registry = new ConcurrentHashMap<>();

    private CardRegistry() {
    }

    public PaymentState getPaymentState() {
        return CardEventLogger.notifier.getPaymentState();
    }

    public CHVerificationMethod getVerificationMethod() {
        return CardProfileHolder.instance.getVerificationMethod();
    }

    // The channel code of the card ready to pay.
    public byte[] getRawBytes() {
        return CardRefreshController.INSTANCE.getChannelCode();
    }
}
