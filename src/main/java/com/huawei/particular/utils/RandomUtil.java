/*
 * Shared SecureRandom helpers that return uniform values in [0, max); randomInt requires max to be
 * positive.
 */
package com.huawei.particular.utils;

import java.security.SecureRandom;

public class RandomUtil {

    public static final SecureRandom random = new SecureRandom();

    public static int randomInt(int max) {
        return random.nextInt(max);
    }

    public static float randomFloat(float max) {
        return random.nextFloat() * max;
    }
}
