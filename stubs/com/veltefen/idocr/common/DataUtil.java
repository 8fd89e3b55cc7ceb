// Stand-in for com.veltefen.idocr.common.DataUtil (the partner's eID reader helpers): hex and
// text conversion, host lookup and the device and request ids.
package com.veltefen.idocr.common;

import android.content.Context;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Pattern;

public final class DataUtil {
    private static final Pattern IPV4 =
            Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private DataUtil() {
    }

    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text).matches();
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getRequestId(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String resolveHost(String host) throws UnknownHostException {
        return InetAddress.getByName(host).getHostAddress();
    }
}
