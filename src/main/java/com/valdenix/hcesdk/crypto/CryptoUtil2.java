/*
 * Runs a two-level triple-DES key scheme: a key-encrypting key (KEK) is derived from a stored
 * random salt and the device ID, and random data keys are wrapped under it and kept as hex in
 * SystemParams. At class load, initKek stores the salt, derives the KEK through ensureKek and
 * stores the output of generateWrappedKey as parameters. The decrypt methods read a wrapped key,
 * call ensureKek, unwrap the key with desCrypt and then apply it to hex ciphertext. KeyCache keeps
 * derived and generated keys in memory between calls, and all symmetric ciphering goes through
 * desCrypt.
 */
package com.valdenix.hcesdk.crypto;

import com.valdenix.hcesdk.db.SystemParams;
import com.valdenix.hcesdk.util.HexUtil2;
import com.valdenix.hcesdk.util.Logger2;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.DeviceService;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoUtil2 {
    /**
     * Shared source for salts, data keys and the 16-byte keys made in encryptAndWrap.
     */
    public static SecureRandom random;

    static {
        random = new SecureRandom();
        Security.addProvider(new BouncyCastleProvider());
        // Runs after random is set, because initKek draws salt and key bytes from it; initKek
        // catches any Exception itself, so its failures do not stop the class from loading.
        initKek();
    }

    /**
     * Generates a fresh 16-byte double-length key with its parity corrected and caches it under
     * name. It returns the raw 16 bytes encrypted with the given initialised cipher, as hex.
     * Exceptions from the cipher are logged and printed, and any other exception gives null.
     */
    public static String encryptAndWrap(String name, Cipher cipher) {
        byte[] keyBytes = new byte[16];
        random.nextBytes(keyBytes);
        fixKeyParity(keyBytes);
        DesKey ret = new DesKey();
        ret.setKey(keyBytes);
        KeyCache.putKey(name, ret);
        byte[] encryptedKey = null;
        String enc = null;
        try {
            String encryptKeyHex = HexUtil2.toHex(keyBytes);
            try {
                encryptedKey = cipher.doFinal(HexUtil2.fromHex(encryptKeyHex));
            } catch (Exception e) {
                Logger2.log("", "Exception in using encrypt using public key : " + e.getMessage());
                e.printStackTrace();
            }
            enc = HexUtil2.toHex(encryptedKey);
        } catch (Exception e) {
            // null is returned on failure
        }
        return enc;
    }

    // creates the KEK salt and the wrapped data keys when no salt is stored yet
    public synchronized static void initKek() {
        try {
            boolean tokenModeNeworEmpty = false;
            String s = SystemParams.getInstance().getParam("SALT_FOR_KEK");
            // The setup below runs only when the salt parameter is null or empty, so once a salt
            // is stored a later call does nothing.
            if (s == null || s.isEmpty()) {
                tokenModeNeworEmpty = true;
            }
            if (tokenModeNeworEmpty) {
                byte[] salt = new byte[8];
                random.nextBytes(salt);
                // The salt must be stored first, because ensureKek reads it back from SystemParams
                // rather than taking it as an argument.
                SystemParams.getInstance().setParam("SALT_FOR_KEK", HexUtil2.toHex(salt));

                // Any cached KEK was derived from an older salt, so it is dropped to make
                // ensureKek derive a new one.
                DesKey kek = KeyCache.getKey("");
                if(kek != null) {
                    KeyCache.cache.invalidate("");
                }

                ensureKek();
                SystemParams.getInstance().saveLastEncryptDate(new Date());
                // generateWrappedKey encrypts with the cached KEK, so it must come after
                // ensureKek; it returns null when a key is already cached under its label.
                SystemParams.getInstance().setParam("", generateWrappedKey
                        (""));
                SystemParams.getInstance().setParam("", generateWrappedKey
                        (""));
            }
        } catch (Exception e) {
            // If the failure comes before the salt is stored, the next call still finds no salt
            // and runs the whole setup again.
            Logger2.log("", "Static initialisation of SALT * KEK failed" + e.getMessage());
        }

    }

    public static String encryptWithPublicKey(String name, PublicKey key) {
        Cipher cipher = null;
        try {
            // Builds an RSA encryptor with PKCS#1 v1.5 padding for the given public key, and
            // encryptAndWrap then generates, caches and encrypts the new key. Cipher setup errors
            // give null.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return encryptAndWrap(name, cipher);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            Logger2.log("", "Error, returning null");
            return null;
        }
    }


    /**
     * Derives the KEK only when none is cached. The stored salt and the device ID characters feed
     * a PBEKeySpec with 1000 iterations and a 192-bit length, giving 24 bytes, which DesKey.setKey
     * takes as a full three-key triple-DES key. A null salt or device ID is only logged. The
     * result stays cached until KeyCache expiry or invalidation, so repeated calls reuse it.
     */
    public static void ensureKek() throws SQLException, DBNotInitialisedException {
        DesKey kek = KeyCache.getKey("");
        if(kek != null)
            return;
        String saltS = SystemParams.getInstance().getParam("SALT_FOR_KEK");
        if(saltS == null) {
            Logger2.log("", "Null salt");
        }
        String deviceID = DeviceService.getDeviceService().getDeviceId();
        if(deviceID == null) {
            Logger2.log("", "Null deviceid");
        }
        byte[] salt = HexUtil2.fromHex(SystemParams.getInstance().getParam("SALT_FOR_KEK"));
        char[] passwd = DeviceService.getDeviceService().getDeviceId().toCharArray();
        DesKey key = new DesKey();
        String keyHex = HexUtil2.toHex(salt);
        byte[] keyBytes = null;
        try {
            PBEKeySpec spec = new PBEKeySpec(passwd, salt, 1000, 192);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("");
            keyBytes = skf.generateSecret(spec).getEncoded();
        } catch (Exception e) {
            // keyBytes stays null
        }
        try {
            key.setKey(keyBytes);
        } catch(Exception e) {
            String eMessage = e.getLocalizedMessage();
        }
        KeyCache.putKey("", key);
    }

    /**
     * Unwraps the stored wrapped data key with the KEK, then decrypts paramE with it. Both steps
     * go through desCrypt, and a failed step there yields null. ensureKek runs before the cache
     * read, so the KEK is present when it can be derived.
     */
    public static String decryptWithDek(String paramE) throws DBNotInitialisedException, SQLException {
        if(SystemParams.getInstance().getParam("") == null) {
            Logger2.log("", "");
        }
        String encryptedDEK1 = SystemParams.getInstance().getParam("");
        ensureKek();
        DesKey kek = KeyCache.getKey("");

        DesKey key1 = new DesKey();
        String key1Hex = desCrypt(kek,encryptedDEK1,Cipher.DECRYPT_MODE);
        byte[] k1 = HexUtil2.fromHex(key1Hex);
        key1.setKey(k1);

        String ret = desCrypt(key1, paramE, Cipher.DECRYPT_MODE);
        if(ret == null) {
            return null;
        }
        return ret;
    }

    /**
     * Follows the same unwrap-then-decrypt path as decryptWithDek, applied to card data, and logs
     * when the clear text comes back null.
     */
    public static String decryptCardData(String paramF) throws DBNotInitialisedException, SQLException {
        String encryptedDEK = SystemParams.getInstance().getParam("");
        ensureKek();
        DesKey kek = KeyCache.getKey("");
        DesKey key2 = new DesKey();
        String key2Hex = desCrypt(kek,encryptedDEK,Cipher.DECRYPT_MODE);
        byte[] k2 = HexUtil2.fromHex(key2Hex);
        key2.setKey(k2);

        String ret = desCrypt(key2, paramF, Cipher.DECRYPT_MODE);
        if(ret == null) {
            Logger2.log("", "Null clear Text in decrypt card data");
            return null;
        }
        return ret;
    }

    /**
     * Decrypts cipherText under the key cached for decryptKeyLabel and re-encrypts it under the
     * key for encryptKeyLabel, both through desCrypt. If the target key is not cached, it is
     * unwrapped with the KEK from its stored parameter for a recognised label. That unwrapped key
     * is not put back into the cache.
     */
    public static String decryptAndReEncrypt(String decryptKeyLabel, String encryptKeyLabel, String
            cipherText) throws SQLException, DBNotInitialisedException {
        DesKey decryptKey = KeyCache.getKey(decryptKeyLabel);
        DesKey encryptKey = KeyCache.getKey(encryptKeyLabel);
        if(decryptKey == null) {
            Logger2.log("", "[decryptAndReEncryptUsingDEK] null decryptkey");
        }
        if(encryptKey == null) {
            DesKey dek2 = KeyCache.getKey("");
            if(dek2 == null) {
                ensureKek();
            }
            dek2 = KeyCache.getKey("");
            if(dek2 == null) {
                Logger2.log("", "[decryptAndReEncryptUsingDEK] KEK is null");
            }
            encryptKey = new DesKey();
            String dekHex = null;
            // Labels are compared ignoring case. An unrecognised label is only logged, which
            // leaves encryptKey as a DesKey with no key set.
            if(encryptKeyLabel.equalsIgnoreCase("")) {
                dekHex = SystemParams.getInstance().getParam("");
                encryptKey.setKey(HexUtil2.fromHex(desCrypt(dek2, dekHex, Cipher.DECRYPT_MODE)));
            }
            else if(encryptKeyLabel.equalsIgnoreCase("")) {
                dekHex = SystemParams.getInstance().getParam("");
                encryptKey.setKey(HexUtil2.fromHex(desCrypt(dek2, dekHex, Cipher.DECRYPT_MODE)));
            }
            else {
                Logger2.log("", "[decryptAndReEncryptUsingDEK] unknown deks : " +
                        encryptKeyLabel);
            }
        }

        if(decryptKey == null) {
            Logger2.log("", "[decryptWithKey1EncryptWithKey2] null key1");
        }
        if(cipherText == null) {
            Logger2.log("", "[decryptWithKey1EncryptWithKey2] null cipherText");
        }

        // first decrypt using key1
        Objects.toString(decryptKey);
        String firstDecrypt = desCrypt(decryptKey, cipherText, Cipher.DECRYPT_MODE);
        Objects.toString(decryptKey);
        return desCrypt(encryptKey, firstDecrypt, Cipher.ENCRYPT_MODE);
    }

    /**
     * Runs two-key or three-key triple DES in CBC mode with no padding and an IV of eight zero
     * bytes, taking and returning hex. Input must be a multiple of 8 bytes, for example 48 hex
     * chars for a 24-byte wrapped key; otherwise doFinal throws and the method logs and returns
     * null. Any mode other than ENCRYPT_MODE or DECRYPT_MODE also returns null.
     */
    public static String desCrypt(DesKey key, String cipherText, int mode) {
        String ret = null;
        try {
            if(cipherText == null) {
                Logger2.log("", "");
            }
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            byte[] iv = new byte[8];
            IvParameterSpec ivSpecs = new IvParameterSpec(iv);
            if(mode == Cipher.ENCRYPT_MODE) {
                c.init(Cipher.ENCRYPT_MODE, key.key, ivSpecs);
                ret = HexUtil2.toHex(c.doFinal(HexUtil2.fromHex(cipherText)));
            }
            else if(mode == Cipher.DECRYPT_MODE) {
                c.init(Cipher.DECRYPT_MODE, key.key, ivSpecs);
                ret = HexUtil2.toHex(c.doFinal(HexUtil2.fromHex(cipherText)));
            }
        } catch(Exception e) {
            Logger2.log("", "errro in decrypting " + e.getMessage());
            if(cipherText == null) {
                Logger2.log("", "Null cipher text");
            }
            if(key.key == null) {
                Logger2.log("", "Null key object ");
            }
        }
        return ret;
    }


    /**
     * Sets the low bit of each byte so the byte has an odd number of 1 bits, as DES key bytes
     * require; bits 1 to 7 are kept.
     */
    public static void fixKeyParity(byte[] bytes)
    {
        int i;
        byte parity;
        for(i=0;i<bytes.length;i++)
        {
            // Bit 0 of this XOR is the XOR of bits 7 down to 1; sign extension from the shifts
            // only reaches higher bits, which the mask below drops.
            parity = (byte) ((bytes[i]>>7)^(bytes[i]>>6)^(bytes[i]>>5)^(bytes[i]>>4)^(bytes[i]>>3)^(bytes[i]>>2)^(bytes[i]>>1));
            // Example: for 0x03, bits 1..7 XOR to 1, so the new low bit is 0 and the byte becomes
            // 0x02; 0x00 becomes 0x01.
            parity = (byte) ((0x01 ^ parity) & 0x01);
            bytes[i] = (byte) ((bytes[i] & 0xFE) | parity);
        }
    }


    /**
     * Creates a random 16-byte data key with its parity fixed, caches it under keyNode, and
     * returns its encoded form wrapped by the KEK, as hex. The encoded DESede key is 24 bytes
     * because setKey expands it, so its 48 hex chars suit desCrypt's no-padding mode. When keyNode
     * is already cached, nothing is generated and the result is null.
     */
    public static String generateWrappedKey(String keyNode) {
        // generate a random key and encrypt via the kek
        DesKey dek1Obj = KeyCache.getKey(keyNode);
        if(dek1Obj != null) {
            return null;
        }
        byte[] dek1Bytes = new byte[16];
        random.nextBytes(dek1Bytes);
        fixKeyParity(dek1Bytes);
        DesKey dek1 = new DesKey();
        dek1.setKey(dek1Bytes);
        KeyCache.putKey(keyNode, dek1);
        try {
            dek1Obj = KeyCache.getKey(keyNode);
            String dek = HexUtil2.toHex(dek1Obj.key.getEncoded());
            String encryptedKey = desCrypt(KeyCache.getKey(""), dek, Cipher
                    .ENCRYPT_MODE);
            return encryptedKey;
        } catch(Exception e) {
            return null;
        }
    }

    /** A hex key in the form CryptoTool takes: one char per key byte (ISO-8859-1). */
    public static String formatKey(String hexKey) {
        // Example: "4142" becomes "AB"; bytes 0x80 to 0xFF map to chars of the same value.
        return new String(HexUtil2.fromHex(hexKey), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * Drops everything from the last 0x80 byte onward and decodes the rest with the platform
     * default charset. Example: hex 41428000 gives bytes 41 42 80 00; the scan stops at index 2,
     * two bytes are kept, and the result is "AB".
     */
    public static String removeIsoPadding(String cardDetails) {
        byte[] ciphered = HexUtil2.fromHex(cardDetails);
        int endIndex = ciphered.length-1;
        // scan back past the 0x80 padding marker
        while(endIndex >= 0) {
            byte current = ciphered[endIndex];
            endIndex--;
            if(current == (byte) 0x80) {
                break;
            }
        }
        // The loop leaves endIndex one below the marker, so this step makes it the marker's index,
        // which is also the kept length. With no 0x80 byte, endIndex ends at -1 and becomes 0,
        // giving an empty string.
        endIndex ++;
        byte[] cardDetailsB = new byte[endIndex];
        System.arraycopy(ciphered, 0, cardDetailsB, 0, endIndex);
        String tempC = HexUtil2.toHex(cardDetailsB);
        tempC = new String(cardDetailsB);
        return tempC;
    }
}
