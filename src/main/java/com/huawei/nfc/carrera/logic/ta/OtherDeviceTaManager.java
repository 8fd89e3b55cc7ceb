/*
 * Receives keys encrypted against the RSA public key under backupKeyAlias, keeps them, and uses
 * them for AesCbcHelper work. getPassPublicKey hands out that public key with a per-instance
 * transId. writeFile passes the encrypted content to getCardField, which decrypts it, checks and
 * strips the hex transId prefix, and saves the rest in aesStore under the key id. encryptData and
 * encryptWithKey later fetch that hex key to encrypt or decrypt hex content. getCardField only
 * reads transId, so getPassPublicKey must run on the same instance before writeFile. Most other
 * TaManagerApi methods do nothing and return false, 0, null or an empty array.
 */
package com.huawei.nfc.carrera.logic.ta;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaAccountNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaBadParammeterException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaCardNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaDefaultCardNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaFingerIdNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaSystemErrorException;
import com.huawei.nfc.carrera.logic.ta.otherdevice.AESStore;
import com.huawei.nfc.carrera.logic.ta.otherdevice.RSAKeyStore;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.security.AesCbcHelper;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.UUID;

public class OtherDeviceTaManager extends WalletProcessTrace implements TaManagerApi {
    /**
     * getPassPublicKey reads the public key under this alias and getCardField decrypts under it,
     * so content built with the handed-out key is opened by the same entry.
     */
    public static final String backupKeyAlias = "wallet_pass_backup_otherdevice";

    /**
     * Charset used to turn the generated IV string and the transId into bytes.
     */
    public static final String charsetName = "utf-8";

    /**
     * Thrown by encryptData and encryptWithKey when aesStore has no key for the requested id.
     */
    public static final long errorCode = 4294901768L;

    /**
     * Guards singleton creation in getInstance and the lazy creation of transId; the crypto
     * methods use stateLock instead.
     */
    public static final byte[] instanceLock = new byte[0];

    /**
     * Byte length of the IV that follows prefixMarker in encryptWithKey input.
     */
    public static final int ivLength = 16;

    public static final int keyLength = 16;

    public static final String logTag = "OtherDeviceTaManager";

    /**
     * Eight bytes whose hex form, when it starts the content passed to encryptWithKey, marks the
     * layout marker, then a 16-byte IV, then ciphertext.
     */
    public static final byte[] prefixMarker = new byte[]{(byte) 121, (byte) 120, (byte) 119, (byte) 118, (byte) 121, (byte) 120, (byte) 119, (byte) 118};

    /**
     * Held by encryptData, encryptWithKey and getCardField so their aesStore lookups and transId
     * reads do not interleave.
     */
    public static final Object stateLock = new Object();

    public Context context;

    /**
     * Maps a key id to a hex key string; writeFile fills it and both encrypt methods read from it.
     */
    public AESStore aesStore;

    /**
     * Null until getOrCreateTransId runs, then 32 UTF-8 bytes; while it is null getCardField
     * rejects every content, so writeFile fails.
     */
    public byte[] transId;

    /**
     * volatile so the unsynchronized first read in getInstance sees a fully built object.
     */
    public static volatile OtherDeviceTaManager instance = null;

    public OtherDeviceTaManager(Context context) {
        // A stored Activity would stay reachable through the singleton after it finishes, so it is
        // replaced by the application context first.
        this.context = toApplicationContext(context);
        this.aesStore = new AESStore(this.context);
    }

    /**
     * Only an Activity is swapped for its application context; any other Context, and null, is
     * returned unchanged.
     */
    public static Context toApplicationContext(Context context) {
        if (context instanceof Activity) {
            return context.getApplicationContext();
        }
        return context;
    }

    /**
     * Double-checked locking: the context of the first call builds the instance and the contexts
     * of later calls are ignored.
     */
    public static OtherDeviceTaManager getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new OtherDeviceTaManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the transId once under instanceLock and returns the same array afterwards; an empty
     * array counts as missing and is replaced. A UUID string of 36 characters loses its 4 hyphens,
     * leaving 32 hex characters stored as 32 bytes.
     */
    public final byte[] getOrCreateTransId() {
        byte[] current;
        synchronized (instanceLock) {
            current = this.transId;
            if (current == null || current.length == 0) {
                return this.transId = UUID.randomUUID().toString().replaceAll("-", "").getBytes(StandardCharsets.UTF_8);
            }
        }
        return current;
    }

    /**
     * Reports false whatever has been called, since initTa does nothing.
     */
    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void initTa() throws WalletTaSystemErrorException {
    }

    @Override
    public void clearCache() throws WalletTaSystemErrorException {
    }

    @Override
    public void setSyncTime(long j) throws WalletTaSystemErrorException {
    }

    @Override
    public void setServerTime(long j) throws WalletTaSystemErrorException {
    }

    @Override
    public long getTimestamp() throws WalletTaSystemErrorException {
        return 0;
    }

    /**
     * Returns null rather than a boxed 0; getLastUpdateTime passes this null on.
     */
    public Long getTaTime() throws WalletTaSystemErrorException {
        return null;
    }

    /**
     * Does nothing; the other device's cards are not stored by this class.
     */
    public void setCard(TACardInfo cardInfo) throws WalletException {
    }

    @Override
    public void setDefaultCardFlag(boolean z) throws WalletTaSystemErrorException {
    }

    @Override
    public void setCardState(int i, String str, int i2) throws WalletTaSystemErrorException {
    }

    public TACardInfo getTACardInfo() {
        return null;
    }

    @Override
    public TACardInfo getSelectedCard() {
        return null;
    }

    @Override
    public TACardInfo getCardByAid(String str) {
        return null;
    }

    @Override
    public ArrayList<TACardInfo> getCardsInUse() {
        // Like the other list queries here, returns null rather than an empty list, so callers
        // must check before iterating.
        return null;
    }

    @Override
    public ArrayList<TACardInfo> getBackupCards() {
        return null;
    }

    public ArrayList<TACardInfo> getOtherCards() {
        return null;
    }

    @Override
    public ArrayList<TACardInfo> getAllCards() {
        return null;
    }

    @Override
    public void removeCardByAid(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public void removeCard(String str) throws WalletException {
    }

    /**
     * Returns 0 for every call, with no state behind it.
     */
    @Override
    public int getCardStatus() throws WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public String getDeviceId() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public String getAccountId() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public String getPhoneNumber() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public void setUserName(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public void setImportantInfo(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public void setDeviceKey(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public void setToken(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public String getTaVersion() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public void unlockTa() throws WalletTaSystemErrorException {
    }

    @Override
    public void setDebugMode(boolean z) {
    }

    @Override
    public void resetTa() throws WalletTaSystemErrorException {
    }

    @Override
    public void setAlias(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public String getSessionId() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public void setMode(int i) throws WalletTaSystemErrorException {
    }

    @Override
    public void renameCard(String str, String str2) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
    }

    @Override
    public void changeCardPin(String str, String str2) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
    }

    @Override
    public void setCode(int i, String str) throws WalletTaException {
    }

    @Override
    public void deleteCardByAid(String str) throws WalletException {
    }

    @Override
    public void clearAllData() {
    }

    /**
     * Binding is not performed here; 0 is returned for any input.
     */
    @Override
    public long bindDevice(String str, String str2, String str3) {
        return 0;
    }

    /**
     * Returns an empty array rather than null, so callers can read its length but receive no
     * bytes.
     */
    @Override
    public byte[] getRandom() {
        return new byte[0];
    }

    @Override
    public String getSerial() throws WalletTaSystemErrorException {
        return null;
    }

    public String getUserId() throws WalletTaSystemErrorException {
        return null;
    }

    public String getTaInfo() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public void setSerial(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public CertificationInfo getCertificate() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public void setSessionKey(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public void bindCardAccount(String str, String str2) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
    }

    /**
     * Always false, whatever account id is passed.
     */
    @Override
    public boolean checkAccountExists(String str) throws WalletTaAccountNotExistException, WalletTaSystemErrorException {
        return false;
    }

    /**
     * Both strings must be non-empty. encryptedKey goes through getCardField, which yields the key
     * only when the transId prefix matches, and that key is saved under keyId. A failed decrypt or
     * prefix check and a failed save raise the same error code, so callers cannot tell them apart.
     */
    @Override
    public void writeFile(int keyType, String keyId, String encryptedKey) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        if (TextUtils.isEmpty(encryptedKey) || TextUtils.isEmpty(keyId)) {
            LogC.e(logTag, "parameter error");
            throw new WalletTaSystemErrorException(4294901766L);
        }
        String cardField = getCardField(encryptedKey);
        if (TextUtils.isEmpty(cardField)) {
            LogC.e(logTag, "decrypt passBackKey failed");
            throw new WalletTaSystemErrorException(4294901764L);
        } else if (!this.aesStore.saveKey(keyId, cardField)) {
            LogC.e(logTag, "save pass backup key failed");
            throw new WalletTaSystemErrorException(4294901764L);
        }
    }

    /**
     * Does nothing with the bytes; keys only reach aesStore through writeFile.
     */
    @Override
    public void writeKey(String str, byte[] data) throws WalletTaSystemErrorException {
    }

    @Override
    public void writeRecord(int i, int i2, int i3, String str, String str2, String str3, int i4) throws WalletTaException {
    }

    @Override
    public void writeConfig(int i, int i2, String str, String str2) throws WalletTaException {
    }

    @Override
    public boolean canTransferCard(String str, String str2, int i) {
        return false;
    }

    @Override
    public boolean checkCardStatus(String str, String str2, int i) {
        return false;
    }

    public int verifyCardData(int i, int i2, String str, String str2, int i3, int i4) throws WalletTaException {
        return 0;
    }

    @Override
    public void verifyCard() throws WalletTaCardNotExistException, WalletTaSystemErrorException {
    }

    @Override
    public void setNotifyEnabled(boolean z) {
    }

    /**
     * Returns null; no SM2PublicKey is ever built here.
     */
    @Override
    public SM2PublicKey getSm2PublicKey() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public PASSPublicKey getPassPublicKey(int i) throws WalletTaSystemErrorException {
        // If the store returns null or a non-RSA key, null is returned and no transId is created,
        // so a later writeFile will fail.
        PublicKey pubKey = RSAKeyStore.getPublicKey(backupKeyAlias);
        if (pubKey instanceof RSAPublicKey) {
            RSAPublicKey rsaPublicKey = (RSAPublicKey) pubKey;
            // BigInteger.toByteArray gives big-endian two's complement, so a modulus with its top
            // bit set gains a leading zero byte, for example 257 bytes for a 2048-bit modulus.
            BigInteger modulus = rsaPublicKey.getModulus();
            BigInteger publicExponent = rsaPublicKey.getPublicExponent();
            // Creating the transId here is what lets getCardField accept content later; every
            // later call returns the same value.
            byte[] currentTransId = getOrCreateTransId();
            return new PASSPublicKey(modulus.toByteArray(), publicExponent.toByteArray(), currentTransId);
        }
        return null;
    }

    @Override
    public int getErrorCount() throws WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public int getFailedAttempts() throws WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public void setFingerEnabled(boolean z, int i) throws WalletTaSystemErrorException {
    }

    /**
     * Returns an empty array for any card id.
     */
    @Override
    public byte[] getCardKey(String str) throws WalletTaSystemErrorException {
        return new byte[0];
    }

    @Override
    public void setFingerState(int i) throws WalletTaSystemErrorException {
    }

    @Override
    public int getFingerCount() throws WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public String getFingerName(int i) throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public int[] getFingerIds(int i) throws WalletTaFingerIdNotExistException, WalletTaSystemErrorException {
        return new int[0];
    }

    @Override
    public int getFingerLimit() throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public void removeFinger(int i) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
    }

    @Override
    public void removeCardRecord(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public void setRetryCount(int i) throws WalletTaSystemErrorException {
    }

    @Override
    public String getOwnerName() throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public void setLimit(int i) throws WalletTaSystemErrorException {
    }

    @Override
    public String getCardToken(String str) throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public int countCardsByType(String str, String str2, int i) throws WalletTaSystemErrorException {
        return 0;
    }

    /**
     * No signing happens; 0 is returned for any input.
     */
    @Override
    public long signTransaction(String str, int i, int i2, String str2, byte[] data) {
        return 0;
    }

    @Override
    public long computeSignature(String str, int i, String str2, String str3) {
        return 0;
    }

    @Override
    public long computeMac(String str, String str2, long j, String str3) {
        return 0;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Looks up the hex key for keyId, hex-decodes content and key, and encrypts under an IV made
     * from the UTF-8 bytes of WalletTaManager.generateRandomKey(). It returns the AesCbcHelper
     * output as hex, or an empty string if the IV cannot be encoded.
     */
    @Override
    public String encryptData(String keyId, String content, String str3, int i, int i2) throws WalletTaSystemErrorException {
        String result;
        synchronized (stateLock) {
            String storedKey = this.aesStore.getKey(keyId);
            if (TextUtils.isEmpty(storedKey)) {
                throw new WalletTaSystemErrorException(errorCode);
            }
            byte[] data = HexByteHelper.hexStringToByteArray(content);
            byte[] key = HexByteHelper.hexStringToByteArray(storedKey);
            try {
                byte[] iv = WalletTaManager.generateRandomKey().getBytes(charsetName);
                result = HexByteHelper.byteArrayToHexString(AesCbcHelper.encrypt(data, key, iv));
            } catch (UnsupportedEncodingException e) {
                LogC.e(logTag, "default iv to byte failed");
                result = "";
            }
        }
        return result;
    }

    @Override
    public String encryptWithKey(String keyId, String content, String str3, int i, int i2) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        String result;
        synchronized (stateLock) {
            String storedKey = this.aesStore.getKey(keyId);
            byte[] iv = null;
            if (TextUtils.isEmpty(storedKey)) {
                throw new WalletTaSystemErrorException(errorCode);
            }
            byte[] data = HexByteHelper.hexStringToByteArray(content);
            byte[] key = HexByteHelper.hexStringToByteArray(storedKey);
            byte[] marker = prefixMarker;
            // Content starting with the marker carries its own IV in the first bytes
            if (content.startsWith(HexByteHelper.byteArrayToHexString(marker))) {
                // At least 8 marker bytes and 16 IV bytes are needed; exactly 24 bytes passes and
                // leaves an empty ciphertext.
                if (data == null || data.length < ivLength + marker.length) {
                    LogC.e(logTag, "parameter error");
                    throw new WalletTaSystemErrorException(4294901766L);
                }
                // For 40 bytes of data, bytes 8 to 23 become the IV and bytes 24 to 39 the 16-byte
                // ciphertext; the literal 16 below equals ivLength.
                iv = new byte[ivLength];
                System.arraycopy(data, marker.length, iv, 0, ivLength);
                byte[] cipherText = new byte[((data.length - 16) - marker.length)];
                System.arraycopy(data, ivLength + marker.length, cipherText, 0, cipherText.length);
                data = cipherText;
            } else {
                try {
                    iv = WalletTaManager.generateRandomKey().getBytes(charsetName);
                } catch (UnsupportedEncodingException e) {
                    LogC.e(logTag, "default iv to byte failed");
                    // This early empty string differs from the null returned when decryption
                    // fails.
                    return "";
                }
            }
            byte[] plain = AesCbcHelper.decrypt(data, key, iv);
            if (plain != null) {
                result = HexByteHelper.byteArrayToHexString(plain);
            } else {
                result = null;
            }
        }
        return result;
    }

    @Override
    public String getCardField(String content) throws WalletTaSystemErrorException {
        String result;
        synchronized (stateLock) {
            if (this.transId != null) {
                String decrypted = RSAKeyStore.decrypt(backupKeyAlias, content);
                try {
                    // The 32 ASCII bytes of transId survive the UTF-8 decode and re-encode
                    // unchanged, and at two hex characters per byte they give a 64-character
                    // prefix.
                    String prefix = HexByteHelper.byteArrayToHexString(new String(this.transId, charsetName).getBytes(charsetName));
                    // startsWith is case-sensitive, so the decrypted text must use the same hex
                    // letter case as HexByteHelper.
                    if (decrypted.startsWith(prefix)) {
                        return decrypted.substring(prefix.length());
                    }
                } catch (UnsupportedEncodingException e) {
                    LogC.e(logTag, "to utf-8 failed.");
                }
                LogC.e(logTag, "decPassTransContent failed.");
                return "";
            }
            LogC.e(logTag, "transId is null, decPassTransContent failed.");
            result = "";
        }
        return result;
    }

    @Override
    public int verifyPin(String str, String str2, int i) throws WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public void setCardPin(String str, String str2) throws WalletTaSystemErrorException {
    }

    @Override
    public int getPinRetry() throws WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public String getSignature(String str) throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public void setCardEnabled(String str, boolean z) throws WalletTaSystemErrorException {
    }

    @Override
    public void setCardLimit(String str, int i) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
    }

    @Override
    public void setCardLock(String str, boolean z) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
    }

    @Override
    public ArrayList<TACardInfo> findCardsByBank(String str) {
        return null;
    }

    @Override
    public ArrayList<TACardInfo> findCardsByType(String str) {
        return null;
    }

    @Override
    public ArrayList<TACardInfo> findCardsByAccount(String str) {
        return null;
    }

    @Override
    public TACardInfo queryCardByReference(String str) {
        return null;
    }

    @Override
    public TACardInfo queryCardByWalletId(String str) {
        return null;
    }

    @Override
    public TACardInfo queryCardByAid(String str) {
        return null;
    }

    @Override
    public TACardInfo queryCardByPanId(String str) {
        return null;
    }

    @Override
    public boolean hasCard(String str) {
        return false;
    }

    @Override
    public boolean isCardExists(String str) {
        return false;
    }

    /**
     * Returns an empty array, like getRandom.
     */
    @Override
    public byte[] getChallenge() {
        return new byte[0];
    }

    @Override
    public ArrayList<TACardInfo> getAllCardsSorted() {
        return null;
    }

    @Override
    public ArrayList<TACardInfo> getDefaultCards() {
        return null;
    }

    @Override
    public ArrayList<TACardInfo> getEnabledCards() {
        return null;
    }

    @Override
    public ArrayList<TACardInfo> getCardsWithFinger() {
        return null;
    }

    @Override
    public void closeSession() {
    }

    @Override
    public void resetSession() {
    }

    @Override
    public int getCardCount() throws WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public TACardInfo getCardByNumber(String str) {
        return null;
    }

    @Override
    public boolean containsCard(TACardInfo cardInfo) {
        return false;
    }

    @Override
    public TACardInfo getCardByName(String str) {
        return null;
    }

    @Override
    public void setDefaultCard(String str) throws WalletException {
    }

    @Override
    public void deleteSeed(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public boolean isCardValid(TACardInfo cardInfo) {
        return false;
    }

    @Override
    public void setCardDetail(String str, String str2) throws WalletTaSystemErrorException {
    }

    @Override
    public void initPayment(int i, int i2, String str, String str2, String str3, int i3) throws WalletTaException {
    }

    @Override
    public void recordPayment(String str, String str2, int i, int i2, long j, OfflinePaymentSeed offlinePaymentSeed, long j2) throws WalletTaSystemErrorException {
    }

    @Override
    public OfflinePaymentSeed getOfflineSeed(String str, String str2, long j) throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public OfflinePaymentSeed getOfflineSeedByType(String str, String str2, int i, int i2) throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public OfflinePaymentSeed getOfflineSeedWithKey(String str, String str2, byte[] data, int i, int i2, long j) throws WalletTaSystemErrorException {
        return null;
    }

    @Override
    public String generateOrder(int i, int i2, int i3, String str, String str2, String str3, String str4) throws WalletTaSystemErrorException, WalletTaDefaultCardNotExistException, WalletTaCardNotExistException {
        return null;
    }

    @Override
    public void setCardRank(String str, int i) throws WalletTaSystemErrorException {
    }

    @Override
    public void setCardPassword(String str) throws WalletTaSystemErrorException {
    }

    public void setCardNumber(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public void setCardLabel(String str, String str2) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
    }

    @Override
    public void setCountryCode(String str) throws WalletTaSystemErrorException {
    }

    @Override
    public void updateCardTheme(String str, int i) throws WalletException {
    }

    @Override
    public void updateFingerData(int i, int i2, int[] ids, String str, String str2) throws WalletTaSystemErrorException {
    }

    @Override
    public void updateCardNickname(String str, String str2) throws WalletException {
    }

    public void updateCardFlag(String str, boolean z) throws WalletException {
    }

    @Override
    public void refreshCards() throws WalletException {
    }

    @Override
    public void checkParam(String str) throws WalletTaSystemErrorException, WalletTaBadParammeterException {
    }

    @Override
    public void updateCardGroup(String str, int i, int i2) {
    }

    @Override
    public long updateCarKey(String str, CarKeyTaInfo carKeyTaInfo) {
        return 0;
    }

    @Override
    public long addCarKey(CarKeyTaInfo carKeyTaInfo) {
        return 0;
    }

    @Override
    public void updateCardType(int i, String str) throws WalletException {
    }

    @Override
    public void updateCardStatus(String str, int i) throws WalletException {
    }

    /**
     * Returns 0; setExpireTime below stores nothing.
     */
    @Override
    public long getExpireTime() throws WalletTaSystemErrorException {
        return 0;
    }

    @Override
    public void setExpireTime(long j) throws WalletTaSystemErrorException {
    }

    @Override
    public String getCountryCode() throws WalletTaSystemErrorException {
        return null;
    }

    public TACardInfo getCardById(String str) {
        return null;
    }

    @Override
    public void updateLastTimestamp(String str, long j) throws WalletException {
    }

    @Override
    public String getSeid() throws WalletTaSystemErrorException {
        return null;
    }

    // TaManagerApi names of the members above that answer the same question for the other device.

    @Override
    public ArrayList<TACardInfo> getAllCards2() {
        // Returns null, since getOtherCards returns null.
        return getOtherCards();
    }

    @Override
    public Long getLastUpdateTime() throws WalletTaSystemErrorException {
        // Returns the null from getTaTime; assigning this to a primitive long throws
        // NullPointerException on unboxing.
        return getTaTime();
    }

    @Override
    public String getSessionToken() throws WalletTaSystemErrorException {
        return getTaInfo();
    }

    @Override
    public String getUserId3() throws WalletTaSystemErrorException {
        return getUserId();
    }

    @Override
    public int processTransaction(int i, int i2, String str, String str2, int i3, int i4) throws WalletTaException {
        // Always returns 0, since verifyCardData only returns 0.
        return verifyCardData(i, i2, str, str2, i3, i4);
    }

    @Override
    public void setActiveCard(String str) throws WalletTaSystemErrorException {
        // setCardNumber has an empty body, so this call changes nothing.
        setCardNumber(str);
    }

    // The other device's cards are not kept here, like getOtherCards and getCardById above.

    @Override
    public TACardInfo queryCardByCardNo(String cardNo) {
        return null;
    }

    @Override
    public void setCardSelected(String referenceId, boolean isSelected) throws WalletException {
    }

    @Override
    public TACardInfo getDefaultCard() {
        return null;
    }

    @Override
    public void updateCard(TACardInfo cardInfo) throws WalletException {
    }
}
