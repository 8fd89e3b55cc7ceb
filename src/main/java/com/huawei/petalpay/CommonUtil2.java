/*
 * Static helpers for checkout: Gson parsing with optional sanitizing, request id and nonce
 * generation, card number similarity, and reading the checkout level from app meta-data. Parse and
 * sanitize failures are logged and turned into null or an empty string instead of propagating.
 * Randomness comes from SecureRandomUtil. The checkout level needs ContextHolder2 to hold a
 * context.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public final class CommonUtil2 {
    @Nullable
    public static <T> T fromJson(String json, @NonNull TypeToken<T> typeToken, boolean isSanitizer) {
        // With isSanitizer set, the input first passes through sanitizeJson, which turns a
        // sanitizer failure into an empty string rather than the raw input.
        if (isSanitizer) {
            json = sanitizeJson(json);
        }
        Gson gson = new GsonBuilder().create();
        // Any Gson exception, such as malformed JSON or a type mismatch, is logged and yields
        // null, so callers must null-check the result.
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            LogUtil3.logErrorWithThrowable("CommonUtil", "fromJson : " + e.getMessage(), null, true);
            return null;
        }
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> classOfT, boolean isSanitizer) {
        if (isSanitizer) {
            json = sanitizeJson(json);
        }
        Gson gson = new GsonBuilder().create();
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            LogUtil3.logErrorWithThrowable("CommonUtil", "fromJson : " + e.getMessage(), null, true);
            return null;
        }
    }

    public static String generateRequestId() {
        int random;
        // Adding and then taking modulo 10000000 keeps the value in 0..9999999; values under
        // 1000000 are raised by 1000000 so the suffix always has seven digits, e.g. 42 becomes
        // 1000042.
        random = (SecureRandomUtil.getSecureRandom().nextInt(10000000) + 10000000) % 10000000;
        if (random < 1000000) {
            random += 1000000;
        }
        DateTimeFormatter formatter = TimeUtil2.formatter;
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // A 17-digit local timestamp to the millisecond followed by the seven-digit suffix gives a
        // 24-character id.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(date) + random;
    }

    public static String getLastStr(String str, int size) {
        // Empty input, or a string no longer than size, is returned unchanged; otherwise the last
        // size characters are returned, e.g. "12345678" with size 4 gives "5678".
        if (TextUtils.isEmpty(str) || str.length() <= size) {
            LogUtil3.logError("CommonUtil", "getLastStr, but str is null or size is less lastNum", false);
            return str;
        }
        return SafeString.substring(str, str.length() - size);
    }

    public static boolean isSimilarNumber(String secondNumber, String lastNumber) {
        // 比较首六位
        String similarSecond = secondNumber;
        if (!TextUtils.isEmpty(similarSecond) && similarSecond.length() > 6) {
            similarSecond = SafeString.substring(secondNumber, 0, 6);
        }

        String similarLast = lastNumber;
        if (!TextUtils.isEmpty(similarLast) && similarLast.length() > 6) {
            similarLast = SafeString.substring(lastNumber, 0, 6);
        }

        if (!TextUtils.equals(similarSecond, similarLast)) {
            return false;
        }

        // 比较后四位
        String secondLast = getLastStr(secondNumber, 4);
        String lastLast = getLastStr(lastNumber, 4);
        // Numbers count as similar only when the first six and the last four characters both
        // match, e.g. "1234560000001111" and "1234569999991111"; strings of six characters or
        // fewer are compared whole, and two nulls match.
        return TextUtils.equals(secondLast, lastLast);
    }

    public static String sanitizeJson(String json) {
        String safeJson;
        try {
            // Any Throwable from the sanitizer, not only exceptions, is caught, and an empty
            // string is returned.
            safeJson = JsonSanitizer.sanitize(json);
        } catch (Throwable e) {
            LogUtil3.logErrorWithThrowable("CommonUtil", "jsonSanitize : " + e.getMessage(), null, true);
            safeJson = "";
        }
        return safeJson;
    }

    /**
     * 随机生成nonce
     * @return String
     */
    public static String generateNonce() {
        long now = SystemClock.elapsedRealtime();
        byte[] randomMessage = SecureRandomUtil.generateSecureRandomBytes();
        // The nonce is the milliseconds since boot, an ampersand, then the random bytes as
        // rendered by HexUtil.b; elapsedRealtime is unaffected by wall-clock changes.
        return now + "&" + HexUtil.b(randomMessage);
    }

    /**
     * 获取收银台级别
     */
    public static String obtainCheckoutLevel() {
        Context context = ContextHolder2.Holder.INSTANCE.context;
        if (context == null) {
            LogUtil3.logError("CommonUtil", "obtainCheckoutLevel but context is null", false);
            return "";
        }
        String checkoutLevel = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                LogUtil3.logError("CommonUtil", "obtainCheckoutLevel but metaData is null", false);
                return "";
            }
            // getInt yields 0 when the key is absent, so a manifest without the entry gives "0",
            // while a missing context, missing meta-data or failed lookup gives "".
            checkoutLevel = String.valueOf(bundle.getInt("com.huawei.petalpay.checkout_level"));
            PetalPayLogger.logWithTag("CommonUtil", "obtainCheckoutLevel is:" + checkoutLevel, false);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogUtil3.logError("CommonUtil", "obtainCheckoutLevel but package not found", false);
        }
        return checkoutLevel;
    }

}
