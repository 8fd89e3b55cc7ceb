package util.crypto.aes;

import util.security.crypto.ArrayCopier;
import util.crypto.core.check.ArrayWiper;
import util.crypto.core.check.ProviderCheck;
import util.core.crypto.engines.AesEngine;
import util.core.crypto.error.CipherDataException;
import util.core.crypto.error.DataLengthException;
import util.http.core.CipherException2;
import util.core.crypto.modes.CbcBlockCipher;
import util.crypto.padding.BufferedCipher;
import util.crypto.padding.Iso7816Padding;
import util.crypto.aead.ByteSource;
import util.crypto.aead.WrappedSource;
import util.http.cache.ProviderHolder;
import util.core.text.decode.CipherState;

/**
 * 封装 AES‑CBC 加解密流程的静态帮助类。
 *
 * <p>该类生成随机密钥/IV，并将底层引擎失败转换为 {@link CipherException2}。</p>
 */
public final class AesCipherHelper {
    // 两个交替更新的轮转计数器，其奇偶决定分支
    private static int index = 1;
    private static int mod;
    private static char[] s = {};

    public static byte[] encryptRange(byte[] key, int offset, int length, byte[] plainText, byte[] iv) throws CipherException2 {
        index = (mod + 63) % 128;
        if ((mod + 63) % 128 % 2 == 0) {
            ArrayWiper.isEmpty(key);
            throw null;
        } else if (ArrayWiper.isEmpty(key)) {
            throw new CipherException2(decode(true, new int[0], "").intern(), 10304);
        }

        byte[] cipherText = processRange(key, offset, length, iv, plainText, true);
        mod = (index + 115) % 128;
        return cipherText;
    }

    public static byte[] encrypt(byte[] key, byte[] plainText, byte[] iv) throws CipherException2 {
        mod = (index + 19) % 128;
        byte[] cipherText;
        if ((index + 19) % 128 % 2 != 0) {
            boolean empty = ArrayWiper.isEmpty(key);
            int unused = 6 / 0;
            if (!empty) {
                cipherText = encryptRange(key, 0, key.length, plainText, iv);
                index = (mod + 115) % 128;
                return cipherText;
            }
        } else if (!ArrayWiper.isEmpty(key)) {
            cipherText = encryptRange(key, 0, key.length, plainText, iv);
            index = (mod + 115) % 128;
            return cipherText;
        }

        throw new CipherException2(decode(true, new int[0], "").intern(), 10304);
    }

    public static byte[] decryptRange(byte[] key, int offset, int length, byte[] cipherText, byte[] iv) throws CipherException2 {
        mod = (index + 39) % 128;
        if ((index + 39) % 128 % 2 != 0) {
            ArrayWiper.isEmpty(key);
            throw null;
        } else if (ArrayWiper.isEmpty(key)) {
            throw new CipherException2(decode(true, new int[0], "").intern(), 10304);
        }

        byte[] plainText = processRange(key, offset, length, iv, cipherText, false);
        mod = (index + 63) % 128;
        return plainText;
    }

    public static byte[] randomKey() throws CipherException2 {
        mod = (index + 43) % 128;
        if ((index + 43) % 128 % 2 != 0) {
            randomBlock();
            throw null;
        } else {
            byte[] key = randomBlock();
            index = (mod + 87) % 128;
            return key;
        }
    }

    public static byte[] decrypt(byte[] key, byte[] cipherText, byte[] iv) throws CipherException2 {
        index = (mod + 105) % 128;
        if (ArrayWiper.isEmpty(key)) {
            throw new CipherException2(decode(true, new int[0], "").intern(), 10304);
        } else {
            byte[] plainText = decryptRange(key, 0, key.length, cipherText, iv);
            index = (mod + 25) % 128;
            return plainText;
        }
    }

    private static byte[] randomBlock() throws CipherException2 {
        index = (mod + 65) % 128;
        byte[] iv = new byte[16];
        ProviderHolder.getProvider().fill(iv);
        index = (mod + 5) % 128;
        return iv;
    }

    private static byte[] processRange(byte[] key, int offset, int length, byte[] iv, byte[] inputText, boolean encrypt) throws CipherException2 {
        mod = (index + 95) % 128;
        if ((index + 95) % 128 % 2 != 0) {
            ProviderCheck.isBlocked();
            throw null;
        } else if (ProviderCheck.isBlocked()) {
            throw new CipherException2(decode(false, new int[0], "").intern());
        }

        if (iv == null) {
            throw new CipherException2(decode(true, new int[0], "").intern(), 10305);
        } else if (!ArrayWiper.isEmpty(key) && !ArrayWiper.isEmpty(inputText)) {
            mod = (index + 67) % 128;
            if (length != 0 && offset + length <= key.length) {
                if (length != 16 && length != 24 && length != 32) {
                    throw new CipherException2(decode(false, new int[0], "").intern());
                } else if (iv.length != 16) {
                    throw new CipherException2(decode(true, new int[0], "").intern());
                } else {
                    Iso7816Padding padding = new Iso7816Padding();
                    BufferedCipher cipher = new BufferedCipher(new CbcBlockCipher(new AesEngine()), padding);
                    cipher.init(encrypt, new WrappedSource(new ByteSource(key, offset, length), iv));
                    byte[] output = new byte[cipher.getOutputSize(inputText.length)];
                    int bytesLen = cipher.processBytes(inputText, 0, inputText.length, output, 0);

                    byte[] token;
                    try {
                        int offset2 = cipher.doFinal(output, bytesLen);
                        token = ArrayCopier.copyRange(output, 0, bytesLen + offset2);
                    } catch (DataLengthException e) {
                        throw new CipherException2(decode(false, new int[0], "").intern(), 10201);
                    } catch (IllegalStateException e) {
                        throw new CipherException2(decode(false, new int[0], "").intern(), 10202);
                    } catch (CipherDataException e) {
                        throw new CipherException2(decode(false, new int[0], "").intern(), 10203);
                    }

                    index = (mod + 1) % 128;
                    if ((mod + 1) % 128 % 2 == 0) {
                        int unused = 82 / 0;
                    }

                    return token;
                }
            } else {
                throw new CipherException2(decode(true, new int[0], "").intern(), 10306);
            }
        } else {
            throw new CipherException2(decode(true, new int[0], "").intern(), 10306);
        }
    }

    private static byte[] fillRandomBytes(int size) throws CipherException2 {
        index = (mod + 47) % 128;
        byte[] result = new byte[size];
        ProviderHolder.getProvider().fill(result);
        index = (mod + 79) % 128;
        return result;
    }

    /** 按参数表从 {@link #s} 中取出一段字符并还原为字符串。 */
    private static String decode(boolean reverse, int[] params, String input) {
        try {
            byte[] paramBytes = (byte[]) (input != null ? input.getBytes("") : input);
            String result;
            synchronized (CipherState.lock) {
                int start = params[0];
                int length = params[1];
                int delta = params[2];
                int offset = params[3];
                char[] source = s;
                char[] transformed = new char[length];
                System.arraycopy(source, start, transformed, 0, length);
                if (paramBytes != null) {
                    char[] deltaOut = new char[length];
                    CipherState.cursor = 0;

                    for (char prev = 0; CipherState.cursor < length; ++CipherState.cursor) {
                        if (paramBytes[CipherState.cursor] == 1) {
                            deltaOut[CipherState.cursor] = (char) ((transformed[CipherState.cursor] << 1) + 1 - prev);
                        } else {
                            deltaOut[CipherState.cursor] = (char) ((transformed[CipherState.cursor] << 1) - prev);
                        }

                        prev = deltaOut[CipherState.cursor];
                    }

                    transformed = deltaOut;
                }

                if (offset > 0) {
                    char[] rotate = new char[length];
                    System.arraycopy(transformed, 0, rotate, 0, length);
                    System.arraycopy(rotate, 0, transformed, length - offset, offset);
                    System.arraycopy(rotate, offset, transformed, 0, length - offset);
                }

                if (reverse) {
                    char[] reversed = new char[length];
                    CipherState.cursor = 0;

                    while (CipherState.cursor < length) {
                        reversed[CipherState.cursor] = transformed[length - CipherState.cursor - 1];
                        ++CipherState.cursor;
                    }

                    transformed = reversed;
                }

                if (delta > 0) {
                    CipherState.cursor = 0;

                    while (CipherState.cursor < length) {
                        transformed[CipherState.cursor] = (char) (transformed[CipherState.cursor] - params[2]);
                        ++CipherState.cursor;
                    }
                }

                result = new String(transformed);
            }

            return result;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public static byte[] blankBlock() {
        index = (mod + 31) % 128;
        byte[] block;
        if ((mod + 31) % 128 % 2 == 0) {
            block = newBlock();
            int unused = 86 / 0;
        } else {
            block = newBlock();
        }

        index = (mod + 47) % 128;
        return block;
    }

    public static byte[] randomBytes(int size) throws CipherException2 {
        index = (mod + 121) % 128;
        byte[] result = fillRandomBytes(size);
        index = (mod + 1) % 128;
        if ((mod + 1) % 128 % 2 == 0) {
            throw null;
        } else {
            return result;
        }
    }

    private static byte[] newBlock() {
        mod = (index + 73) % 128;
        return new byte[(index + 73) % 128 % 2 != 0 ? 84 : 16];
    }

    // 不声明受检异常而原样抛出任意 Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
