/*
 * Wraps one shared XdjaCryptoEx engine for SM2 signing, verification and encryption, SM3 hashing
 * and SM4 encryption. String-level methods turn text into UTF-8 bytes and decode keys and
 * signatures with Codec mode 2 or HexCodec. They then call the byte-level methods and encode the
 * result back. Each byte-level method calls sm2Init before any other engine call. Failures are
 * logged through LogUtil2 and turned into null, or false for verification, instead of being
 * thrown.
 */
package com.torderix.sdk.qrcode.crypto;

import com.ralvalor.alg.SM2PrivateKey;
import com.ralvalor.alg.SM2PublicKey;
import com.ralvalor.alg.SM2Signature;
import com.ralvalor.alg.XdjaCryptoEx;

import java.io.UnsupportedEncodingException;

public class Sm2Util {
    /**
     * Its UTF-8 bytes are the signer ID that sm2Sign passes to sm2SignBytes and sm2Verify passes
     * to verifyRaw. Changing it changes what both compute.
     */
    private static String userId = "1234567812345678";
    /**
     * A single engine instance is shared by every static method in this class.
     */
    private static XdjaCryptoEx cryptoEngine = new XdjaCryptoEx();

    public static String sm3Hex(String text) {
        try {
            // A null text throws here and is caught, giving null.
            byte[] bytes = text.getBytes("UTF-8");
            byte[] digest = sm3Digest(bytes);
            return HexCodec.encode(digest);
        } catch (Exception e) {
            LogUtil2.error("", e);
            return null;
        }
    }

    public static String sm2Encrypt(String text, String publicKey) {
        if (text != null && publicKey != null) {
            try {
                // The public key is decoded with Codec mode 2, and a null decode is rejected
                // before any engine call.
                byte[] keyBytes = Codec.decode(publicKey, 2);
                if (keyBytes == null) {
                    LogUtil2.error("invalid sm2 key");
                    return null;
                } else {
                    byte[] plain = text.getBytes("UTF-8");
                    byte[] encrypted = sm2EncryptBytes(plain, keyBytes);
                    if (encrypted == null) {
                        LogUtil2.error("sm2 public key encrypted failed");
                    }

                    return Codec.encode(encrypted, 2);
                }
            } catch (Exception e) {
                LogUtil2.error("", e);
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean sm2Verify(String text, String signature, String publicKey) {
        if (text != null && publicKey != null) {
            try {
                byte[] idBytes = userId.getBytes("UTF-8");
                byte[] data = text.getBytes("UTF-8");
                byte[] keyBytes = Codec.decode(publicKey, 2);
                // Any exception from decoding or verifying is caught and reported as false.
                byte[] signatureBytes = Codec.decode(signature, 2);
                return verifyRaw(data, signatureBytes, keyBytes, idBytes);
            } catch (Exception e) {
                LogUtil2.error("sm2 verify failed", e);
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean verifyRaw(byte[] data, byte[] signatureBytes, byte[] publicKey, byte[] id) {
        try {
            if (!cryptoEngine.sm2Init()) {
                LogUtil2.error("sm2 init失败");
                return false;
            } else {
                // Both conversions run before verification. A null key or signature array throws,
                // and the catch returns false.
                SM2PublicKey key = cryptoEngine.bytesToSm2PublicKey(publicKey, publicKey.length);
                SM2Signature signature = cryptoEngine.bytesToSm2Signature(signatureBytes);
                return cryptoEngine.sm2Verify(key, data, data.length, id, id.length, signature);
            }
        } catch (Exception e) {
            LogUtil2.error("sm2 verify failed", e);
            return false;
        }
    }

    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        CryptoUtils.fillRandom(bytes);
        return bytes;
    }

    public static byte[] sm3Digest(byte[] data) {
        try {
            if (!cryptoEngine.sm2Init()) {
                LogUtil2.error("sm2 init失败");
                return null;
            } else {
                // SM3 runs as init, update and final on the context array that sm3Init returns;
                // that array carries the hash state between the three calls. A null or false
                // result at any step returns null, never a partial digest.
                long[] context = cryptoEngine.sm3Init();
                if (context == null) {
                    LogUtil2.error("");
                    return null;
                } else if (!cryptoEngine.sm3Update(context, data, data.length)) {
                    LogUtil2.error("");
                    return null;
                } else {
                    byte[] digest = cryptoEngine.sm3Final(context);
                    if (digest == null) {
                        LogUtil2.error("");
                        return null;
                    } else {
                        return digest;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.error("", e);
            return null;
        }
    }

    public static byte[] sm2EncryptBytes(byte[] data, byte[] publicKey) {
        try {
            if (!cryptoEngine.sm2Init()) {
                LogUtil2.error("sm2 init失败");
                return null;
            } else {
                SM2PublicKey key = cryptoEngine.bytesToSm2PublicKey(publicKey, publicKey.length);
                if (key == null) {
                    LogUtil2.error("invalid sm2 public key");
                    return null;
                } else {
                    // Whatever the engine returns is passed back as is, including null.
                    return cryptoEngine.sm2Encrypt(key, data, data.length);
                }
            }
        } catch (Exception e) {
            LogUtil2.error("", e);
            return null;
        }
    }

    private static byte[] sm4Crypt(byte[] data, byte[] key, int mode, byte[] iv) {
        try {
            if (!cryptoEngine.sm2Init()) {
                LogUtil2.error("sm2 init失败");
                return null;
            } else {
                // Only the first 16 bytes of iv are copied into a fresh array, so a longer iv is
                // cut short. A shorter one throws from arraycopy, and the catch below returns
                // null.
                byte[] ivBytes = new byte[16];
                System.arraycopy(iv, 0, ivBytes, 0, 16);
                // mode comes from the caller: sm4Encrypt passes 1 and sm4Decrypt passes 0. The key
                // bytes are used exactly as given.
                return cryptoEngine.sm4PaddingCbc(data, mode, 0, data.length, key, ivBytes);
            }
        } catch (Exception e) {
            LogUtil2.error("", e);
            return null;
        }
    }

    public static byte[] sm2SignBytes(byte[] data, byte[] privateKey, byte[] id) {
        try {
            if (!cryptoEngine.sm2Init()) {
                LogUtil2.error("sm2 init失败");
                return null;
            } else {
                SM2PrivateKey key = cryptoEngine.bytesToSm2PrivateKey(privateKey);
                // The engine's sign call takes the public key too, so it is computed from the
                // private key here rather than supplied by callers.
                SM2PublicKey publicKey = cryptoEngine.calcSm2PublicKey(privateKey);
                SM2Signature signature = cryptoEngine.sm2Sign(publicKey, key, data, data.length, id, id.length);
                if (signature == null) {
                    LogUtil2.error("sm2 sign error");
                    return null;
                } else {
                    return cryptoEngine.sm2SignatureToBytes(signature);
                }
            }
        } catch (Exception e) {
            LogUtil2.error("sm2 sign failed", e);
            return null;
        }
    }

    public static String sm4Encrypt(String text, String key) {
        if (text != null && key != null) {
            byte[] keyBytes;
            byte[] plain;
            byte[] iv;
            try {
                // The key is the raw UTF-8 bytes of the key string, with no hashing or length
                // adjustment.
                keyBytes = key.getBytes("UTF-8");
                plain = text.getBytes("UTF-8");
                // A fresh random IV on each call means the same text encrypts differently each
                // time. The IV travels with the ciphertext.
                iv = randomBytes(16);
            } catch (Exception e) {
                LogUtil2.error("", e);
                return null;
            }

            byte[] encrypted = sm4Crypt(plain, keyBytes, 1, iv);
            if (encrypted == null) {
                LogUtil2.error("");
                return null;
            } else {
                // The output format is ivHex:cipherHex, which is what sm4Decrypt splits on the
                // colon.
                return HexCodec.encode(iv) + ":" + HexCodec.encode(encrypted);
            }
        } else {
            return null;
        }
    }

    public static String sm4Decrypt(String message, String key) {
        if (message != null && key != null) {
            // split drops trailing empty strings. So "abc:" gives one part and is rejected, and
            // "a:b:c" gives three parts and is rejected too.
            String[] parts = message.split(":");
            if (parts.length != 2) {
                LogUtil2.error("encrypted message format error");
                return null;
            } else if (parts[0].length() != 32) {
                LogUtil2.error("encrypted iv format error");
                return null;
            } else {
                byte[] keyBytes;
                byte[] encrypted;
                byte[] iv;
                try {
                    keyBytes = key.getBytes("UTF-8");
                    encrypted = HexCodec.decode(parts[1]);
                    iv = HexCodec.decode(parts[0]);
                } catch (Exception e) {
                    LogUtil2.error("", e);
                    return null;
                }

                // Decryption uses the same raw UTF-8 key bytes as sm4Encrypt, so both sides must
                // pass an identical key string.
                byte[] decrypted = sm4Crypt(encrypted, keyBytes, 0, iv);
                if (decrypted == null) {
                    LogUtil2.error("");
                    return null;
                } else {
                    try {
                        // The plaintext is read back as UTF-8, the charset sm4Encrypt encoded it
                        // with.
                        return new String(decrypted, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtil2.error("", e);
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
    }

    public static String sm2Sign(String text, String privateKey) {
        if (text != null && privateKey != null) {
            try {
                byte[] data = text.getBytes("UTF-8");
                // Mirrors the verify path: the private key is decoded with Codec mode 2, the
                // shared userId is the signer ID, and the signature is encoded back with the same
                // mode.
                byte[] keyBytes = Codec.decode(privateKey, 2);
                byte[] idBytes = userId.getBytes("UTF-8");
                byte[] signature = sm2SignBytes(data, keyBytes, idBytes);
                if (signature == null) {
                    LogUtil2.error("sm2 sign failed");
                    return null;
                } else {
                    return Codec.encode(signature, 2);
                }
            } catch (Exception e) {
                LogUtil2.error("sm2 verify failed", e);
                return null;
            }
        } else {
            return null;
        }
    }
}
