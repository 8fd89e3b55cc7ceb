package util.stream;

import java.util.HashSet;
import java.util.Set;

import util.h.xy.enums.CardEventLogger;

/**
 * Follows the personalized cards: which ones wait for fresh data, and which one is ready to pay.
 */
public enum CardRefreshController {
    INSTANCE;

    private final Set<String> cards = new HashSet<>();
    private final Set<String> pending = new HashSet<>();
    private String current;

    public synchronized void start() {
        pending.clear();
    }

    public synchronized void registerCard(String cardId) {
        cards.add(cardId);
    }

    public synchronized void scheduleRefresh(String cardId) {
        pending.add(cardId);
    }

    public synchronized void syncCard(String cardId) {
        pending.remove(cardId);
    }

    public synchronized void notifyCardReady(String cardId) {
        if (cards.contains(cardId)) {
            current = cardId;
        }
    }

    // The channel code of the card that is ready to pay.
    public synchronized byte[] getChannelCode() {
        return current == null ? null : CardEventLogger.INSTANCE.getProfileChannel(current);
    }
}
