package util.core.lib.storage;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import util.sdk.support.cipher.DecodeState3;

public class ConfigReader {
    private static long key;
    private static int pIndex;
    private static final String TAG;
    private static int sIndex;

    static {
        sIndex = 1;
        initializeKey();
        TAG = ConfigReader.class.getSimpleName();
        int i = pIndex + 35;
        sIndex = i % 128;
        if (i % 2 == 0) {
            int i1 = 93 / 0;
        }
    }

    public static void initializeKey() {
        key = 1747220536048325460L;
    }

    public static Integer lookupInteger(String str) {
        String str2;
        int i = pIndex + 31;
        sIndex = i % 128;
        if (i % 2 == 0) {
            str2 = AssetPropertyReader.readAssetProperty(decryptString("", 29269 << (ViewConfiguration.getPressedStateDuration() / 7)).intern(), str);
            if (TextUtils.isEmpty(str2)) {
                return null;
            }
        } else {
            str2 = AssetPropertyReader.readAssetProperty(decryptString("", (ViewConfiguration.getPressedStateDuration() >> 16) + 8563).intern(), str);
            if (TextUtils.isEmpty(str2)) {
                return null;
            }
        }
        int parseInt = Integer.parseInt(str2);
        int i2 = sIndex + 81;
        pIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return Integer.valueOf(parseInt);
    }

    public static int getTimeout() {
        int i = sIndex + 75;
        pIndex = i % 128;
        Integer lookupInteger;
        if (i % 2 != 0) {
            lookupInteger = lookupInteger(decryptString("", 44987 >>> Color.argb(0, 0, 1, 1)).intern());
            if (lookupInteger != null) {
                pIndex = (sIndex + 63) % 128;
                return lookupInteger.intValue();
            }
        } else {
            lookupInteger = lookupInteger(decryptString("", 44987 - Color.argb(0, 0, 0, 0)).intern());
            if (lookupInteger != null) {
                pIndex = (sIndex + 63) % 128;
                return lookupInteger.intValue();
            }
        }
        int i1 = pIndex + 63;
        sIndex = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return 10000;
    }

    public static int getRetryCount() {
        Integer lookupInteger = lookupInteger(decryptString("", TextUtils.indexOf("", '0', 0) + 15620).intern());
        if (lookupInteger != null) {
            int intValue = lookupInteger.intValue();
            sIndex = (pIndex + 95) % 128;
            return intValue;
        }
        int i = sIndex + 105;
        pIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return 5;
    }

    private static String decryptString(String str, int i) {
        char[] cArr;
        if (str != null) {
            cArr = str.toCharArray();
        } else {
            cArr = null;
        }
        synchronized (DecodeState3.lock) {
            DecodeState3.key = i;
            char[] cArr2 = new char[cArr.length];
            for (DecodeState3.index = 0; DecodeState3.index < cArr.length; DecodeState3.index++) {
                cArr2[DecodeState3.index] = (char) (int) (cArr[DecodeState3.index] ^ (DecodeState3.index * DecodeState3.key) ^ key);
            }
            return new String(cArr2);
        }
    }
}
