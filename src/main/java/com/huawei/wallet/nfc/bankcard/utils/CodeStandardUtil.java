/*
 * Static helpers used by the bank card screens: scaling, JPEG-compressing and Base64-encoding
 * bitmaps; hashing bytes to lowercase hex; deflating files; reading package signature hashes;
 * checking the soft keyboard, installed apps and the dialer; and testing whether a stored card is
 * of card type 12. The class holds no mutable state, so the methods can be called in any order.
 * Several methods form chains: getSignatureHashes calls parseCertSignature, which calls sha256Hex,
 * then digest and bytesToHex, and readAndCompressFile hands its bytes to deflateToBase64. Many
 * public methods are thin aliases that forward to another method here or to the common
 * CodeStandardUtil, so a change to the target affects every alias.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.TempStorageUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.Deflater;

/**
 * Only static members, and no field other than the log tag, so no instance state is shared between
 * calls.
 */
public final class CodeStandardUtil {
    public static final String TAG = "CodeStandardUtil";

    /**
     * Returns "" for an empty name or any IOException, and null for a zero-length file, because
     * deflateToBase64 returns null on empty input.
     */
    public static String readAndCompressFile(String fileName) {
        LogC.info(TAG, "readFileAndDeflater start");
        if (TextUtils.isEmpty(fileName)) {
            LogC.error(TAG, "readFileAndDeflater fileName null");
            return "";
        }
        File file = new File(fileName);
        // The buffer is sized from File.length() cast to int, and one read call fills it before
        // the bytes are deflated.
        byte[] fileByte = new byte[((int) file.length())];
        InputStream fis = null;
        try {
            fis = Files.newInputStream(Paths.get(fileName));
            fis.read(fileByte);
            String deflateToBase64 = deflateToBase64(fileByte);
            return deflateToBase64;
        } catch (IOException e) {
            LogC.error(TAG, "readFileAndDeflater IOException");
            return "";
        } finally {
            IOUtils.closeInputStream(fis);
        }
    }

    /**
     * If SHA-256 is unavailable, digest returns an empty array and this returns "".
     */
    public static String sha256Hex(byte[] data) {
        return bytesToHex(digest(data, null, "SHA-256"));
    }

    /**
     * Fits the bitmap inside 1200 by 900 while keeping its aspect ratio, using the larger of the
     * two ratios. Example: 2400 by 900 gives ratios 2.0 and 1.0, so the scale is 1/2.0 = 0.5 and
     * the result is 1200 by 450. A bitmap already within both bounds is returned as the same
     * object.
     */
    public static Bitmap scaleDownBitmap(Bitmap source) {
        float widthScale = new BigDecimal(source.getWidth()).divide(new BigDecimal(1200), 4, RoundingMode.HALF_UP).floatValue();
        float heightScale = new BigDecimal(source.getHeight()).divide(new BigDecimal(900), 4, RoundingMode.HALF_UP).floatValue();
        if (widthScale <= 1.0f && heightScale <= 1.0f) {
            return source;
        }
        Matrix matrix = new Matrix();
        // The ratios are rounded to 4 decimals with BigDecimal, so the result can be a pixel off
        // from an exact fit.
        float scale = new BigDecimal(1.0d).divide(new BigDecimal((double) Math.max(widthScale, heightScale)), 4, RoundingMode.HALF_UP).floatValue();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri imageUri) {
        return com.huawei.wallet.business.financialcommon.api.util.CodeStandardUtil.uriToBitmap(context, imageUri);
    }

    /**
     * Only the longer side is limited. Example: 4000 by 3000 with maxLength 1000 gives a ratio of
     * 0.25 and a 1000 by 750 result.
     */
    public static Bitmap scaleAndCompressBitmap(Bitmap bitmap, int maxLength, int quality) {
        LogC.debug(TAG, "bitmap: original size " + bitmap.getByteCount(), false);
        Bitmap scaledBitmap = bitmap;
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        LogC.debug(TAG, "bitmap: max " + max + " and maxLength is " + maxLength, false);
        if (max > maxLength) {
            float ratio = ((float) maxLength) / ((float) max);
            scaledBitmap = scaleBitmap(bitmap, ratio, ratio);
        }
        LogC.debug(TAG, "bitmap: after scale length is " + scaledBitmap.getByteCount(), false);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The JPEG output is used only to log its size; the method returns the scaled bitmap,
            // whatever the quality.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            LogC.debug(TAG, "bitmap: after quality length is " + baos.toByteArray().length, false);
            return scaledBitmap;
        } finally {
            IOUtils.closeOutputStream(baos);
        }
    }

    /**
     * Lowers the JPEG quality in steps of 5 until the output is below targetCount KB
     * or the minimum quality is reached, and returns the last decoded result.
     */
    public static Bitmap compressBitmapToTargetSize(Bitmap originalBitmap, int maxLength, int targetQuality, int targetCount) {
        Bitmap scaledBitmap = originalBitmap;
        ByteArrayOutputStream baos = null;
        Bitmap resultBm = null;
        LogC.debug(TAG, "bitmap: original size " + originalBitmap.getByteCount(), false);
        // targetCount is in KB, so 200 becomes 204800 bytes.
        int actualTargetCount = targetCount * 1024;
        int max = Math.max(originalBitmap.getWidth(), originalBitmap.getHeight());
        LogC.debug(TAG, "bitmap: max " + max + " and maxLength is " + maxLength + " and minQuality is " + targetQuality + " and targetCount is " + actualTargetCount, false);
        if (max > maxLength) {
            float scale = ((float) maxLength) / ((float) max);
            scaledBitmap = scaleBitmap(originalBitmap, scale, scale);
        }
        LogC.debug(TAG, "bitmap: after scale length is " + scaledBitmap.getByteCount(), false);
        int currentQuality = 100;
        try {
            // Trace with targetQuality 80 and a target of 204800 bytes: quality 100 gives 500000
            // bytes, so quality drops to 95, and so on. If quality 90 gives 150000 bytes, quality
            // is lowered to 85 but the loop stops, and the bitmap decoded at 90 is returned. If no
            // step is small enough, the loop ends at quality 80 with that decode.
            while (true) {
                baos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, currentQuality, baos);
                int size = baos.toByteArray().length;
                LogC.debug(TAG, "bitmap: currentQuality is " + currentQuality + " after quality length is " + size, false);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass only reads the bounds into options; no pixels are allocated
                // until inJustDecodeBounds is cleared.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
                options.inJustDecodeBounds = false;
                resultBm = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
                if (currentQuality <= targetQuality || currentQuality <= 0) {
                    LogC.warn(TAG, "bitmap: can not satisfy targetCount break.", false);
                    resultBm = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
                    break;
                }
                // Quality is lowered before the size test, so currentQuality is already one step
                // below the quality of the returned bitmap.
                currentQuality -= 5;
                if (size < actualTargetCount) {
                    break;
                }
            }
        } catch (OutOfMemoryError e) {
            LogC.logError(TAG, "OutOfMemoryError", false);
        } finally {
            IOUtils.closeOutputStream(baos);
        }
        return resultBm;
    }

    /**
     * No filtering is applied, unlike scaleDownBitmap, so downscaled edges can look blocky. Scales
     * of 1 return a bitmap of the same size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float widthScale, float heightScale) {
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Uses Base64 flags 0 (DEFAULT), so the output contains line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return bitmapToBase64WithFlags(bitmap, format, quality, 0);
    }

    /**
     * Returns null when quality is outside 1 to 100 or the bitmap is null, and "" on IOException.
     */
    public static String bitmapToBase64WithFlags(Bitmap bitmap, Bitmap.CompressFormat format, int quality, int flags) {
        String str = null;
        if (quality > 100 || quality <= 0) {
            return null;
        }
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(format, quality, baos);
                baos.flush();
                byte[] jpegBytes = baos.toByteArray();
                LogC.debug(TAG, "bitmap: after compress jpeg size " + jpegBytes.length, false);
                str = Base64.encodeToString(jpegBytes, flags);
                // The input bitmap is recycled after a successful encode, so callers must not draw
                // or reuse it afterwards.
                bitmap.recycle();
                return str;
            } catch (IOException e) {
                LogC.logError(TAG, " bitmapToBase64 IOException ", true);
                return "";
            } finally {
                IOUtils.closeOutputStream(baos);
            }
        }
        return null;
    }

    /**
     * Quality 100 with no scaling, so the byte array can be large for big bitmaps.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            byte[] byteArray = os.toByteArray();
            return byteArray;
        } finally {
            IOUtils.closeOutputStream(os);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits; masking with 255 makes negative bytes positive.
     * Example: 0x0A gives "0a" and -1 gives "ff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer sbuf = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String temp = Integer.toHexString(bytes[i] & 255);
            // Integer.toHexString drops leading zeros, so single digits are padded to keep two
            // characters per byte.
            if (temp.length() < 2) {
                sbuf.append(0);
            }
            sbuf.append(temp.toLowerCase(Locale.US));
        }
        return sbuf.toString();
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL does not place the call.
     */
    public static void dialPhone(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.logError(TAG, "call phone is null.", false);
            return;
        }
        Uri uri = Uri.parse("tel:" + str);
        Intent intent = new SafeIntent(new Intent("android.intent.action.DIAL", uri));
        // The activity is started from the application context, not an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(BaseCommonContext.getInstance().getContext(), intent);
    }

    /**
     * The expected value is lowercased to match the lowercase hashes, so the comparison ignores
     * letter case. An unknown package gives an empty list and false.
     */
    public static boolean hasSignature(Context context, String packageName, String signature) {
        return getSignatureHashes(context, packageName).contains(signature.toLowerCase(Locale.US));
    }

    /**
     * Returns an empty array if compression throws.
     */
    public static byte[] compressToJpegUnder100Kb(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            // Quality steps 70, 65, 60 and so on, down to 0 at most, until the size in whole KB is
            // at most 100.
            // Integer division means 103,423 bytes (100 KB) already stops the loop.
            for (int i = 65; i >= 0 && byteArrayOutputStream.toByteArray().length / 1024 > 100; i -= 5) {
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        } finally {
            IOUtils.closeOutputStream(byteArrayOutputStream);
        }
    }

    /**
     * Returns null for null or empty input. The output is zlib-deflated, then Base64 with NO_WRAP
     * so it has no line breaks.
     */
    public static String deflateToBase64(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        Deflater compresser = new Deflater();
        compresser.reset();
        ByteArrayOutputStream bos = null;
        compresser.setInput(data);
        compresser.finish();
        try {
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Output is copied in 1024-byte chunks until the deflater reports finished. A
            // zero-length chunk also ends the loop.
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                if (i == 0) {
                    break;
                }
                bos.write(buf, 0, i);
            }
            String encodeToString = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            return encodeToString;
        } finally {
            // end() releases the deflater's native memory; the deflater cannot be used again after
            // it.
            compresser.end();
            IOUtils.closeOutputStream(bos);
        }
    }

    /**
     * Needs more than 42 characters, otherwise returns null. The result is 20 characters:
     * characters 0 to 3 followed by characters 20 to 35, in upper case for the default locale.
     */
    public static String buildShortId(String realSeId) {
        if (TextUtils.isEmpty(realSeId) || realSeId.length() <= 42) {
            return null;
        }
        return (realSeId.substring(0, 4) + realSeId.substring(20, 36)).toUpperCase(Locale.getDefault());
    }

    /**
     * isVideo is unboxed, so it must not be null. Returns null if the temp file cannot be created.
     */
    public static File createMediaFile(Context context, Boolean isVideo) {
        File f;
        // The timestamp uses the default locale's SimpleDateFormat; createTempFile adds its own
        // random part, so two calls in the same second get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = new File(TempStorageUtil.getTempFilesDirPath(context));
        if (!storageDir.exists()) {
            // A failed mkdirs is only logged; the createTempFile below then fails and null is
            // returned.
            LogC.logError(TAG, "createMediaFile: isMaked = " + storageDir.mkdirs(), false);
        }
        try {
            if (isVideo.booleanValue()) {
                f = File.createTempFile("VIDEO_" + timeStamp + "_", ".mp4", storageDir);
            } else {
                f = File.createTempFile("JPEG_" + timeStamp + '_', ".jpg", storageDir);
            }
            return f;
        } catch (IOException e) {
            LogC.logError(TAG, "createMediaFile: ", false);
            return null;
        }
    }

    /**
     * The ASCII full stop and the ideographic full stop. A new array is built on each call, so
     * callers may change it.
     */
    public static String[] getDotSeparators() {
        return new String[]{".", "。"};
    }

    /**
     * Suffixes are removed in array order, each at most once. Example: "abc.。" with {".", "。"}
     * keeps "." because the text does not end with it, then drops "。", which gives "abc.".
     */
    public static String stripSuffixes(String str, String[] suffixes) {
        if (suffixes == null || suffixes.length <= 0) {
            return str;
        }
        String stripStr = str;
        for (String suffix : suffixes) {
            stripStr = stripSuffix(stripStr, suffix);
        }
        return stripStr;
    }

    /**
     * An empty suffix leaves the text unchanged, because lastIndexOf("") returns the full length.
     */
    public static String stripSuffix(String str, String suffix) {
        if (StringUtil.isEmpty(str, true)) {
            return str;
        }
        if (str.endsWith(suffix)) {
            // endsWith has just matched, so lastIndexOf finds that same final occurrence and
            // exactly the suffix is removed.
            str = str.substring(0, str.lastIndexOf(suffix));
        }
        return str;
    }

    public static Bitmap decodeBitmapFromPath(String path) {
        return com.huawei.wallet.business.financialcommon.api.util.CodeStandardUtil.fileToBitmap(path);
    }

    /**
     * Keeps only the text before the first "(", so "Card (Debit)" gives "Card " with its trailing
     * space. str must not be null.
     */
    public static String stripParenthesis(String str) {
        if (str.indexOf("(") != -1) {
            return str.substring(0, str.indexOf("("));
        }
        return str;
    }

    /**
     * Hashes each signing certificate's own signature field, not the whole certificate.
     * Certificates that fail to parse are skipped, and an unknown package or a RuntimeException
     * gives an empty or partial list.
     */
    public static List<String> getSignatureHashes(Context context, String packageName) {
        List<String> results = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            for (Signature sign : packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures) {
                String hash = parseCertSignature(sign.toByteArray());
                if (hash != null) {
                    results.add(hash.toLowerCase(Locale.US));
                }
            }
        } catch (PackageManager.NameNotFoundException e2) {
            LogC.debug(TAG, "MobileShieldUtil getSigns NameNotFoundException", false);
        } catch (RuntimeException e3) {
            LogC.logError(TAG, "MobileShieldUtil getSigns RuntimeException ", false);
        }
        return results;
    }

    /**
     * Returns null when the bytes are not a valid X.509 certificate.
     */
    public static String parseCertSignature(byte[] signatureData) {
        String hexSignature = null;
        try {
            hexSignature = sha256Hex(((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signatureData))).getSignature());
        } catch (CertificateException e) {
            LogC.debug(TAG, "parseSignature: err is CertificateException", false);
        }
        return hexSignature;
    }

    /**
     * extraData, when given, is hashed after data as one continuous input. Any failure, such as an
     * unknown algorithm name, returns an empty array.
     */
    public static byte[] digest(byte[] data, byte[] extraData, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            if (extraData != null) {
                messageDigest.update(extraData);
            }
            return messageDigest.digest();
        } catch (Exception e) {
            LogC.severe(TAG, "hash: No or None supported such algorithm: Exception", false);
            return new byte[0];
        }
    }

    /**
     * Does nothing for a null activity, when the keyboard looks hidden, or when the decor view is
     * not yet created.
     */
    public static void hideKeyboard(Activity context) {
        if (context != null && isKeyboardShown(context)) {
            View v = context.getWindow().peekDecorView();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the decor
     * view's height. Example: a height of 2400 gives a limit of 1600, so a visible bottom of 1400
     * returns true.
     */
    public static boolean isKeyboardShown(Activity activity) {
        int keypadHeight = activity.getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        if ((keypadHeight * 2) / 3 > r.bottom) {
            return true;
        }
        return false;
    }

    /**
     * False when the package is missing, when the lookup throws, or when the app is disabled.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogC.logError(TAG, "getApplicationInfo error duing to NameNotFoundException | RuntimeException", false);
            ai = null;
        }
        if (ai == null || !ai.enabled) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the stored card by its AID; only a DBBankCardInfo with card type 12 returns true. A
     * null card or an empty AID returns false without any lookup.
     */
    public static boolean isBankCardOfType(UniCardInfo mCardInfo, Context context) {
        if (mCardInfo == null || TextUtils.isEmpty(mCardInfo.getAid())) {
            return false;
        }
        BaseCardInfo info = WalletCardInfoManagerUtil.getInstance(context).getCardInfoByAid(mCardInfo.getAid());
        return info != null && (info instanceof DBBankCardInfo) && 12 == ((DBBankCardInfo) info).getCardType();
    }

    /**
     * The id is passed as an AID to the same lookup. instanceof is also false for null, so a
     * missing card returns false.
     */
    public static boolean isBankCardOfTypeById(String cardId, Context context) {
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }
        BaseCardInfo info = WalletCardInfoManagerUtil.getInstance(context).getCardInfoByAid(cardId);
        if (!(info instanceof DBBankCardInfo) || 12 != ((DBBankCardInfo) info).getCardType()) {
            return false;
        }
        return true;
    }

    /** Runs the task on a background thread (see the common CodeStandardUtil.runInBackground). */
    public static void startThread(Runnable runnable) {
        com.huawei.wallet.business.financialcommon.api.util.CodeStandardUtil.runInBackground(runnable);
    }

    /**
     * The plain version number of a ROM version text, e.g. "EmotionUI_10.0.1" gives "10.0.1";
     * text without a number is returned as it is.
     */
    public static String getStandarRom(String romVersion) {
        if (TextUtils.isEmpty(romVersion)) {
            return romVersion;
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+(\\.\\d+)*").matcher(romVersion);
        return matcher.find() ? matcher.group() : romVersion;
    }

    /**
     * Alias of decodeBitmapFromPath.
     */
    public static Bitmap loadBitmapFromPath(String path) {
        return decodeBitmapFromPath(path);
    }

    /**
     * Alias of decodeBitmapFromUri.
     */
    public static Bitmap decodeBitmap(Context context, Uri imageUri) {
        return decodeBitmapFromUri(context, imageUri);
    }

    /**
     * Alias of scaleAndCompressBitmap, so it also returns the scaled bitmap, not JPEG bytes.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxLength, int quality) {
        return scaleAndCompressBitmap(bitmap, maxLength, quality);
    }

    /**
     * Alias of createMediaFile; the activity is used only as a Context.
     */
    public static File createImageFile(Activity activity, Boolean isVideo) {
        return createMediaFile(activity, isVideo);
    }

    /**
     * Alias of dialPhone; it opens the dialer and does not call.
     */
    public static void callServicePhone(String phone) {
        dialPhone(phone);
    }

    /**
     * True whenever package info is found, even for a disabled app; isAppEnabled also checks the
     * enabled flag.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** An issuer whose record says it stopped serving is left out of the cards offered for paying. */
    public static boolean isIssuerFiltered(String issuerId, Context context) {
        // An empty id, or no stored record for it, returns false.
        if (TextUtils.isEmpty(issuerId)) {
            return false;
        }
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        return issuerInfo != null && issuerInfo.isStopServing();
    }

    /** Standard (type 12) payment code cards, by card or by AID. */
    public static boolean isCodeStandardCard(UniCardInfo cardInfo, Context context) {
        return isBankCardOfType(cardInfo, context);
    }

    /** Standard (type 12) code cards get the card detail's OTA status-button rule (CardStatusUtil). */
    public static boolean isSetDefaultOta(UniCardInfo cardInfo, Context context) {
        return isBankCardOfType(cardInfo, context);
    }

    /** UMPS cards are the standard (type 12) payment code cards. */
    public static boolean isUMPSCard(UniCardInfo cardInfo, Context context) {
        return isBankCardOfType(cardInfo, context);
    }

    /**
     * These three AID overloads all return the same result as isBankCardOfTypeById.
     */
    public static boolean isCodeStandardCard(String aid, Context context) {
        return isBankCardOfTypeById(aid, context);
    }

    public static boolean isStandardCodeCard(String aid, Context context) {
        return isBankCardOfTypeById(aid, context);
    }

    public static boolean isStandardCode(String aid, Context context) {
        return isBankCardOfTypeById(aid, context);
    }

    /** A message text without arguments formatted for the locale, so "%%" reads "%". */
    public static String formatText(String text, Locale locale) {
        // Null or empty text is returned unchanged.
        return TextUtils.isEmpty(text) ? text : String.format(locale, text);
    }

    /**
     * Read on each call, so it follows changes to the default locale.
     */
    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /**
     * Another alias of dialPhone.
     */
    public static void callPhone(String phoneNumber) {
        dialPhone(phoneNumber);
    }
}
