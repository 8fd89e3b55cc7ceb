package util.h.xy.enums;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.dcm.sdkconfig.ProfileChannel;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import util.crypto3.PaymentState;
import util.pin.PinManager;

/**
 * The SDK's record of the wallet's channel flags, the cards' payment tokens and channels, and
 * (through {@link #notifier}) the payment state of the default card.
 */
public final class CardEventLogger {
    public static final CardEventLogger INSTANCE = new CardEventLogger();
    public static final CardEventLogger instance = INSTANCE;
    public static final Notifier notifier = new Notifier();

    private final Set<ChannelFlag> flags = EnumSet.noneOf(ChannelFlag.class);
    private final Map<ChannelFlag, byte[]> values = new EnumMap<>(ChannelFlag.class);
    private final Map<String, Map<PaymentType, byte[]>> cards = new HashMap<>();

    private CardEventLogger() {
    }

    public synchronized boolean readFlag(ChannelFlag flag) throws InternalComponentException {
        return flags.contains(flag);
    }

    public synchronized boolean hasFlag(ChannelFlag flag) {
        return flags.contains(flag);
    }

    public synchronized void setChannel(ChannelFlag flag) {
        flags.add(flag);
    }

    public synchronized boolean writeValue(ChannelFlag flag, byte[] value) throws InternalComponentException {
        if (value == null) {
            return false;
        }
        values.put(flag, value.clone());
        flags.add(flag);
        return true;
    }

    // Ready once the wallet has been enabled.
    public synchronized boolean isReady() {
        return flags.contains(ChannelFlag.ENABLED);
    }

    // The action that a card command asks for.
    public String getPendingAction(String command) throws JSONException {
        JSONObject json = new JSONObject(command);
        return json.has("action") ? json.getString("action") : null;
    }

    public synchronized void recordCard(String cardId, String paymentToken, PaymentType type) {
        if (cardId == null || paymentToken == null || type == null) {
            return;
        }
        Map<PaymentType, byte[]> keys = cards.get(cardId);
        if (keys == null) {
            keys = new EnumMap<>(PaymentType.class);
            cards.put(cardId, keys);
        }
        keys.put(type, paymentToken.getBytes());
    }

    public synchronized byte[] getPaymentKey(String cardId, PaymentType type, boolean remove) {
        Map<PaymentType, byte[]> keys = cards.get(cardId);
        byte[] key = keys == null ? null : remove ? keys.remove(type) : keys.get(type);
        return key == null ? null : key.clone();
    }

    // The channel code of the ways the card was recorded to pay.
    public synchronized byte[] getProfileChannel(String cardId) {
        Map<PaymentType, byte[]> keys = cards.get(cardId);
        if (keys == null || keys.isEmpty()) {
            return null;
        }
        boolean contactless = keys.containsKey(PaymentType.CONTACTLESS);
        boolean qr = keys.containsKey(PaymentType.QR);
        boolean dsrp = keys.containsKey(PaymentType.DSRP);
        ProfileChannel channel;
        if (contactless && qr && dsrp) {
            channel = ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR;
        } else if (contactless && dsrp) {
            channel = ProfileChannel.CONTACTLESS_AND_DSRP;
        } else if (contactless && qr) {
            channel = ProfileChannel.CONTACTLESS_AND_QR;
        } else if (contactless) {
            channel = ProfileChannel.CONTACTLESS;
        } else {
            channel = dsrp ? ProfileChannel.DSRP : ProfileChannel.QR;
        }
        return channel.getCode();
    }

    // The wallet PIN's state: whether one is set, and the tries left.
    public byte[] readState(KeyLevel level) {
        PinManager pin = PinManager.getInstance();
        return new byte[] {(byte) (pin.isEnabled() ? 1 : 0), (byte) pin.getRetries()};
    }

    // The payment state of the default card.
    public static final class Notifier {
        private PaymentState state = PaymentState.INITIAL;

        public synchronized void reset() {
            state = PaymentState.INITIAL;
        }

        public synchronized PaymentState getPaymentState() {
            return state;
        }

        public synchronized void setPaymentState(PaymentState state) {
            this.state = state;
        }

        // The wallet PIN can verify the card holder once it is set.
        public boolean isEnabled() {
            return PinManager.getInstance().isEnabled();
        }

        // The payment data stands ready.
        public synchronized void notifyListeners() {
            state = PaymentState.ACTIVE;
        }
    }
}
