/*
 * Parameter set for the FFX Feistel construction: binary strings of 8 to 128 digits, any tweak
 * length, and an AES-based round function. The FFX code reads radix, length limits, split, round
 * count and round function through the getters. Each round call re-initialises the shared CBC
 * cipher with a zero IV and keeps only the last ciphertext block. That block then serves as a MAC
 * over the parameters, tweak, round index and half-block.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util.fpe;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class A2Parameters implements FFX.FFXParameters {
    Cipher cipher;
    IvParameterSpec ivSpec;
    /**
     * Splits n digits into a left half of about n/2; for n = 10 this gives 5.
     */
    final FFX.SplitFunction splitFunction = new FFX.SplitFunction() {
        @Override
        public int split(int n) {
            return Common.toInt(((double) n) / 2.0d);
        }
    };
    final FFX.RoundCounter roundCounter = new FFX.RoundCounter() {
        @Override
        public int rnds(int n) {
            // Shorter inputs get more rounds: n = 8 or 9 gives 36, 10–13 gives 30, 14–19 gives 24,
            // 20–31 gives 18 and 32–128 gives 12.
            if (n <= 7 || n >= 129) {
                throw new IllegalArgumentException("n must be in the range [8..128]: " + n);
            } else if (n <= 9) {
                return 36;
            } else {
                if (n <= 13) {
                    return 30;
                }
                if (n <= 19) {
                    return 24;
                }
                if (n <= 31) {
                    return 18;
                }
                return 12;
            }
        }
    };
    final FFX.RoundFunction roundFunction = new FFX.RoundFunction() {
        @Override
        public int[] F(SecretKey kk, int n, byte[] T, int i, int[] B) throws InvalidKeyException {
            int TLen = T.length;
            // n, split and round count are each packed into one byte, which fits because n is at
            // most 128.
            byte nQ = Common.toBytes(n, 1)[0];
            byte uQ = Common.toBytes(A2Parameters.this.splitFunction.split(n), 1)[0];
            byte rQ = Common.toBytes(A2Parameters.this.roundCounter.rnds(n), 1)[0];
            byte[] tQBytes = Common.toBytes(TLen, 8);
            // P is one fixed 16-byte block holding constants, n, split, round count and the tweak
            // length as 8 bytes.
            byte[] P = new byte[]{(byte) 0, (byte) 1, (byte) 2, (byte) 0, (byte) 2, nQ, uQ, rQ, tQBytes[7], tQBytes[6], tQBytes[5], tQBytes[4], tQBytes[3], tQBytes[2], tQBytes[1], tQBytes[0]};
            // zero padding so that the tweak block ends on a 16-byte boundary
            byte[] maxLenBytes = Common.toBytes(0, Common.mod((-TLen) - 9, 16));
            // The zero padding makes T + pad + 1 round byte + 8 bytes of B a multiple of 16, which
            // the NoPadding cipher requires; for an empty tweak the pad is 7 bytes, giving exactly
            // 16.
            byte[] Q = Common.concatenate(Common.concatenate(Common.concatenate(T, maxLenBytes), Common.toBytes(i, 1)),
                    Common.numberToBytes(Common.digitsToNumber(B, A2Parameters.this.getRadix()), 8));
            byte[] PQ = Common.concatenate(P, Q);
            byte[] R;
            try {
                A2Parameters.this.cipher.init(Cipher.ENCRYPT_MODE, kk, A2Parameters.this.ivSpec);
                byte[] ciphertext = A2Parameters.this.cipher.doFinal(PQ);
                // With a zero IV, the final CBC block acts as a MAC over all of PQ, so only those
                // 16 bytes are kept.
                R = Arrays.copyOfRange(ciphertext, ciphertext.length - 16, ciphertext.length);
                // Even rounds produce split(n) digits and odd rounds the remaining n - split(n),
                // matching the half being replaced.
                int m = i % 2 == 0 ? A2Parameters.this.splitFunction.split(n) : n - A2Parameters.this.splitFunction.split(n);
                int[] tmp = Common.numberToDigits(Common.bytesToNumber(R), 2, 128);
                // R is expanded to 128 binary digits, and the low m digits become the round
                // output.
                return Arrays.copyOfRange(tmp, 128 - m, 128);
            } catch (IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public boolean validKey(SecretKey kk) {
            // Only non-null keys reporting the algorithm name "AES" are accepted.
            if (kk == null) {
                return false;
            }
            if (!kk.getAlgorithm().equals("AES")) {
                return false;
            }
            return true;
        }
    };

    public A2Parameters() {
        try {
            // NoPadding is required because the round function builds input that is already
            // block-aligned.
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The all-zero IV is shared by every round call, which makes the CBC output a
            // deterministic MAC.
            this.ivSpec = new IvParameterSpec(new byte[16]);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getRadix() {
        return 2;
    }

    @Override
    public int getMaxLen() {
        // Together with getMinLen, this bounds n to the 8–128 range that the round counter
        // enforces.
        return 128;
    }

    @Override
    public int getMinLen() {
        return 8;
    }

    @Override
    public int getMaxTLen() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMinTLen() {
        return 0;
    }

    @Override
    public FFX.ArithmeticFunction getArithmeticFunction() {
        return FFX.getCharwiseArithmeticFunction(getRadix());
    }

    @Override
    public FFX.FeistelMethod getFeistelMethod() {
        return FFX.FeistelMethod.TWO;
    }

    @Override
    public FFX.SplitFunction getSplitter() {
        return this.splitFunction;
    }

    @Override
    public FFX.RoundCounter getRoundCounter() {
        return this.roundCounter;
    }

    @Override
    public FFX.RoundFunction getRoundFunction() {
        return this.roundFunction;
    }
}
