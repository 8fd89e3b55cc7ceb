/*
 * Derives the string key for AES-CBC encryption of persistent wallet data and wraps string and
 * byte encryption and decryption around it. getAegisKey picks a key source in a set order: the
 * wallet content provider's bundle (or the NFC report process's saved copy of it), then local
 * preferences, and finally a newly created source. A random 16-byte value is kept RSA-encrypted as
 * hex in preferences and is used directly as the key. A pass SDK UUID instead goes through
 * assembleKey with config and constant pieces. The singleton's randomNum, threadId and passSdkUuid
 * are shared by all callers, LOCK serialises creating and re-decrypting the random value, and
 * every encrypt or decrypt call resolves the key again.
 */
package com.huawei.wallet.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi;
import com.huawei.wallet.servicecard.ServiceCardManagerRoute;
import com.huawei.wallet.storage.sp.NfcReportProcessPreferences;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ConcurrentModificationException;

public class CommonAegisAESManager {
    /**
     * Byte count for generateAesKey, so its hex result is 32 characters long.
     */
    public static final int AES_KEY_LENGTH = 16;
    public static final String TAG = "CommonAegisAESManager";
    private static final String LOCAL_AES_KEY_SOURCE = "6A5B3F";
    private static final String LOCAL_SDK_KEY_SOURCE = "c5b3d4";
    public static final String THREAD_ID_KEY = "thredId";
    public static final String WALLET_ALIAS_KEY = "walletAlias";
    public static final String RANDOM_NUM_KEY = "random_num";
    public static final String PASS_SDK_UUID_KEY = "pass_sdk_uuid";
    public static final String SECTION_1_KEY = "commonaegis_aes_section_1";
    public static final String SECTION_4_KEY = "commonaegis_aes_section_4";
    /**
     * Static lock shared by getAegisKey and resolveRandomNum, so only one thread at a time creates
     * or re-decrypts the random value and its thread id.
     */
    public static final Object LOCK = new Object();
    /**
     * Key source for assembleKey; volatile because getAegisKey writes it both inside and outside
     * LOCK.
     */
    public volatile String passSdkUuid = "";
    /**
     * Hex of the 16 random bytes, returned unchanged as the key; it is read outside LOCK by the
     * double checks, hence volatile.
     */
    public volatile String randomNum;
    /**
     * Thread id from the bundle that randomNum was last decrypted for; a different id makes
     * resolveRandomNum decrypt again.
     */
    public String threadId;

    /**
     * Holder class: INSTANCE is built when getInstance first touches it, and class initialisation
     * makes that happen once.
     */
    public static class Singletone {
        public static final CommonAegisAESManager INSTANCE = new CommonAegisAESManager();
    }

    public static CommonAegisAESManager getInstance() {
        return Singletone.INSTANCE;
    }

    /**
     * Replaces the key source. It clears pass data through the card manager API when one is
     * routed, then stores a new RSA-encrypted random value, or a device-derived UUID if RSA
     * encryption returns nothing. Returns true only for the random value; getAegisKey calls it
     * while holding LOCK.
     */
    public final boolean createNewPersistent(Context context) {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(context);
        if (clearPassApi != null) {
            LogC.infoWithFlag(TAG, "clear service card data in AESManager", false);
            clearPassApi.clearPassData();
        }
        this.randomNum = generateRandomHex(16);
        byte[] encryptedByteArray = EncryptRsa.getInstance().encryptByteArray(HEXUtils.hexToBytes(this.randomNum), WALLET_ALIAS_KEY);
        // A null or empty RSA result means the random value can't be persisted, so the device-info
        // value at index 8, rotated by 3 bits, becomes the UUID and is saved in both preference
        // stores.
        if (encryptedByteArray == null || encryptedByteArray.length <= 0) {
            LogC.infoWithFlag(TAG, "createNewPersistent romdomNum fail", false);
            this.randomNum = rotateBits(PhoneDeviceUtil.getDeviceInfoByIndex(8), 3);
            this.passSdkUuid = this.randomNum;
            UserCenterCommonBasePreferences.getInstance(context).putString(PASS_SDK_UUID_KEY, this.randomNum);
            NfcReportProcessPreferences.getInstance(context).putString(PASS_SDK_UUID_KEY, this.randomNum);
            return false;
        }
        LogC.infoWithFlag(TAG, "createNewPersistent romdomNum success", false);
        UserCenterCommonBasePreferences.getInstance(context).putString(RANDOM_NUM_KEY, HEXUtils.bytesToHex(encryptedByteArray));
        NfcReportProcessPreferences.getInstance(context).putString(RANDOM_NUM_KEY, HEXUtils.bytesToHex(encryptedByteArray));
        // Blanking the UUID entries makes the next getAegisKey fall through to the stored random
        // value instead of an older UUID.
        UserCenterCommonBasePreferences.getInstance(context).putString(PASS_SDK_UUID_KEY, "");
        NfcReportProcessPreferences.getInstance(context).putString(PASS_SDK_UUID_KEY, "");
        this.threadId = String.valueOf(Thread.currentThread().getId());
        return true;
    }

    /**
     * Returns the decrypted random value for a provider or NFC-process bundle. It decrypts again
     * only when isThreadIdChanged holds, checked before and again inside LOCK so that racing
     * threads decrypt once. An empty result is reported through EncryptRsa unless it came from a
     * decryption done in this call.
     */
    public final String resolveRandomNum(String encryptedRandomNum, SafeBundle safeBundle) {
        boolean decryptedEmpty = false;
        if (isThreadIdChanged(encryptedRandomNum, safeBundle)) {
            synchronized (LOCK) {
                if (isThreadIdChanged(encryptedRandomNum, safeBundle)) {
                    LogC.infoWithFlag(TAG, "Thread.currentThread().getId() is difference", false);
                    this.randomNum = HEXUtils.bytesToHex(EncryptRsa.getInstance().decryptByteArray(HEXUtils.hexToBytes(encryptedRandomNum), WALLET_ALIAS_KEY));
                    this.threadId = safeBundle.getString(THREAD_ID_KEY);
                    decryptedEmpty = TextUtils.isEmpty(this.randomNum);
                }
            }
        }
        if (TextUtils.isEmpty(this.randomNum) && !decryptedEmpty) {
            LogC.info(TAG, "get romdomNum is empty");
            EncryptRsa.getInstance().reportEvent("CommonAegisAESManager encryptRomdomNum is empty");
        }
        return this.randomNum;
    }

    /**
     * Decrypts with the current key; empty input gives an empty string, and so does a
     * NullPointerException from AesCbc or from the key lookup.
     */
    public String decryptAegisPersistentString(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String result = "";
        try {
            result = AesCbc.decrypt(content, getAegisKey());
        } catch (NullPointerException e) {
            LogC.errorWithFlagRaw(TAG, "descryptAegisPersistent catch NullPointerException", false);
        }
        return result;
    }

    /**
     * Tries key sources in order: a UUID in the bundle, an encrypted random value in the bundle,
     * the UUID in local preferences, the encrypted random value there, and finally a newly created
     * source. Random-value paths return that value as the key; UUID paths end in assembleKey.
     */
    public String getAegisKey() {
        Context context = BaseCommonContext.getInstance().getContext();
        SafeBundle passSdkBundle = getPassSdkBundle(context);
        if (!TextUtils.isEmpty(passSdkBundle.getString(PASS_SDK_UUID_KEY))) {
            this.passSdkUuid = passSdkBundle.getString(PASS_SDK_UUID_KEY);
        } else if (!TextUtils.isEmpty(passSdkBundle.getString(RANDOM_NUM_KEY))) {
            return resolveRandomNum(passSdkBundle.getString(RANDOM_NUM_KEY), passSdkBundle);
        } else {
            this.passSdkUuid = UserCenterCommonBasePreferences.getInstance(context).getString(PASS_SDK_UUID_KEY, "");
            if (TextUtils.isEmpty(this.passSdkUuid)) {
                // Both preference reads are repeated under LOCK so that, when several threads find
                // no UUID at once, only the first creates a new source and the rest find it
                // stored.
                synchronized (LOCK) {
                    if (!TextUtils.isEmpty(UserCenterCommonBasePreferences.getInstance(context).getString(RANDOM_NUM_KEY, ""))) {
                        return getDecryptedRandomNum(context);
                    }
                    this.passSdkUuid = UserCenterCommonBasePreferences.getInstance(context).getString(PASS_SDK_UUID_KEY, "");
                    if (TextUtils.isEmpty(this.passSdkUuid)) {
                        LogC.infoWithFlag(TAG, "Start to create new ROMDOM_NUM,threadName " + Thread.currentThread().getName() + ",threadId " + Thread.currentThread().getId(), false);
                        // On failure createNewPersistent has already set passSdkUuid from device
                        // info, so the code falls through to assembleKey.
                        if (createNewPersistent(context)) {
                            return this.randomNum;
                        }
                    }
                }
            }
        }
        return assembleKey(context);
    }

    /**
     * Concatenates five bit-rotated parts in a fixed order with fixed shifts: passSdkUuid by 5,
     * config section 1 by 7, the SDK constant by 6, the AES constant by 5 and config section 4 by
     * 4. Changing any part, the order or a shift yields a different key, so data encrypted earlier
     * won't decrypt.
     */
    public final String assembleKey(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(rotateBits(this.passSdkUuid, 5));
        sb.append(rotateBits(EncryptRsa.getConfigProperty(context, SECTION_1_KEY), 7));
        sb.append(rotateBits(LOCAL_SDK_KEY_SOURCE, 6));
        sb.append(rotateBits(LOCAL_AES_KEY_SOURCE, 5));
        sb.append(rotateBits(EncryptRsa.getConfigProperty(context, SECTION_4_KEY), 4));
        return sb.toString();
    }

    /**
     * Fills length bytes from the shared secure random source and returns them as hex, two
     * characters per byte.
     */
    public String generateRandomHex(int length) {
        byte[] randomBytes = new byte[length];
        SecureCommonUtil.getSecureRandom().nextBytes(randomBytes);
        return HEXUtils.bytesToHex(randomBytes);
    }

    /**
     * Byte form of decryption: the input is Base64-encoded into the string AesCbc takes, and the
     * decrypted string is Base64-decoded back to bytes. Null input, a NullPointerException or
     * invalid Base64 each give an empty array.
     */
    public byte[] decryptAegisPersistentBytes(byte[] content) {
        if (content == null) {
            LogC.infoWithFlag(TAG, "content is null", false);
            return new byte[0];
        }
        String encodedContent = Base64.encodeToString(content, Base64.NO_WRAP);
        byte[] decrypted = new byte[0];
        try {
            decrypted = Base64.decode(AesCbc.decrypt(encodedContent, getAegisKey()), Base64.NO_WRAP);
        } catch (NullPointerException e) {
            LogC.errorWithFlagRaw(TAG, "descryptAegisPersistent catch NullPointerException", false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(TAG, "descryptAegisPersistent base64 is exception", false);
        }
        return decrypted;
    }

    /**
     * Decrypts the random value from local preferences only when none is cached, so a cached value
     * is returned without reading preferences.
     */
    public final String getDecryptedRandomNum(Context context) {
        if (TextUtils.isEmpty(this.randomNum)) {
            String encryptedRandomNum = UserCenterCommonBasePreferences.getInstance(context).getString(RANDOM_NUM_KEY, "");
            this.randomNum = HEXUtils.bytesToHex(EncryptRsa.getInstance().decryptByteArray(HEXUtils.hexToBytes(encryptedRandomNum), WALLET_ALIAS_KEY));
            if (TextUtils.isEmpty(this.randomNum)) {
                LogC.info(TAG, "decryptByteArray is empty");
            }
        }
        return this.randomNum;
    }

    // True when the bundle carries a thread id, the cached random number is missing or belongs to
    // another thread, and there is an encrypted random number to decrypt.
    public final boolean isThreadIdChanged(String encryptedRandomNum, SafeBundle safeBundle) {
        return !TextUtils.isEmpty(safeBundle.getString(THREAD_ID_KEY))
                && (TextUtils.isEmpty(this.randomNum) || !safeBundle.getString(THREAD_ID_KEY).equals(this.threadId))
                && !TextUtils.isEmpty(encryptedRandomNum);
    }

    /**
     * Builds the bundle getAegisKey reads. Other processes ask the content provider on every call.
     * The process whose name contains reportNfcDumpInfo asks it once, saves both values in its own
     * preferences, and later builds the bundle from them, adding the current thread id so
     * resolveRandomNum decrypts again on a thread other than the one last decrypted for.
     */
    @NonNull
    public final SafeBundle getPassSdkBundle(Context context) {
        SafeBundle safeBundle;
        String processName = BaseEnvironmentUtil.getProcessName(context);
        if (processName == null || !processName.contains("reportNfcDumpInfo")) {
            safeBundle = new SafeBundle(queryProviderBundle(context));
        } else {
            String savedUuid = NfcReportProcessPreferences.getInstance(context).getString(PASS_SDK_UUID_KEY, "");
            String savedRandomNum = NfcReportProcessPreferences.getInstance(context).getString(RANDOM_NUM_KEY, "");
            if (TextUtils.isEmpty(savedUuid) && TextUtils.isEmpty(savedRandomNum)) {
                safeBundle = new SafeBundle(queryProviderBundle(context));
                NfcReportProcessPreferences.getInstance(context).putString(PASS_SDK_UUID_KEY, safeBundle.getString(PASS_SDK_UUID_KEY));
                NfcReportProcessPreferences.getInstance(context).putString(RANDOM_NUM_KEY, safeBundle.getString(RANDOM_NUM_KEY));
            } else {
                safeBundle = new SafeBundle();
                safeBundle.putString(PASS_SDK_UUID_KEY, savedUuid);
                safeBundle.putString(RANDOM_NUM_KEY, savedRandomNum);
                safeBundle.putString(THREAD_ID_KEY, String.valueOf(Thread.currentThread().getId()));
            }
        }
        return safeBundle;
    }

    /**
     * Calls the provider's GET_PASS_SDK_UUID method. An empty bundle comes back when there is no
     * resolver or the call throws one of the caught exceptions; otherwise the provider's result is
     * returned as is.
     */
    public final Bundle queryProviderBundle(Context context) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse("content://com.huawei.wallet.PushContentProvider");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                return bundle;
            }
            return contentResolver.call(uri, "GET_PASS_SDK_UUID", null, null);
        } catch (IllegalArgumentException | SecurityException | ConcurrentModificationException e) {
            LogC.info(TAG, "get passSDKUid is not wallet ,can't get provider");
            return bundle;
        }
    }

    // Rotates every byte of the value left by the given number of bits.
    public String rotateBits(String value, int shift) {
        // A null value or a shift of 8 or more is returned unchanged. Example with shift 3: byte
        // 0x81 (1000 0001) gives 0x81>>>5 = 0x04 and the low byte of 0x81<<3 = 0x08, so the result
        // is 0x0C.
        if (value == null || shift >= 8) {
            return value;
        }
        byte[] bytes = AES.stringToBytes(value);
        int length = bytes.length;
        byte[] rotated = new byte[length];
        for (int index = 0; index < length; index++) {
            rotated[index] = (byte) ((bytes[index] & 255) >>> (8 - shift) | ((bytes[index] & 255) << shift));
        }
        return AES.bytesToString(rotated);
    }

    public String encryptAegisPersistentString(String content) {
        if (TextUtils.isEmpty(content)) {
            LogC.infoWithFlag(TAG, "encryptAegisPersistent content is empty", false);
            return "";
        }
        return AesCbc.encrypt(content, getAegisKey());
    }

    /**
     * Mirror of decryptAegisPersistentBytes: the Base64 of the input is encrypted, and the cipher
     * string is Base64-decoded to bytes, with an empty array when that decoding fails.
     */
    public byte[] encryptAegisPersistentBytes(byte[] content) {
        String encrypted = AesCbc.encrypt(Base64.encodeToString(content, Base64.NO_WRAP), getAegisKey());
        byte[] decoded = new byte[0];
        try {
            return Base64.decode(encrypted, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(TAG, "encryptAegisPersistent base64 is exception", false);
            return decoded;
        }
    }

    // Other names under which callers use the persistent key and its encryption.
    public String encrypt(String content) { return encryptAegisPersistentString(content); }
    public String encryptAegisPersistent(String content) { return encryptAegisPersistentString(content); }
    public String aegisE(String content) { return encryptAegisPersistentString(content); }
    public String decrypt(String content) { return decryptAegisPersistentString(content); }
    public String descryptAegisPersistent(String content) { return decryptAegisPersistentString(content); }
    public String convert(String content) { return decryptAegisPersistentString(content); }
    public byte[] encrypt(byte[] content) { return encryptAegisPersistentBytes(content); }
    public byte[] encryptAegisPersistent(byte[] content) { return encryptAegisPersistentBytes(content); }
    public byte[] decrypt(byte[] content) { return decryptAegisPersistentBytes(content); }
    public String getKey() { return getAegisKey(); }
    public String getAesKey() { return getAegisKey(); }
    public String getPersistentAesKey() { return getAegisKey(); }

    /**
     * A new random AES key as hex, not the persistent one.
     */
    public String generateAesKey() { return generateRandomHex(AES_KEY_LENGTH); }

    /** A fresh random value of byteCount bytes as hex (the APDU helpers' session id and random data). */
}
