/*
 * Provides small string helpers and two lazily filled static caches: the app's manifest metadata
 * bundle and an escaped user-agent string. getMetaData and getUserAgent fill these on first use,
 * and init can fill them in advance. rotateAndDecrypt decodes a string with AES.decodeToBytes,
 * rotates each byte and encodes the result back with AES.encodeToString.
 */
package com.huawei.server.uniwallet.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.crypto.AES;

import java.util.Locale;

public final class Util {
    public static final String CHAOS_UUID_KEY = "chaos_uuid";
    public static final String CODE_58 = "58";
    public static final String CODE_5C = "5c";
    public static final String CODE_6A = "6A";
    public static final String CODE_C5 = "c5";
    public static final Object META_DATA_LOCK = new Object();
    public static final String TAG = "Util";
    public static final Object USER_AGENT_LOCK = new Object();
    /**
     * Metadata bundle shared by all callers; it stays null until a lookup succeeds.
     */
    public static Bundle META_DATA = null;
    public static String userAgent;

    /**
     * Keeps the first 16 characters. A null, empty or shorter key is logged and returned
     * unchanged, so callers can still get null or fewer than 16 characters.
     */
    public static String truncateKey(String str) {
        if (!isEmpty(str) && str.length() >= 16) {
            return str.substring(0, 16);
        }
        LogC.errorLog(TAG, "key is illeagal", false);
        return str;
    }

    public static String getMetaData(Context context, String str) {
        String str2 = null;
        try {
            // The whole bundle is cached once. A failed or null lookup leaves META_DATA null, so
            // the next call tries again, and a missing key returns null.
            if (META_DATA == null) {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    META_DATA = applicationInfo.metaData;
                }
            }
            if (META_DATA != null) {
                str2 = new SafeBundle(META_DATA).getString(str);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogC.errorLog(TAG, "get metaData failed: PackageManager.NameNotFoundException", false);
        } catch (RuntimeException e2) {
            LogC.errorLog(TAG, "get metaData failed: RuntimeException", false);
        }
        return str2;
    }

    /**
     * Fills the metadata and user-agent caches at start, so later reads find them ready.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        getMetaData(context, CHAOS_UUID_KEY);
        getUserAgent(context);
    }

    public static String getUserAgent(Context context) {
        // Only an empty cache is rebuilt. If both sources give nothing, the cached value stays
        // empty and the next call rebuilds it.
        if (TextUtils.isEmpty(userAgent)) {
            synchronized (USER_AGENT_LOCK) {
                String property = System.getProperty("http.agent");
                if (TextUtils.isEmpty(property)) {
                    try {
                        property = WebSettings.getDefaultUserAgent(context);
                    } catch (Exception e) {
                        LogC.error(TAG, "agent both null");
                        property = "";
                    }
                }
                // Escape characters outside printable ASCII
                StringBuffer stringBuffer = new StringBuffer();
                int length = property.length();
                for (int i = 0; i < length; i++) {
                    char charAt = property.charAt(i);
                    // Control characters and everything from 0x7f up become a backslash, the
                    // letter u and four lowercase hex digits, so é (0xe9) becomes backslash u00e9.
                    if (charAt <= '\u001f' || charAt >= '\u007f') {
                        stringBuffer.append(String.format(Locale.ROOT, "\\u%04x", Integer.valueOf(charAt)));
                    } else {
                        stringBuffer.append(charAt);
                    }
                }
                userAgent = stringBuffer.toString();
            }
        }
        return userAgent;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    // Rotates every byte left by i bits
    public static String rotateAndDecrypt(String str, int i) {
        // A null string or a shift of 8 or more returns the input untouched.
        if (str == null || i >= 8) {
            return str;
        }
        byte[] bytes = AES.decodeToBytes(str);
        int length = bytes.length;
        byte[] bArr = new byte[length];
        for (int i2 = 0; i2 < length; i2++) {
            byte b = bytes[i2];
            // Masking each byte to 0..255 makes the left rotation unsigned: with i = 1, 0x81
            // becomes 0x03, and with i = 0 every byte stays unchanged.
            bArr[i2] = (byte) (((b & 255) >>> (8 - i)) | ((b & 255) << i));
        }
        return AES.encodeToString(bArr);
    }
}
