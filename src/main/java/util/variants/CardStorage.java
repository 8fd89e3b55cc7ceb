package util.variants;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's store of each card's key data while the card is personalized: the parts stored so
 * far, then the commit and activation of the whole card.
 */
public enum CardStorage {
    INSTANCE;

    private enum Part { CREDENTIALS, PROFILE, COUNTERS }

    private static final int KEY_DATA_LENGTH = 32;

    private final Map<String, byte[]> keyData = new HashMap<>();
    private final Map<String, Set<Part>> parts = new HashMap<>();
    private final Set<String> committed = new HashSet<>();
    private final Set<String> active = new HashSet<>();
    private Context context;
    private byte[] token;
    private byte[] primaryKey;
    private byte[] secondaryKey;

    private static String id(byte[] cardId) {
        return new String(cardId, StandardCharsets.UTF_8);
    }

    private static byte[] newKey() {
        byte[] key = new byte[KEY_DATA_LENGTH];
        new SecureRandom().nextBytes(key);
        return key;
    }

    // The keys the store protects its data with, made when first asked for.
    public synchronized byte[] primaryBytes() {
        if (primaryKey == null) {
            primaryKey = newKey();
        }
        return primaryKey.clone();
    }

    public synchronized byte[] secondaryBytes() {
        if (secondaryKey == null) {
            secondaryKey = newKey();
        }
        return secondaryKey.clone();
    }

    public synchronized void attach(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public synchronized void saveToken(byte[] token) {
        this.token = token == null ? null : token.clone();
    }

    public synchronized byte[] loadKeyData(byte[] cardId) {
        byte[] data = keyData.get(id(cardId));
        return data == null ? null : data.clone();
    }

    public synchronized void generateKeyData(byte[] cardId) {
        keyData.put(id(cardId), newKey());
    }

    private void storePart(byte[] cardId, Part part) {
        String key = id(cardId);
        Set<Part> stored = parts.get(key);
        if (stored == null) {
            stored = EnumSet.noneOf(Part.class);
            parts.put(key, stored);
        }
        stored.add(part);
    }

    public synchronized void storeCredentials(byte[] cardId) {
        storePart(cardId, Part.CREDENTIALS);
    }

    public synchronized void storeProfile(byte[] cardId) {
        storePart(cardId, Part.PROFILE);
    }

    public synchronized void storeCounters(byte[] cardId) {
        storePart(cardId, Part.COUNTERS);
    }

    // A card is committed once it has key data and every part.
    public synchronized void commit(byte[] cardId) {
        String key = id(cardId);
        Set<Part> stored = parts.get(key);
        if (keyData.containsKey(key) && stored != null && stored.size() == Part.values().length) {
            committed.add(key);
        }
    }

    public synchronized void activate(byte[] cardId) {
        String key = id(cardId);
        if (committed.contains(key)) {
            active.add(key);
        }
    }

    // Drops what a personalization left half done.
    public synchronized void cleanup() {
        keyData.keySet().retainAll(committed);
        parts.keySet().retainAll(committed);
        active.retainAll(committed);
    }
}
