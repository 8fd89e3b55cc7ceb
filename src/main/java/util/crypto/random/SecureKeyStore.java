package util.crypto.random;

import android.content.Context;

import java.security.KeyStore;
import java.security.SecureRandom;

/**
 * The device's storage key: made once, then kept in the SDK's secure storage.
 */
public final class SecureKeyStore {
    private static final int KEY_LENGTH = 32;
    private static SecureKeyStore instance;

    private final Context context;
    private byte[] key;

    private SecureKeyStore(Context context) {
        this.context = context;
    }

    public static synchronized SecureKeyStore getInstance(Context context) {
        if (instance == null) {
            instance = new SecureKeyStore(context);
        }
        return instance;
    }

    // The platform key store is there to protect the storage.
    public static boolean isAvailable() {
        try {
            KeyStore.getInstance("AndroidKeyStore").load(null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void load() {
        SecureStorage storage = SecureStorage.getInstance(context);
        key = storage.hasStored() ? storage.readStored() : null;
        if (key == null || key.length == 0) {
            key = new byte[KEY_LENGTH];
            new SecureRandom().nextBytes(key);
            storage.save(key);
        }
    }

    public synchronized byte[] getKey() {
        if (key == null) {
            load();
        }
        return key.clone();
    }
}
