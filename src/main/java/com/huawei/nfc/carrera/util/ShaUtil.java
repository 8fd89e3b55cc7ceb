/*
 * Checks whether a card face image stored locally matches an expected SHA-256 digest.
 * isCardFaceDigestMatch picks the GIF or other storage path from the URL's last three characters,
 * confirms the file exists, and compares getLocalFileDigest's uppercase hex string with the
 * expected value. An empty id or URL, a missing file or a failed read all end in false.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class ShaUtil {
    public static final String GIF_SUFFIX = "gif";

    public static final String TAG = ShaUtil.class.getSimpleName();

    public static boolean isCardFaceDigestMatch(Context context, String cardFaceId,
            String cardFaceDigest, String rcsShaInfo, String cardFaceUrl) {
        if (TextUtils.isEmpty(cardFaceId)) {
            LogC.info(TAG, "ShaUtil run cardFaceId is empty exit");
            return false;
        }

        if (TextUtils.isEmpty(cardFaceUrl)) {
            LogC.info(TAG, "ShaUtil run cardFaceUrl is empty exit");
            return false;
        }

        boolean checkSuccess = false; // digest check is false default

        String targetFilePath;
        // Takes the last three characters, so the URL needs at least three; "face.GIF" gives
        // "GIF", which lowers to "gif" and selects the first path.
        String urlSuffix = cardFaceUrl.substring(cardFaceUrl.length() - 3, cardFaceUrl.length());
        if (!TextUtils.isEmpty(urlSuffix) && GIF_SUFFIX.equals(urlSuffix.toLowerCase(Locale.ROOT))) {
            targetFilePath = NfcStorageUtil.u(context, cardFaceId);
        } else {
            targetFilePath = NfcStorageUtil.j(context, cardFaceId);
        }

        if (isLocalFileExists(targetFilePath)) {

            String localDigest = ShaUtil.getLocalFileDigest(targetFilePath);

            // Exact, case sensitive comparison with an uppercase hex string, so rcsShaInfo matches
            // only in uppercase hex; a null or empty local digest never matches.
            if (!TextUtils.isEmpty(localDigest) && localDigest.equals(rcsShaInfo)) {
                LogC.info(TAG, "ShaUtil check check success");
                checkSuccess = true;
            } else {
                LogC.info(TAG, "ShaUtil check check failed");
            }

        } else {
            LogC.info(TAG, "ShaUtil check local file is not exist");
        }
        return checkSuccess;
    }

    /**
     * 计算本地文件的Sha值
     *
     * @param filePath 文件路径
     * @return 文件的Sha值
     */
    public static String getLocalFileDigest(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogC.errorWithFlagRaw(TAG, "ShaUtil getLocalFileDigest filePath is null.", false);
            return null;
        }
        File file = new File(filePath);
        MessageDigest messageDigest;
        FileInputStream inputStream = null;
        if (!file.exists()) {
            LogC.errorWithFlagRaw(TAG, "ShaUtil getLocalFileDigest file is not exist.", false);
            return null;
        }
        // Stays null if any caught exception below fires, so callers get null for a missing path,
        // a missing file and a failed read alike.
        String digest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1024-byte chunks until read returns -1, feeding only the bytes actually read
            // into the digest.
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            // Signum 1 treats the 32 digest bytes as a positive number; toString(16) drops leading
            // zeros, so a digest starting with byte 0x0A yields 63 characters beginning with "A".
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            digest = bigInt.toString(16).toUpperCase(Locale.getDefault());
        } catch (NoSuchAlgorithmException e) {
            LogC.errorWithFlagRaw(TAG, "ShaUtil getLocalFileDigest NoSuchAlgorithmException", false);
        } catch (FileNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "ShaUtil getLocalFileDigest FileNotFoundException", false);
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "ShaUtil getLocalFileDigest IOException : ", false);
        } finally {
            // Closed in finally so the stream is released after success and after each caught
            // failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogC.errorWithFlagRaw(TAG, "ShaUtil getLocalFileDigest close inputStream"
                            + " IOException", false);
                }
            }
        }

        return digest;
    }

    public static boolean isLocalFileExists(String mFilePath) {
        // File.exists also returns true for a directory, and a null path makes the File
        // constructor throw NullPointerException.
        File filePath = new File(mFilePath);
        if (filePath.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
