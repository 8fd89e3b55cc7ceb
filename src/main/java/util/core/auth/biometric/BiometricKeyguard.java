package util.core.auth.biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.cdcvm.BiometricsSupport;
import com.welrotec.mfs.mwsdk.cdcvm.DeviceKeyguardSupport;

import util.core.codec.decode.DecodeState3;

public class BiometricKeyguard {
    private static int flowState;
    private static long seed;
    private static final String TAG;
    private static int flowCounter;

    static {
        flowCounter = 1;
        initSeed();
        TAG = BiometricKeyguard.class.getSimpleName();
        flowCounter = (flowState + 71) % 128;
    }

    public static void initSeed() {
        seed = 4338020110026265630L;
    }

    public static DeviceKeyguardSupport getDeviceKeyguardSupport(Context context) {
        int next = flowState + 47;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            resolveKeyguardSupport(context);
            throw null;
        }
        return resolveKeyguardSupport(context);
    }

    // Decodes an obfuscated string constant with the seed and the given key.
    private static String decodeString(String encoded, int key) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (DecodeState3.lock) {
            DecodeState3.key = key;
            char[] decoded = new char[chars.length];
            DecodeState3.index = 0;
            while (true) {
                int index = DecodeState3.index;
                if (index >= chars.length) {
                    return new String(decoded);
                }
                decoded[index] = (char) (int) (chars[index] ^ DecodeState3.key * index ^ seed);
                DecodeState3.index++;
            }
        }
    }

    public static BiometricsSupport getBiometricsSupport(Context context) {
        int next = flowState + 3;
        flowCounter = next % 128;
        int parity = next % 2;
        BiometricsSupport support = BiometricsFactory.createBiometricsSupport(context);
        if (parity == 0) {
            int fault = 88 / 0;
        }
        return support;
    }

    public static BiometricsSupport getBiometricsSupportChecked(Context context) {
        int next = flowCounter + 53;
        flowState = next % 128;
        if (next % 2 != 0) {
            BiometricsFactory.createBiometricsSupportChecked(context);
            throw null;
        }
        BiometricsSupport support = BiometricsFactory.createBiometricsSupportChecked(context);
        int after = flowState + 95;
        flowCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return support;
    }

    private static boolean isKeyguardSecure(Context context) {
        flowState = (flowCounter + 95) % 128;
        boolean keyguardSecure = ((KeyguardManager) context.getSystemService(decodeString("",
                31890 - TextUtils.indexOf("", '0')).intern())).isKeyguardSecure();
        flowCounter = (flowState + 117) % 128;
        return keyguardSecure;
    }

    private static DeviceKeyguardSupport resolveKeyguardSupport(Context context) {
        flowCounter = (flowState + 121) % 128;
        if (!isKeyguardSecure(context)) {
            int next = flowCounter + 15;
            flowState = next % 128;
            if (next % 2 != 0) {
                DeviceKeyguardSupport support = DeviceKeyguardSupport.SECURE_LOCK_NOT_PRESENTED;
                throw null;
            }
            return DeviceKeyguardSupport.SECURE_LOCK_NOT_PRESENTED;
        }
        return DeviceKeyguardSupport.SUPPORTED;
    }
}
