package com.valdenix.hcesdk.api;

public class ChekcLUKResult {
    private static final String defaultLukSecret;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // XOR each character with a key that repeats every seven positions
        for (int i = 0; length > i; i++) {
            chars[i] ^= (i % 7 != 0) ? (i % 7 == 1) ? 87 : (i % 7 == 2) ? 82 : (i % 7 == 3) ? 58 : (i % 7 == 4) ? 91 : (i % 7 == 5) ? 59 : 125 : 125;
        }
        defaultLukSecret = new String(chars).intern();
    }

    private boolean needReplenishTokenLUK = false;

    private String lukSecret = defaultLukSecret;

    public String getLukSecret() {
        return lukSecret;
    }

    public boolean getNeedReplenishTokenLUK() {
        return needReplenishTokenLUK;
    }

    public void setLukSecret(String lukSecret) {
        this.lukSecret = lukSecret;
    }

    public void setNeedReplenishTokenLUK(boolean needReplenishTokenLUK) {
        this.needReplenishTokenLUK = needReplenishTokenLUK;
    }
}
