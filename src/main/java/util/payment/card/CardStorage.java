package util.payment.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;

import util.crypto.bytes.ByteUtil2;
import util.notify.NotificationHolder;

// The stored card data of the key vault: one packed entry in the app's private preferences.
final class CardStorage {

    static final String PAYLOAD = ByteUtil2.PAYLOAD;
    private static final String PREFS = "sdk_card_key_store";

    private CardStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static boolean isPresent() {
        SharedPreferences prefs = prefs(NotificationHolder.getInstance().getContext());
        return prefs != null && prefs.contains(PAYLOAD);
    }

    static HashMap<String, byte[]> loadMap(Context context) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs == null ? null : prefs.getString(PAYLOAD, null);
        if (stored == null) {
            return null;
        }
        HashMap<String, byte[]> map = new HashMap<>();
        map.put(PAYLOAD, Base64.decode(stored, Base64.NO_WRAP));
        return map;
    }

    static void store(byte[] data) {
        SharedPreferences prefs = prefs(NotificationHolder.getInstance().getContext());
        if (prefs != null && data != null) {
            prefs.edit().putString(PAYLOAD, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        }
    }
}
