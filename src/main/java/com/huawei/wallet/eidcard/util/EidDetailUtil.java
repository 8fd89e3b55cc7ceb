package com.huawei.wallet.eidcard.util;

import android.graphics.Bitmap;
import android.text.Layout;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Process-wide state of the identity detail pages (whether the user passed the pay / certificate
 * password check, the last eID info read and its credentials) and the formatting of eID details.
 */
public final class EidDetailUtil {
    private static final int WHITE_THRESHOLD = 0xF0;
    private static volatile boolean payVerified;
    private static volatile boolean eidInfoShown;
    private static volatile boolean verifyPwd;
    private static volatile boolean fingerprintVerify;
    private static volatile int verifyType;
    private static volatile String signResult;
    private static volatile String eidInfo;
    private static volatile String cachedName;
    private static volatile int cachedCount;
    private static volatile String cachedValue;

    private EidDetailUtil() {
    }

    public static boolean isPassportPayVerified() {
        return payVerified;
    }

    public static void setPassportPayVerified(boolean verified) {
        payVerified = verified;
    }

    public static boolean isPassportPayVerifySuccess() {
        return payVerified;
    }

    public static void setPassportPayVerifySuccess(boolean verified) {
        payVerified = verified;
    }

    public static boolean hasEnteredCertificatePwd() {
        return payVerified;
    }

    public static boolean isEidCardValid() {
        return payVerified;
    }

    public static boolean isPendingFlag() {
        return payVerified;
    }

    public static void setEidInfoShown(boolean shown) {
        eidInfoShown = shown;
    }

    public static boolean isVerifyPwd() {
        return verifyPwd;
    }

    public static void setVerifyPwd(boolean isVerifyPwd) {
        verifyPwd = isVerifyPwd;
    }

    public static boolean isFingerprintVerify() {
        return fingerprintVerify;
    }

    public static void setFingerprintVerify(boolean isFingerprint) {
        fingerprintVerify = isFingerprint;
    }

    public static int getVerifyType() {
        return verifyType;
    }

    public static void setVerifyType(int type) {
        verifyType = type;
    }

    public static String getSignResult() {
        return signResult;
    }

    public static void setSignResult(String sign) {
        signResult = sign;
    }

    public static String getEidInfo() {
        return eidInfo;
    }

    public static void setEidInfo(String info) {
        eidInfo = info;
    }

    public static String getCachedName() {
        return cachedName;
    }

    public static void setCachedName(String name) {
        cachedName = name;
    }

    public static int getCachedCount() {
        return cachedCount;
    }

    public static void setCachedCount(int count) {
        cachedCount = count;
    }

    public static String getCachedValue() {
        return cachedValue;
    }

    public static void setCachedValue(String value) {
        cachedValue = value;
    }

    /** Characters no font can show (private use, unassigned) become '*'. */
    public static String replaceUncommonCharacters(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        name.codePoints().forEach(cp -> {
            boolean privateUse = Character.getType(cp) == Character.PRIVATE_USE;
            sb.append(privateUse || !Character.isDefined(cp) ? "*" : new String(Character.toChars(cp)));
        });
        return sb.toString();
    }

    public static String formatName(String name) {
        return replaceUncommonCharacters(name);
    }

    /** The view's text with a line break wherever its layout wrapped it. */
    public static String wrapTextToWidth(TextView view) {
        if (view == null || TextUtils.isEmpty(view.getText())) {
            return "";
        }
        Layout layout = view.getLayout();
        String text = view.getText().toString();
        if (layout == null) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (line > 0) {
                sb.append('\n');
            }
            sb.append(text, layout.getLineStart(line), layout.getLineEnd(line));
        }
        return sb.toString().replace(" \n", "\n");
    }

    public static String formatNumberText(TextView view) {
        return wrapTextToWidth(view);
    }

    /** A copy of the photo whose near-white pixels are transparent. */
    public static Bitmap makeWhiteTransparent(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (((p >> 16) & 0xFF) >= WHITE_THRESHOLD && ((p >> 8) & 0xFF) >= WHITE_THRESHOLD
                && (p & 0xFF) >= WHITE_THRESHOLD) {
                pixels[i] = 0;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap formatHeadImage(Bitmap source) {
        return makeWhiteTransparent(source);
    }
}
