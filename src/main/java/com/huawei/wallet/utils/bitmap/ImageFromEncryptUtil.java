package com.huawei.wallet.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Shows images that the wallet keeps encrypted on disk (pass pictures): the file is decrypted
 * with the app's persistent key and decoded. A missing, unreadable or undecodable file gives null.
 */
public class ImageFromEncryptUtil {
    private static final String TAG = "ImageFromEncryptUtil";

    public static Bitmap getImageFromEncrypt(String filePath) {
        if (filePath == null) {
            return null;
        }
        try {
            byte[] plain = CommonAegisAESManager.getInstance().decryptAegisPersistentBytes(Files.readAllBytes(Paths.get(filePath)));
            return plain.length == 0 ? null : BitmapFactory.decodeByteArray(plain, 0, plain.length);
        } catch (IOException | OutOfMemoryError | RuntimeException e) {
            LogC.e(TAG, "getImageFromEncrypt failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    public static Bitmap decodeImage(String filePath) { return getImageFromEncrypt(filePath); }
    public static Bitmap getBitmapFromEncryptFile(String filePath) { return getImageFromEncrypt(filePath); }
}
