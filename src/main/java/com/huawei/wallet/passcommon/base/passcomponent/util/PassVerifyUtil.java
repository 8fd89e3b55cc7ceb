/*
 * Checks a pass folder's files against the SHA-256 hashes listed in its manifest. verifyPassData
 * reads common/manifest.json as a name-to-hash map, hashes each named file with fileToSha256 and
 * bytesToHex, and compares the results case-insensitively. A mismatch is forgiven only when
 * doSecondCheck accepts hwpass.json because its JSON holds a createPassTime key. A missing
 * manifest, an unreadable manifest or a count mismatch gives false.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassVerifyUtil {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    public static final String TAG = "PassVerifyUtil";
    public static final String CREATE_PASS_TIME_KEY = "createPassTime";
    public static final String HASH_ALGORITHM = "SHA-256";
    public static final String PASS_JSON_FILE_NAME = "hwpass.json";

    /**
     * Any exception from close is logged and swallowed; the stream must be non-null, which
     * fileToSha256 checks before calling.
     */
    public static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "PassVerifyUtil closeIO Exception ", false);
        }
    }

    /**
     * Used after a hash check fails. Returns true only for the key "hwpass.json" when that file
     * parses as a JSON object containing createPassTime, and false for every other key or
     * unparsable text. dirPath must end with a separator, since the key is appended directly.
     */
    public static boolean doSecondCheck(String dirPath, Object key) {
        if (!"hwpass.json".equals(key)) {
            LogC.infoWithFlag(TAG, "verifyPassData hash is empty or !me.getValue().equals(hash)", false);
            return false;
        }
        String jsonString = PassFileManager.getJson(dirPath + key);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.has(CREATE_PASS_TIME_KEY)) {
                LogC.infoWithFlag(TAG, "verifyPassData hash is empty or !me.getValue().equals(hash)", false);
                return false;
            } else {
                return true;
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "doSecondCheck JSONException", false);
            LogC.infoWithFlag(TAG, "verifyPassData hash is empty or !me.getValue().equals(hash)", false);
            return false;
        }
    }

    /**
     * Returns null when the file does not exist or when reading or hashing fails; otherwise
     * returns the 64-character lowercase hex digest.
     */
    public static String fileToSha256(String path) {
        InputStream is = null;
        String sha256 = null;
        try {
            if (!FileUtil.isFileExist(path)) {
                return sha256;
            }
            is = new FileInputStream(path);
            byte[] buff = new byte[1024];
            MessageDigest digest = null;
            int read = 0;
            digest = MessageDigest.getInstance("SHA-256");
            // Reads in 1024-byte chunks until read returns -1, so a 2500-byte file is fed to the
            // digest as 1024, 1024 and 452 bytes. A zero-length read is skipped and the loop
            // continues.
            while (true) {
                read = is.read(buff);
                if (read > 0) {
                    digest.update(buff, 0, read);
                }
                if (read == -1) {
                    break;
                }
            }
            sha256 = bytesToHex(digest.digest());
            return sha256;
        } catch (NoSuchAlgorithmException e) {
            LogC.errorWithFlagRaw(TAG, "PassVerifyUtil fileToSHA265 NoSuchAlgorithmException ", false);
            return sha256;
        } catch (FileNotFoundException e2) {
            LogC.errorWithFlagRaw(TAG, "PassVerifyUtil fileToSHA265 FileNotFoundException ", false);
            return sha256;
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "PassVerifyUtil fileToSHA265 IOException ", false);
            return sha256;
        } finally {
            if (is != null) {
                closeQuietly(is);
            }
        }
    }

    /**
     * Converts bytes to a lowercase hex string.
     *
     * @param bytes bytes to convert
     * @return hex string, two characters per byte
     */
    public static String bytesToHex(byte[] bytes) {

        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0f drops the sign bits that the shift carries in from negative bytes.
            // For the byte 0xAF this gives indexes 10 and 15, which is "af".
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }

        return sb.toString();
    }

    public static boolean verifyPassData(String dirPath, Context context) {
        // dirPath is expected without a trailing separator, since "/common/" is added directly.
        String commonDir = dirPath + "/common/";
        String manifestPath = commonDir + "manifest.json";
        boolean isExist = FileUtil.isFileExist(manifestPath);
        if (!isExist) {
            LogC.infoWithFlag(TAG, "verifyPassData file is not exit", false);
            return false;
        }
        File directory = new File(commonDir);
        File[] files = directory.listFiles();
        String jsonString = PassFileManager.getJson(manifestPath);
        if (TextUtils.isEmpty(jsonString)) {
            LogC.infoWithFlag(TAG, "verifyPassData jsonString is empty", false);
            return false;
        }
        try {
            Gson gson = new Gson();
            Map<String, String> map = gson.fromJson(jsonString, new TypeToken<HashMap<String, String>>() {
            }.getType());
            // The directory must hold exactly two more entries than the manifest lists: for 5
            // listed hashes, listFiles must return 7 entries. A null listing fails.
            if (map == null || files == null || map.size() != files.length - 2) {
                return false;
            }
            for (Map.Entry<String, String> me : map.entrySet()) {
                String key = me.getKey();
                String hash = fileToSha256(commonDir + key);
                // The stored value is joined with "", so a null hash value becomes "null" instead
                // of throwing. A missing file gives a null hash and also goes on to the second
                // check.
                if (!TextUtils.isEmpty(hash) && (me.getValue() + "").equalsIgnoreCase(hash)) {
                    continue;
                }
                if (!doSecondCheck(commonDir, key)) {
                    return false;
                }
            }
            return true;
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "verifyPassData RuntimeException", false);
            return false;
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "verifyPassData Exception", false);
            return false;
        }
    }
}
