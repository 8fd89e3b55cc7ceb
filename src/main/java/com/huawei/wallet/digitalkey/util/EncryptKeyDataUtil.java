/*
 * Keeps one process-wide EC key pair and a byte array built from two public keys, and derives key
 * material from an ECDH secret. generateKeyPair, or initKey, must run before setSessionKey or
 * setPeerCertificate, because they read publicKey. generateSharedSecret combines the private key
 * with a peer public key, which can be read by parsePublicKey. kdfX963 then stretches that secret
 * with SHA-256, and getSharedInfo supplies the stored session bytes as sharedInfo. The crypto
 * helpers return an empty array or null on failure instead of throwing; only key generation
 * throws. The static block registers the BouncyCastle provider when the class loads.
 */
package com.huawei.wallet.digitalkey.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.KeyAgreement;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EncryptKeyDataUtil {
   public static final String TAG = "EncryptKeyDataUtil";

   /**
    * An empty array used only as the monitor for creating the singleton.
    */
   public static final byte[] LOCK = new byte[0];

   /**
    * volatile lets the double-checked locking in getInstance publish a fully constructed object.
    */
   public static volatile EncryptKeyDataUtil instance;

   /**
    * The key fields and sessionKey are shared mutable state of the singleton and are written
    * without locking.
    */
   public PublicKey publicKey;

   public PrivateKey privateKey;

   public byte[] sessionKey;

   /**
    * Sums the lengths first, then copies each array in order; for example, [1,2] and [3] give
    * [1,2,3]. A null argument throws NullPointerException.
    */
   public static byte[] concatBytes(byte[]... tmpbs) {
      int tmplen = 0;

      for (byte[] tmpb : tmpbs) {
         tmplen += tmpb.length;
      }

      byte[] resb = new byte[tmplen];
      int i = 0;

      for (byte[] tmpb : tmpbs) {
         System.arraycopy(tmpb, 0, resb, i, tmpb.length);
         i += tmpb.length;
      }

      return resb;
   }

   public static EncryptKeyDataUtil getInstance() {
      // The outer check skips the lock after the first creation; the inner check stops two racing
      // threads from each creating an instance.
      if (instance == null) {
         synchronized (LOCK) {
            if (instance == null) {
               instance = new EncryptKeyDataUtil();
            }
         }
      }

      return instance;
   }

   public byte[] generateSharedSecret(PrivateKey priKey, PublicKey pubKey) {
      try {
         KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
         agreement.init(priKey);
         agreement.doPhase(pubKey, true);
         return agreement.generateSecret();
      } catch (Exception e) {
         LogC.error("EncryptKeyDataUtil", "generateShS exception", false);
         return new byte[0];
      }
   }

   public PrivateKey getPrivateKey() {
      return this.privateKey;
   }

   public PublicKey getPublicKey() {
      return this.publicKey;
   }

   public byte[] getSessionKey() {
      return this.sessionKey;
   }

   /**
    * The KDF's sharedInfo is the same bytes as sessionKey.
    */
   public byte[] getSharedInfo() {
      return getSessionKey();
   }

   public void setPeerCertificate(String oemCertificate) {
      setSessionKey(oemCertificate);
   }

   public void setSessionKey(String oemCertificate) {
      // The bytes are this device's public key in hex followed by the peer's public key taken from
      // the Base64 certificate; a null publicKey means generateKeyPair has not run yet.
      this.sessionKey = HEXUtils.hexStringToBytes(CCCDigitalKeyUtil.publicKeyToHex(this.publicKey)
            + CCCDigitalKeyUtil.publicKeyToHex(CCCDigitalKeyUtil.cerBase64ToPublicKey(oemCertificate)));
   }

   public void generateKeyPair() throws NoSuchAlgorithmException, InvalidKeySpecException {
      KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC");
      keyGen.initialize(256);
      KeyPair keyPair = keyGen.generateKeyPair();
      // Re-decodes both keys through the EC KeyFactory, so the stored objects come from that
      // factory rather than from the generator.
      KeyFactory fact = KeyFactory.getInstance("EC");
      PKCS8EncodedKeySpec priKeySpec = new PKCS8EncodedKeySpec(keyPair.getPrivate().getEncoded());
      X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(keyPair.getPublic().getEncoded());
      this.publicKey = fact.generatePublic(pubKeySpec);
      this.privateKey = fact.generatePrivate(priKeySpec);
   }

   public void initKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
      generateKeyPair();
   }

   /**
    * An EC public key in X.509 form, given as hex or Base64 text; null when it cannot be read.
    */
   public PublicKey parsePublicKey(String key) {
      try {
         // Hex is chosen only for even-length hex text, so a string such as "ABCD", which is valid
         // in both forms, is read as hex.
         byte[] encoded = HEXUtils.isHexString(key) && key.length() % 2 == 0 ? HEXUtils.hexToBytes(key)
            : Base64.getDecoder().decode(key);
         return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
      } catch (Exception e) {
         LogC.error(TAG, "parsePublicKey exception", false);
         return null;
      }
   }

   public byte[] deriveKey(byte[] shareSecret, byte[] sharedInfo, int keyBitLen) {
      return kdfX963(shareSecret, sharedInfo, keyBitLen);
   }

   public byte[] kdfX963(byte[] shareSecret, byte[] sharedInfo, int keyBitLen) {
      // Each round adds one 32-byte SHA-256 block, so 512 bits gives two blocks (64 bytes) while
      // 384 returns an empty array; 0 passes the check and also yields an empty array.
      if (keyBitLen % 256 != 0) {
         LogC.error("EncryptKeyDataUtil", "The L must be multiple of 256 bits", false);
         return new byte[0];
      } else {
         try {
            // The 4-byte big-endian counter, starting at 1 and incremented per block, sits between
            // the secret and sharedInfo in each hashed input.
            byte[] finalCounter = new byte[]{0, 0, 0, 1};
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            int i = 0;

            for (int n = keyBitLen / 256; i < n; i++) {
               int counter = i + 1;
               finalCounter = new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16),
                  (byte) (counter >>> 8), (byte) counter};
               // Each block hashes the secret, the counter and sharedInfo, and the blocks are
               // appended in round order.
               baos.write(sha256.digest(concatBytes(shareSecret, finalCounter, sharedInfo)));
               sha256.reset();
            }

            return baos.toByteArray();
         } catch (Exception e) {
            LogC.error("EncryptKeyDataUtil", "x963KDF exception", false);
            return new byte[0];
         }
      }
   }

   static {
      // The check avoids adding a second BouncyCastle provider if one is already registered.
      if (Security.getProvider("BC") == null) {
         Security.addProvider(new BouncyCastleProvider());
      }
   }
}
