/*
 * Encrypts and decrypts a string of digits in a fixed radix into another string of the same length
 * and radix. It uses a ten-round Feistel network whose round function is built from AES through
 * Ciphers. The digits are split into a left part of floor(n/2) and a right part. Each round
 * derives a number from the key, a 16-byte header, the tweak, the round index and one half, then
 * adds it to the other half (encrypt) or subtracts it (decrypt) modulo radix to the part length,
 * and swaps the halves. Decrypt replays rounds 9 down to 0, so it undoes encrypt only with the
 * same key, tweak and radix.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util.fpe;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

public class FF1 {
    /**
     * Each FF1 owns one Ciphers, so calls on the same instance reuse its cipher objects.
     */
    public final Ciphers ciphers;
    public final int maxTweakLength;
    public final int radix;

    /**
     * The radix is limited to 2..65536 and the tweak length to 0..4096. Both are checked here
     * once, not on every call.
     */
    public FF1(int radix, int maxTweakLength) {
        if (radix < 2 || radix > 65536) {
            throw new IllegalArgumentException("radix must be in the range [2..65536]: " + radix);
        } else if (maxTweakLength < 0 || maxTweakLength > 4096) {
            throw new IllegalArgumentException("maxLenOfTweak must be in the range [0..4096]: " + maxTweakLength);
        } else {
            this.radix = radix;
            this.maxTweakLength = maxTweakLength;
            this.ciphers = new Ciphers();
        }
    }

    /**
     * Needs the same key, tweak and radix as the encryption that produced the numerals.
     */
    public int[] decrypt(SecretKey secretKey, byte[] tweak, int[] numerals) throws InvalidKeyException {
        validateInputs(secretKey, tweak, numerals);
        validateIntsLength(numerals);
        int length = numerals.length;
        int tweakLength = tweak.length;
        int leftLength = Common.floor(length / 2.0d);
        int rightLength = length - leftLength;
        int[] left = Arrays.copyOfRange(numerals, 0, leftLength);
        int[] right = Arrays.copyOfRange(numerals, leftLength, length);
        // The number of bytes that can hold any right-part value. For radix 10 and 16 digits, 8 ×
        // log2 10 ≈ 26.6 rounds up to 27 bits, which gives 4 bytes.
        int byteCount = Common.ceiling(Common.ceiling(((double) rightLength) * Common.log2(this.radix)) / 8.0d);
        // Rounds byteCount up to a multiple of 4 and adds 4, so 4 bytes become 8 and 13 bytes
        // become 20.
        int prfLength = (Common.ceiling(((double) byteCount) / 4.0d) * 4) + 4;
        byte[] radixBytes = Common.intToBytes(this.radix, 3);
        byte[] lengthBytes = Common.intToBytes(length, 4);
        byte[] tweakLengthBytes = Common.intToBytes(tweakLength, 4);
        byte radixByte0 = radixBytes[0];
        byte radixByte1 = radixBytes[1];
        byte radixByte2 = radixBytes[2];
        byte leftLengthByte = (byte) (Common.mod(leftLength, 256) & 255);
        byte lengthByte0 = lengthBytes[0];
        byte lengthByte1 = lengthBytes[1];
        byte lengthByte2 = lengthBytes[2];
        byte lengthByte3 = lengthBytes[3];
        byte tweakLengthByte0 = tweakLengthBytes[0];
        byte tweakLengthByte1 = tweakLengthBytes[1];
        byte tweakLengthByte2 = tweakLengthBytes[2];
        byte tweakLengthByte3 = tweakLengthBytes[3];
        // Fixed header block P
        byte[] header = new byte[16];
        header[0] = 1;
        header[1] = 2;
        header[2] = 1;
        header[3] = radixByte0;
        header[4] = radixByte1;
        header[5] = radixByte2;
        header[6] = 10;
        header[7] = leftLengthByte;
        header[8] = lengthByte0;
        header[9] = lengthByte1;
        header[10] = lengthByte2;
        header[11] = lengthByte3;
        header[12] = tweakLengthByte0;
        header[13] = tweakLengthByte1;
        header[14] = tweakLengthByte2;
        header[15] = tweakLengthByte3;
        // Feistel rounds run in reverse order
        int round = 9;
        while (round >= 0) {
            // The zero-byte padding makes tweak, padding, round byte and number add up to a
            // multiple of 16, which the CBC call needs. An empty tweak with byteCount 4 gives 11
            // padding bytes and a 16-byte block.
            byte[] padding = Common.intToBytes(0, Common.mod((-tweakLength) - byteCount - 1, 16));
            byte[] roundInput = Common.concatenate(Common.concatenate(Common.concatenate(tweak, padding), Common.intToBytes(round, 1)), Common.bigIntToBytes(Common.numRadix(left, this.radix), byteCount));
            byte[] prfBlock = this.ciphers.encryptCbcZeroIv(secretKey, Common.concatenate(header, roundInput));
            byte[] prfOutput = prfBlock;
            // Runs only when prfLength exceeds 16. For radix 10, a right part of 29 digits gives
            // byteCount 13 and prfLength 20, so one extra block is encrypted.
            for (int block = 1; block <= Common.ceiling(((double) prfLength) / 16.0d) - 1; block++) {
                prfOutput = Common.concatenate(prfOutput, this.ciphers.encryptEcb(secretKey, Common.xor(prfBlock, Common.intToBytes(block, 16))));
            }
            // Rounds with an even index produce a result of the left-part length and odd rounds
            // one of the right-part length, which keeps both halves the same size from round to
            // round.
            int partLength = round % 2 == 0 ? leftLength : rightLength;
            // Subtracting the same round value that encrypt added, modulo radix to the part
            // length, restores the half before that round. The value is then written back as
            // exactly partLength digits.
            int[] result = Common.str(Common.modBigInteger(Common.numRadix(right, this.radix).subtract(Common.num(Arrays.copyOf(prfOutput, prfLength))), BigInteger.valueOf((long) this.radix).pow(partLength)), this.radix, partLength);
            round--;
            int[] previousLeft = left;
            left = result;
            // The swap mirrors encrypt's swap in reverse, so after round 0 the halves are back in
            // their first order.
            right = previousLeft;
        }
        return Common.concatenateInts(left, right);
    }

    /**
     * Runs rounds 0 to 9. Each round reads the right half, adds the round value to the left half,
     * and moves the sum to the right.
     */
    public int[] encrypt(SecretKey secretKey, byte[] tweak, int[] numerals) throws InvalidKeyException {
        validateInputs(secretKey, tweak, numerals);
        validateIntsLengthDetailed(numerals);
        int length = numerals.length;
        int tweakLength = tweak.length;
        int leftLength = Common.floor(length / 2.0d);
        int rightLength = length - leftLength;
        int[] left = Arrays.copyOfRange(numerals, 0, leftLength);
        int[] right = Arrays.copyOfRange(numerals, leftLength, length);
        int byteCount = Common.ceiling(Common.ceiling(((double) rightLength) * Common.log2(this.radix)) / 8.0d);
        int prfLength = (Common.ceiling(((double) byteCount) / 4.0d) * 4) + 4;
        byte[] radixBytes = Common.intToBytes(this.radix, 3);
        byte[] lengthBytes = Common.intToBytes(length, 4);
        byte[] tweakLengthBytes = Common.intToBytes(tweakLength, 4);
        byte[] header = {1, 2, 1, radixBytes[0], radixBytes[1], radixBytes[2], 10, (byte) (Common.mod(leftLength, 256) & 255), lengthBytes[0], lengthBytes[1], lengthBytes[2], lengthBytes[3], tweakLengthBytes[0], tweakLengthBytes[1], tweakLengthBytes[2], tweakLengthBytes[3]};
        for (int round = 0; round < 10; round++) {
            byte[] padding = Common.intToBytes(0, Common.mod((-tweakLength) - byteCount - 1, 16));
            byte[] roundInput = Common.concatenate(Common.concatenate(Common.concatenate(tweak, padding), Common.intToBytes(round, 1)), Common.bigIntToBytes(Common.numRadix(right, this.radix), byteCount));
            // Because header and round input always fill whole 16-byte blocks, this CBC-MAC gives
            // the same block as decrypt's encryptCbcZeroIv.
            byte[] prfBlock = this.ciphers.cbcMac(secretKey, Common.concatenate(header, roundInput));
            byte[] prfOutput = prfBlock;
            for (int block = 1; block <= Common.ceiling(((double) prfLength) / 16.0d) - 1; block++) {
                prfOutput = Common.concatenate(prfOutput, this.ciphers.encryptEcb(secretKey, Common.xor(prfBlock, Common.intToBytes(block, 16))));
            }
            int partLength = round % 2 == 0 ? leftLength : rightLength;
            // For radix 10 and 16 digits, round 0 adds the first 8 bytes of the round output, read
            // as a number, to the left half and keeps the result modulo 10^8 as 8 digits.
            int[] result = Common.str(Common.modBigInteger(Common.numRadix(left, this.radix).add(Common.num(Arrays.copyOf(prfOutput, prfLength))), BigInteger.valueOf((long) this.radix).pow(partLength)), this.radix, partLength);
            int[] previousRight = right;
            right = result;
            left = previousRight;
        }
        return Common.concatenateInts(left, right);
    }

    /**
     * Accepts 2 to 4096 numerals with radix^length of at least 100. For radix 10 that means 2
     * digits or more, and for radix 2 it means 7 digits or more, since 2^6 = 64 is too small.
     */
    public final void validateIntsLength(int[] numerals) {
        if (numerals.length < 2 || numerals.length > 4096) {
            throw new IllegalArgumentException("The length of ints is not within the permitted range of 2..4096: " + numerals.length);
        } else if (Math.pow((double) this.radix, (double) numerals.length) < 100.0d) {
            throw new IllegalArgumentException("The length of ints must be such that radix ^ length > 100");
        }
    }

    public final void validateIntsLengthDetailed(int[] numerals) {
        if (numerals.length < 2 || numerals.length > 4096) {
            throw new IllegalArgumentException("The length of ints is not within the permitted range of 2..4096: " + numerals.length);
        } else if (Math.pow((double) this.radix, (double) numerals.length) < 100.0d) {
            throw new IllegalArgumentException("The length of ints must be such that radix ^ length > 100 (radix ^ length =" + Math.pow((double) this.radix, (double) numerals.length));
        }
    }

    /**
     * An empty tweak passes, because only the upper bound is checked. This method does not check
     * whether each numeral is below the radix.
     */
    public final void validateInputs(SecretKey secretKey, byte[] tweak, int[] numerals) throws InvalidKeyException {
        if (secretKey == null) {
            throw new NullPointerException("key must not be null");
        } else if (!secretKey.getAlgorithm().equals("AES")) {
            throw new InvalidKeyException("key must be an AES key");
        } else if (tweak == null) {
            throw new NullPointerException("bytes must not be null");
        } else if (tweak.length > this.maxTweakLength) {
            throw new IllegalArgumentException("The length of bytes is not within the permitted range of 1.." + this.maxTweakLength + ": " + tweak.length);
        } else if (numerals == null) {
            throw new NullPointerException("ints must not be null");
        }
    }
}
