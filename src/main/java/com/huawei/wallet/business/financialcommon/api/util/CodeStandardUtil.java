/*
 * Static helpers for bitmap scaling, JPEG compression and Base64 encoding, certificate
 * fingerprints, dialing, media temp files, amount suffix trimming, package checks and brand-12
 * card lookups by aid. Signature checks run getSignatures, then parseSignature, getSha256Hex,
 * digest and bytesToHex, giving lowercase hex strings that hasSignature compares against. Both
 * compression helpers shrink through scaleBitmap before compressing. Most failures are logged and
 * turned into null, empty or false results instead of being thrown.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 整改整合后的工具类
 */
public final class CodeStandardUtil {
    public static final String TAG = "CodeStandardUtil";

    /**
     * The scale factor keeps the aspect ratio and fits the longest side to maxLength, e.g.
     * 2000x1000 with maxLength 1000 gives factor 0.5 and 1000x500. The JPEG pass only measures the
     * compressed size for the log; the scaled bitmap is what is returned.
     */
    public static Bitmap scaleAndCompressBitmap(Bitmap bitmap, int maxLength, int quantity) {
        LogC.debug(TAG, "bitmap: original size " + bitmap.getByteCount(), false);
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        LogC.debug(TAG, "bitmap: max " + max + " and maxLength is " + maxLength, false);
        if (max > maxLength) {
            bitmap = scaleBitmap(bitmap, (float) maxLength / max, (float) maxLength / max);
        }
        LogC.debug(TAG, "bitmap: after scale length is " + bitmap.getByteCount(), false);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, out);
        LogC.debug(TAG, "bitmap: after quality length is " + out.toByteArray().length, false);
        return bitmap;
    }

    /**
     * Compress original bitmap to target file , set target quantity and itemSize.
     *
     * @param bitmap         original bitmap
     * @param maxLength      max bitmap wide
     * @param minQuantity    min quantity
     * @param targetItemSize target image itemSize
     * @return bitmap
     */
    public static Bitmap compressBitmapToTarget(Bitmap bitmap, int maxLength, int minQuantity, int targetItemSize) {
        LogC.debug(TAG, "bitmap: original size " + bitmap.getByteCount(), false);
        // targetItemSize is in kilobytes, so 200 means a target of 204800 bytes.
        int targetCount = targetItemSize * 1024;
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        LogC.debug(TAG, "bitmap: max " + max + " and maxLength is " + maxLength + " and minQuality is "
                + minQuantity + " and targetCount is " + targetCount, false);
        if (max > maxLength) {
            bitmap = scaleBitmap(bitmap, (float) maxLength / max, (float) maxLength / max);
        }
        LogC.debug(TAG, "bitmap: after scale length is " + bitmap.getByteCount(), false);

        // Each pass compresses at the current quality and measures the output. Quality drops by 5
        // while it is above minQuantity, and the loop ends once the output is under targetCount or
        // no further drop is allowed. With minQuantity 80, passes run at 100, 95, 90, 85 and 80 at
        // most, and the 80 pass leaves through the else branch. The compressed bytes are only
        // measured; the scaled bitmap is returned.
        int currentQuality = 100;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, currentQuality, out);
            int byteArrayLength = out.toByteArray().length;
            LogC.debug(TAG, "bitmap: currentQuality is " + currentQuality + " after quality length is " + byteArrayLength, false);
            if (currentQuality > minQuantity && currentQuality > 0) {
                currentQuality -= 5;
            } else {
                break;
            }
            if (byteArrayLength < targetCount) {
                break;
            }
        }
        return bitmap;
    }

    /**
     * Bitmap to base64 format
     *
     * @param bitmap   bitmap
     * @param format   compress format
     * @param quantity compress quality, 1 to 100
     * @return base64 string, null for invalid input, empty on error
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quantity) {
        String base64str = null;
        // Quality outside 1 to 100 gives null, as does a null bitmap; an IOException gives an
        // empty string instead.
        if (quantity > 100 || quantity <= 0) {
            IOUtils.closeOutputStream(null);
            return base64str;
        }
        if (bitmap != null) {
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                bitmap.compress(format, quantity, out);
                out.flush();
                byte[] bytes = out.toByteArray();
                LogC.debug(TAG, "bitmap: after compress jpeg size " + bytes.length, false);
                base64str = Base64.encodeToString(bytes, Base64.DEFAULT);
                // The source bitmap is recycled after a successful encode, so the caller must not
                // draw or reuse it afterwards.
                bitmap.recycle();
            } catch (IOException e) {
                LogC.warn(TAG, " bitmapToBase64 IOException ", true);
                base64str = "";
            } finally {
                IOUtils.closeOutputStream(out);

            }
        }
        return base64str;
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static String bytesToHex(byte[] bytes) {
        // Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading
        // zero for one-digit values, e.g. 0x0A gives "0a" and -1 gives "ff". The output is twice
        // the input length, so the buffer grows past its initial capacity.
        StringBuffer md5str = new StringBuffer(bytes.length);
        int byteNum;
        for (int i = 0; i < bytes.length; i++) {
            byteNum = bytes[i] & 0xFF;
            String tmpStr = Integer.toHexString(byteNum);
            if (tmpStr.length() < 2) {
                md5str.append(0);
            }
            md5str.append(tmpStr.toLowerCase(Locale.US));
        }
        return md5str.toString();
    }

    public static void dialPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            LogC.warn(TAG, "call phone is null.", false);
            return;
        }

        // ACTION_DIAL opens the dialer with the number filled in and places no call. NEW_TASK is
        // required because the activity is started from the application context rather than an
        // activity.
        String url = "tel:" + phone;
        Uri uri = Uri.parse(url);
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_DIAL, uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getInstance().getApplicationContext(), intent);
    }

    public static boolean hasSignature(Context context, String packageName, String signature) {
        List<String> signatures = getSignatures(context, packageName);
        // Stored fingerprints are lowercased, so the expected value is lowercased too, making the
        // match case-insensitive.
        return signatures.contains(signature.toLowerCase(Locale.US));
    }

    public static String abbreviateAid(String aid) {
        String abbrAid = null;
        // Only aids longer than 42 characters are shortened: the first 4 characters plus
        // characters 20 to 35, uppercased, which gives 20 characters. Shorter or empty aids give
        // null.
        if (!TextUtils.isEmpty(aid) && aid.length() > 42) {
            abbrAid = aid.substring(0, 4) + aid.substring(20, 36);
            abbrAid = abbrAid.toUpperCase(Locale.getDefault());
        }
        return abbrAid;
    }

    public static File createMediaFile(Activity activity, Boolean isVideo) {
        // createTempFile adds a random part between prefix and suffix, so two files made in the
        // same second still get different names. An IOException yields null.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = new File(TempStorageUtil.getTempFilesDirPath(activity));
        if (!storageDir.exists()) {
            boolean isMaked = storageDir.mkdirs();
            LogC.warn(TAG, "createMediaFile: isMaked = " + isMaked, false);
        }
        File absFile = null;
        try {
            if (!isVideo) {
                absFile = File.createTempFile("JPEG_" + timeStamp + "_",
                        ".jpg", storageDir);
            } else {
                absFile = File.createTempFile("VIDEO_" + timeStamp + "_",
                        ".mp4", storageDir);
            }
        } catch (IOException e) {
            LogC.warn(TAG, "createMediaFile: ", false);
        }
        return absFile;
    }

    public static String[] getDecimalSeparators() {
        // Both the ASCII period and the full-width ideographic full stop count as decimal
        // separators.
        String[] decimalSeparators = new String[]{".", "。"};
        return decimalSeparators;
    }

    /**
     * Suffixes are stripped in array order, each at most once. For example, "12.。" with {".", "。"}
     * gives "12.", because "." is not at the end when it is checked; the reverse order would give
     * "12".
     */
    public static String trimSuffixes(String amountStr, String[] suffixes) {
        String tempStr = amountStr;
        if (suffixes != null && suffixes.length > 0) {
            for (String suffix : suffixes) {
                tempStr = trimSuffix(tempStr, suffix);
            }
        }
        return tempStr;
    }

    public static String trimSuffix(String amountStr, String suffix) {
        String tempStr = amountStr;
        if (StringUtil.isEmpty(tempStr, true)) {
            return tempStr;
        }
        if (tempStr.endsWith(suffix)) {
            // Because the string ends with the suffix, lastIndexOf finds the trailing copy, so
            // only that copy is cut, e.g. "1.0." with "." gives "1.0".
            tempStr = tempStr.substring(0, tempStr.lastIndexOf(suffix));
        }
        return tempStr;
    }


    /**
     * file to base 64 decode.
     *
     * @param path path
     * @return base string
     */
    public static String fileToBase64(String path) {
        ByteArrayOutputStream out = null;
        FileInputStream in = null;
        String fileBase64String = null;
        try {
            in = new FileInputStream(path);
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int bytesWritten;
            while ((bytesWritten = in.read(buf)) >= 0) {
                out.write(buf, 0, bytesWritten);
            }
            fileBase64String = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            LogC.warn(TAG, " fileBase64String IOException ", true);
            fileBase64String = "";
        } finally {
            IOUtils.closeInputStream(in);
            IOUtils.closeOutputStream(out);
        }
        return fileBase64String;
    }

    public static Bitmap fileToBitmap(String imageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass only fills options with the image size. The second pass decodes the full
        // image with the same options, and running out of memory yields null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl, options);
        Bitmap bitmap = null;
        try {
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imageUrl, options);
        } catch (OutOfMemoryError e) {
            LogC.warn(TAG, " fileToBitmap FileNotFoundException ", true);
        }
        return bitmap;
    }

    /**
     * 解析证书并返回其签名的 sha-256 Hex.
     *
     * @param signature 证书字节
     * @return 签名摘要, 解析失败时为 null
     */
    public static String parseSignature(byte[] signature) {
        String shaSignature = null;
        try {
            // The bytes are parsed as an X.509 certificate, and the SHA-256 hex is taken of the
            // certificate's signature field rather than the whole encoding; a parse failure yields
            // null.
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");

            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature));
            String tempSignature = getSha256Hex(cert.getSignature());
            shaSignature = tempSignature;
        } catch (CertificateException e) {
            LogC.debug(TAG, "parseSignature: err is CertificateException", false);
        }
        return shaSignature;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float wScale, float hScale) {
        Matrix matrix = new Matrix();
        matrix.postScale(wScale, hScale);
        // The matrix is applied over the whole source bitmap; with filtering off, pixels are
        // sampled without smoothing.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, false);
    }

    public static List<String> getSignatures(Context context, String packageName) {
        List<String> sigStrings = new ArrayList<>();
        try {
            // Each signer certificate is hashed; certificates that fail to parse are skipped. An
            // unknown package or a runtime error returns an empty list, so hasSignature then
            // reports false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                byte[] signatureBytes = signature.toByteArray();
                String currentSignature = parseSignature(signatureBytes);
                if (currentSignature != null) {
                    sigStrings.add(currentSignature.toLowerCase(Locale.US));
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogC.debug(TAG, "MobileShieldUtil getSigns NameNotFoundException", false);
        }
        return sigStrings;
    }

    public static String stripParentheses(String packageName) {
        // The name is cut at the first "(", e.g. "com.example(1)" gives "com.example"; names
        // without "(" are returned as they are.
        if (packageName.indexOf("(") != -1) {
            return packageName.substring(0, packageName.indexOf("("));
        }

        return packageName;
    }


    public static byte[] digest(byte[] input, byte[] salt, String algorithm) {
        try {
            // The input is hashed first, then the salt if one is given. An unsupported algorithm
            // or any other exception returns an empty array, which bytesToHex turns into an empty
            // string.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(input);
            if (salt != null) {
                md.update(salt);
            }
            return md.digest();
        } catch (Exception e) {
            LogC.error(TAG, "hash: No or None supported such algorithm: Exception", false);
            return new byte[0];
        }
    }

    /**
     * is package enabled
     *
     * @param context     context
     * @param packageName packageName
     * @return is package enabled
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        ApplicationInfo applicationInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            applicationInfo = packageManager
                    .getApplicationInfo(packageName, 0);
            // An unknown package is reported as not enabled.
            return applicationInfo != null && applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogC.warn(TAG, "getApplicationInfo error duing to NameNotFoundException", false);
        }
        return false;
    }

    /**
     * 判断 aid 对应的银行卡模式是否为 12
     */
    public static boolean isBrand12Card(UniCardInfo uniCardInfo, Context appContext) {
        // The stored card is found by aid; the result is true only for a DBBankCardInfo whose
        // getCardStatus2 equals 12. A null card info or an empty aid gives false.
        if (null != uniCardInfo && !TextUtils.isEmpty(uniCardInfo.getAid())) {
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(appContext)
                    .getCardInfoByAid(uniCardInfo.getAid());
            if (null != cardInfo && cardInfo instanceof DBBankCardInfo) {
                int spimode = ((DBBankCardInfo) cardInfo).getCardStatus2();
                if (12 == spimode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This is the same check as isBrand12Card, but it starts from a bare aid.
     */
    public static boolean isBrand12CardByAid(String aid, Context appContext) {
        if (aid != null && !TextUtils.isEmpty(aid)) {
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(appContext)
                    .getCardInfoByAid(aid);
            if (cardInfo instanceof DBBankCardInfo) {
                int spimode = ((DBBankCardInfo) cardInfo).getCardStatus2();
                if (12 == spimode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 得到sha-256对应的Hex
     *
     * @param input 待摘要的字节数组
     * @return sha256值
     */
    public static String getSha256Hex(byte[] input) {
        return CodeStandardUtil.bytesToHex(CodeStandardUtil.digest(input, null, "SHA-256"));
    }

    /**
     * 用线程池启动线程.
     *
     * @param runnable 待执行的任务
     */
    public static void runInBackground(final Runnable runnable) {
        try {
            LogC.debug(TAG, "startThread (runnable)", false);
            // Each call creates its own single-thread executor. shutdown right after submit lets
            // the task finish and then lets the thread end. Exceptions thrown by the runnable stay
            // inside the discarded Future and are never reported.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future future = executor.submit(runnable);
            executor.shutdown();
            if (future == null) {
                throw new NewSingleThreadExecutorException("newSingleThreadExecutor error");
            }
        } catch (NewSingleThreadExecutorException e) {
            LogC.debug(TAG, "startThread (Exception)", false);
        }
    }

    /**
     * The constructor is private, so only this class creates this checked exception.
     */
    public static class NewSingleThreadExecutorException extends Exception {
        private NewSingleThreadExecutorException(String message) {
            super(message);
        }
    }

    /**
     * 图片uri转bitmap.
     *
     * @param context  context
     * @param imageUri 图片uri
     * @return bitmap
     */
    public static Bitmap uriToBitmap(final Context context, Uri imageUri) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return null;
        }
        Bitmap photo = null;
        InputStream in = null;
        // If the stream cannot be opened, in stays null; decodeStream then returns null, and
        // closing the null stream is left to IOUtils.
        try {
            in = contentResolver.openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            LogC.info(TAG, "uriToBitmap FileNotFoundException");
        }

        try {
            photo = BitmapFactory.decodeStream(in);
        } catch (OutOfMemoryError e) {
            LogC.errorLog(TAG, "uriToBitmap2 OutOfMemoryError");
        } finally {
            IOUtils.closeInputStream(in);
        }
        return photo;
    }

}
