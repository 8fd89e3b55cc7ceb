// Stand-in for com.garrador.utils.StringUtils (the partner's face-liveness SDK): text helpers.
package com.garrador.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotNull(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isStrEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** "1,2,3" gives {1, 2, 3}; non-digits are skipped. */
    public static int[] stringToInts(String text) {
        if (text == null) {
            return new int[0];
        }
        String[] parts = text.split("[^0-9]+");
        int[] out = new int[parts.length];
        int n = 0;
        for (String p : parts) {
            if (!p.isEmpty()) {
                out[n++] = Integer.parseInt(p);
            }
        }
        return java.util.Arrays.copyOf(out, n);
    }
}
