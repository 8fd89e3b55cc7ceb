package util.card.init;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import util.card2.CardProfile;

/**
 * The state of each card the SDK holds: how far its profile got (prepared, then ready once in
 * sync), its card state, and which card is the default one.
 */
public enum CardOperations {
    INSTANCE;

    private static final Map<String, byte[]> STORED_STATES = new HashMap<>();

    private final Map<String, CardProfile> profiles = new HashMap<>();
    private final Map<String, DigitalizedCardState> states = new HashMap<>();

    // The card's profile progress.
    public static final class CardEntry {
        private final CardProfile status;

        CardEntry(CardProfile status) {
            this.status = status;
        }

        public CardProfile getStatus() {
            return status;
        }
    }

    // A restart brings every card back to the profile it must be synced from.
    public synchronized void initialize() {
        for (Map.Entry<String, CardProfile> entry : profiles.entrySet()) {
            entry.setValue(CardProfile.PRIMARY);
        }
    }

    public synchronized CardEntry getCardRecord(byte[] cardId) {
        CardProfile status = profiles.get(new String(cardId, StandardCharsets.UTF_8));
        return new CardEntry(status == null ? CardProfile.DEFAULT : status);
    }

    public synchronized void prepareCard(String cardId) {
        profiles.put(cardId, CardProfile.PRIMARY);
    }

    public synchronized void syncCard(String cardId) {
        profiles.put(cardId, CardProfile.READY);
    }

    public synchronized void setCardState(String cardId, DigitalizedCardState state) {
        states.put(cardId, state);
    }

    // The state is kept for the restart too when asked.
    public synchronized void updateCardState(String cardId, DigitalizedCardState state, boolean keep) {
        setCardState(cardId, state);
        if (keep) {
            storeCardState(cardId, state);
        }
    }

    public boolean isDefaultCard(String cardId) throws InternalComponentException {
        for (PaymentType type : PaymentType.values()) {
            if (cardId != null && cardId.equals(CardDataHelper.getDefaultCardId(type))) {
                return true;
            }
        }
        return false;
    }

    public void setDefaultCard(PaymentType type, String cardId) throws InternalComponentException {
        CardDataHelper.setDefaultCardId(type, cardId);
    }

    public static void storeCardState(String cardId, DigitalizedCardState state) {
        synchronized (STORED_STATES) {
            STORED_STATES.put(cardId, state.name().getBytes());
        }
    }

    // The stored state's name, as ProvisioningUtils.cardStateFromBytes reads it.
    public static byte[] readStateCode(byte[] cardId) {
        synchronized (STORED_STATES) {
            byte[] code = STORED_STATES.get(new String(cardId, StandardCharsets.UTF_8));
            return code == null ? new byte[0] : code.clone();
        }
    }
}
