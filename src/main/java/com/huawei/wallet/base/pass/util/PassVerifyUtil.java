/*
 * Checks that every file listed in a pass's common/manifest.json still matches its recorded
 * SHA-256 digest. The manifest is parsed as a flat map from file name to lowercase hex digest.
 * Each entry's file is hashed by fileToSHA256, which streams the file through MessageDigest and
 * formats the result with toHexString. A digest mismatch is forgiven only through
 * verifyHwPassJson, which accepts hwpass.json when it contains a createPassTime field. A missing
 * manifest, a count mismatch, any failed entry or any exception gives false.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassVerifyUtil {

    private static final String TAG = PassVerifyUtil.class.getSimpleName();
    /**
     * 十六进制下数字到字符的映射数组
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 入口：verifyPassData
     *
     * @param path 卡文件路径
     */
    public static boolean verifyPassData(String path, Context context) {
        // The trailing slash lets manifest keys, which are bare file names, be appended directly
        // to form each file path.
        String commonPath = path + "/common/";
        String jsonPath = commonPath + "manifest.json";
        if (!FileUtil.isFileExist(jsonPath)) {
            LogC.i(TAG, "verifyPassData file is not exit", false);
            return false;
        }

        // listFiles returns null when the common path is not a readable directory, which the size
        // check below turns into false.
        File[] list = new File(commonPath).listFiles();
        String jsonString = PassFileManager.getJson(jsonPath);
        if (TextUtils.isEmpty(jsonString)) {
            LogC.i(TAG, "verifyPassData jsonString is empty", false);
            return false;
        } else {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                Map<String, String> map = gson.fromJson(jsonString, type);
                // Only counts are compared, not names: the directory must hold exactly two more
                // entries than the manifest, manifest.json being one of them. With 5 entries on
                // disk the manifest must have 3; an empty manifest with 2 entries on disk reaches
                // the return true below without hashing anything.
                if (map != null && list != null && (map.size() == list.length - 2)) {
                    for (Map.Entry<String, String> me : map.entrySet()) {
                        String hash = PassVerifyUtil.fileToSHA256(commonPath + me.getKey());
                        // The match is an exact, case-sensitive string comparison with lowercase
                        // hex, and a null hash for a missing file counts as a mismatch. A null
                        // manifest value throws here and ends in the RuntimeException branch.
                        if ((TextUtils.isEmpty(hash) || !me.getValue().equals(hash))
                                && !verifyHwPassJson(commonPath, me.getKey())) {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (RuntimeException e) {
                // Gson syntax errors are runtime exceptions, so a malformed manifest lands here
                // and yields false.
                LogC.e(TAG, "verifyPassData RuntimeException", false);
            } catch (Exception e) {
                LogC.e(TAG, "verifyPassData Exception", false);
            }
        }
        return false;
    }

    /**
     * 哈希校验失败时的二次校验：hwpass.json 中包含 createPassTime 时视为通过
     */
    private static boolean verifyHwPassJson(String commonPath, Object key) {
        if ("hwpass.json".equals(key)) {
            String fileString = PassFileManager.getJson(commonPath + key);
            try {
                JSONObject object = new JSONObject(fileString);
                if (object.has("createPassTime")) {
                    return true;
                }
            } catch (JSONException e) {
                LogC.e(TAG, "doSecondCheck JSONException", false);
            }
        }
        // Logged both for keys other than hwpass.json and for an hwpass.json that lacks
        // createPassTime or does not parse.
        LogC.i(TAG, "verifyPassData hash is empty or !me.getValue().equals(hash)", false);
        return false;
    }

    /**
     * Returns 64 lowercase hex characters for an existing, readable file, or null when the file is
     * absent or reading fails.
     */
    public static String fileToSHA256(String filePath) {
        InputStream inputStream = null;
        try {
            if (!FileUtil.isFileExist(filePath)) {
                return null;
            }

            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            int len = 0;
            // Reads 1 KB at a time until read reports -1; a zero-length read is skipped rather
            // than fed to the digest.
            while (len != -1) {
                len = inputStream.read(buffer);
                if (len > 0) {
                    messageDigest.update(buffer, 0, len);
                }
            }
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogC.e(TAG, "PassVerifyUtil fileToSHA265 NoSuchAlgorithmException ", false);
        } catch (FileNotFoundException e) {
            LogC.e(TAG, "PassVerifyUtil fileToSHA265 FileNotFoundException ", false);
        } catch (IOException e) {
            LogC.e(TAG, "PassVerifyUtil fileToSHA265 IOException ", false);
        } finally {
            // The stream is closed on every path once it has been opened, including after a
            // successful return.
            if (inputStream != null) {
                closeInputStream(inputStream);
            }
        }
        return null;
    }


    private static void closeInputStream(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (Exception e) {
            LogC.e(TAG, "PassVerifyUtil closeIO Exception ", false);
        }
    }

    private static String toHexString(byte[] byteArray) {
        // Two characters per byte, so a 32-byte SHA-256 digest yields a 64-character string.
        final StringBuilder buf = new StringBuilder(byteArray.length * 2);
        for (final byte digest : byteArray) {
            // The mask drops the sign bits that the shift keeps for negative bytes: byte 0xAB
            // (-85) shifted right gives -6, masked gives 10, so 'a', then the low nibble 11 gives
            // 'b', producing "ab".
            buf.append(HEX_DIGITS[(digest >> 4) & 0x0F]);
            buf.append(HEX_DIGITS[digest & 0x0F]);
        }
        return buf.toString();
    }
}
