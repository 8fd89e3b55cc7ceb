package util.eligibility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The mobile gateway's storage on the device: each digitized card's data, and the list of cards.
 */
public final class CardSession {
    private static final String PREFS = "mg_card_storage";
    private static final String KEY_RECORDS = "records";
    private static final String KEY_CARD = "card_";
    private static CardSession instance;

    private final SharedPreferences prefs;
    // The enrollment's session key: made at random when first asked for, held in memory until wipe().
    private byte[] sessionKey;

    private CardSession(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized CardSession getInstance(Context context) {
        if (instance == null) {
            instance = new CardSession(context);
        }
        return instance;
    }

    public void storeCardData(String digitalCardId, byte[] data) {
        prefs.edit().putString(KEY_CARD + digitalCardId, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    public void deleteCardData(String digitalCardId) {
        prefs.edit().remove(KEY_CARD + digitalCardId).apply();
    }

    public byte[] readRecords() {
        String records = prefs.getString(KEY_RECORDS, null);
        return records == null ? null : Base64.decode(records, Base64.NO_WRAP);
    }

    public void writeRecords(byte[] records) {
        prefs.edit().putString(KEY_RECORDS, Base64.encodeToString(records, Base64.NO_WRAP)).apply();
    }

    public synchronized byte[] getSessionKey() {
        if (sessionKey == null) {
            sessionKey = new byte[16];
            new SecureRandom().nextBytes(sessionKey);
        }
        return sessionKey.clone();
    }

    public synchronized void wipe() {
        if (sessionKey != null) {
            Arrays.fill(sessionKey, (byte) 0);
            sessionKey = null;
        }
    }
}
