package util.card.init;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.card2.CardActionType;

/**
 * The cards the SDK holds: the data provisioning handed over for each card and action, and the
 * default card of each way of paying.
 */
public final class CardDataHelper {
    private static final Map<String, Map<CardActionType, String>> CARDS = new LinkedHashMap<>();
    private static final Map<PaymentType, String> DEFAULTS = new EnumMap<>(PaymentType.class);

    private CardDataHelper() {
    }

    public static synchronized void putCardData(String cardId, CardActionType action, String data) {
        Map<CardActionType, String> entries = CARDS.get(cardId);
        if (entries == null) {
            entries = new HashMap<>();
            CARDS.put(cardId, entries);
        }
        entries.put(action, data);
    }

    public static synchronized String getCardData(String cardId, CardActionType action) {
        Map<CardActionType, String> entries = CARDS.get(cardId);
        return entries == null ? null : entries.get(action);
    }

    public static synchronized List<String> getCardIds() {
        return new ArrayList<>(CARDS.keySet());
    }

    public static synchronized String getDefaultCardId(PaymentType type) throws InternalComponentException {
        return DEFAULTS.get(type);
    }

    public static synchronized void setDefaultCardId(PaymentType type, String cardId) {
        if (cardId == null) {
            DEFAULTS.remove(type);
        } else {
            DEFAULTS.put(type, cardId);
        }
    }
}
