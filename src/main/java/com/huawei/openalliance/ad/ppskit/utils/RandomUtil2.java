/*
 * Random value helpers built on SecureRandom and Random.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtil2 {

    public static final int RADIX = 10;

    public static int getRandomInt(int from, int to) {
        if (from == to) {
            return to;
        }

        // swap so that "from" holds the larger bound; the result is inclusive of both bounds
        if (to > from) {
            int t = to;
            to = from;
            from = t;
        }
        SecureRandom random = new SecureRandom();
        // With bounds 3 and 7 in either order, to is 3 and from is 7, so nextInt(5) + 3 yields 3
        // through 7.
        return random.nextInt((from - to) + 1) + to;
    }

    public static long getRandom(int maxRange) {
        Random random = new Random();
        // maxRange must be positive, since Random.nextInt throws IllegalArgumentException
        // otherwise.
        return random.nextInt(maxRange);
    }

    /**
     * Digits may start with zero; a length of zero or less gives an empty string.
     */
    public static String getRandomDigits(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(random.nextInt(RADIX));
        }
        return builder.toString();
    }
}
