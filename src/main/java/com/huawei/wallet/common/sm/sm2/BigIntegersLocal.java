/*
 * Converts BigInteger values to unsigned byte arrays of a fixed length, and draws random
 * non-negative integers of a given bit length from a SecureRandom the caller passes in.
 */
package com.huawei.wallet.common.sm.sm2;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class BigIntegersLocal
{
    public static final BigInteger ZERO = BigInteger.valueOf(0);
    
    // 将大整数转为指定长度的无符号字节数组，不足时高位补0
    public static byte[] toFixedLengthByteArray(int length, BigInteger value) {
        byte[] bytes = value.toByteArray();
        if(bytes.length == length) {
            return bytes;
        } else {
            byte offset = 0;
            // toByteArray adds a leading 0 sign byte when a positive value's top bit is set, so
            // this skips it. For example, 255 gives bytes 00 FF: with length 1 the result is FF,
            // and with length 4 it is 00 00 00 FF.
            if(bytes[0] == 0) {
                offset = 1;
            }
            int count = bytes.length - offset;
            if(count > length) {
                throw new IllegalArgumentException("standard length exceeded for value");
            } else {
                byte[] result = new byte[length];
                System.arraycopy(bytes, offset, result, length - count, count);
                return result;
            }
        }
    }
    
    public static byte[] randomBits(int lengthOfBit, SecureRandom output) throws IllegalArgumentException
    {
        if (lengthOfBit < 1) {
            throw new IllegalArgumentException("lengthOfBit must be at least 1");
        }
        byte[] randomBytes = new byte[(lengthOfBit + 7) / 8];
        output.nextBytes(randomBytes);
        // The bits in the first byte above lengthOfBit are masked off. For 10 bits, 2 bytes are
        // drawn, extraBits is 6 and the mask 255 >>> 6 is 3.
        int extraBits = 8 * randomBytes.length - lengthOfBit;
        randomBytes[0] = (byte)(randomBytes[0] & 255 >>> extraBits);
        return randomBytes;
    }
    
    public static BigInteger randomBigInteger(int lengthOfBit, SecureRandom random) {
        return new BigInteger(1, randomBits(lengthOfBit, random));
    }
}
