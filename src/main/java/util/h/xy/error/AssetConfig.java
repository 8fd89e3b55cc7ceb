package util.h.xy.error;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.EnumMap;
import java.util.Map;

import util.crypto.bytes.HexCodec;

/**
 * The SDK's configuration values (one per ConfigKey): each is made once, at random, and kept in
 * the app's preferences after init(context); before init it lives in memory only.
 */
public final class AssetConfig {

    private static final String PREFS = "sdk_asset_config";
    private static final int VALUE_LENGTH = 16;
    private static final AssetConfig INSTANCE = new AssetConfig();

    private final Map<ConfigKey, byte[]> values = new EnumMap<>(ConfigKey.class);
    private Context context;

    private AssetConfig() {
    }

    public static AssetConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public synchronized byte[] getValue(ConfigKey key) {
        byte[] value = values.get(key);
        if (value == null) {
            SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs == null ? null : prefs.getString(key.name(), null);
            if (stored != null) {
                value = HexCodec.fromHex(stored);
            } else {
                value = new byte[VALUE_LENGTH];
                new SecureRandom().nextBytes(value);
                if (prefs != null) {
                    prefs.edit().putString(key.name(), HexCodec.toHex(value)).apply();
                }
            }
            values.put(key, value);
        }
        return value.clone();
    }
}
