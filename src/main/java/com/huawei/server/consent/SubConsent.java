/*
 * Keeps sixteen option flags as characters and converts them to and from a code string of at most
 * sixteen characters.
 */
package com.huawei.server.consent;

import com.huawei.wallet.commonbase.log.LogC;

public class SubConsent {
    public static final char CHAR_OFF = '0';
    public static final char CHAR_ON = '1';
    public static final char CHAR_UNKNOWN = '2';
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int MAX_LENGTH = 16;
    public static final String TAG = "SubConsent";
    // One flag character per sub-consent option: '0' off, '1' on, '2' not set
    public char[] bits = new char[16];

    public boolean isOption0() {
        return this.bits[0] == '1';
    }

    public boolean isOption1() {
        return this.bits[1] == '1';
    }

    public boolean isOption2() {
        return this.bits[2] == '1';
    }

    public boolean isOption3() {
        return this.bits[3] == '1';
    }

    /**
     * Mutates bits, turning every char other than '0' or '1' into '2' before the string is built.
     * A fresh object gives sixteen '2's, and after setOption1(true) it gives "2122222222222222".
     */
    public String toCode() {
        for (int i = 0; i < 16; i++) {
            if (this.bits[i] != '0' && this.bits[i] != '1') {
                this.bits[i] = CHAR_UNKNOWN;
            }
        }
        LogC.debugWithFlag(TAG, "getSubConsent : " + String.valueOf(this.bits), false);
        return String.valueOf(this.bits);
    }

    /**
     * Each option setter returns this, so calls can be chained.
     */
    public SubConsent setOption0(boolean enable) {
        this.bits[0] = enable ? '1' : '0';
        return this;
    }

    public SubConsent setOption1(boolean enable) {
        this.bits[1] = enable ? '1' : '0';
        return this;
    }

    public SubConsent setOption2(boolean enable) {
        this.bits[2] = enable ? '1' : '0';
        return this;
    }

    public SubConsent setOption3(boolean enable) {
        this.bits[3] = enable ? '1' : '0';
        return this;
    }

    /**
     * A null or empty code leaves bits as they were. A code of up to 16 chars overwrites only its
     * own positions, so "10" sets options 0 and 1 and keeps the rest. A longer code replaces the
     * array with its first 16 chars.
     */
    public SubConsent setCode(String code) {
        if (code != null && code.length() > 0) {
            if (code.length() <= 16) {
                char[] chars = code.toCharArray();
                for (int i = 0; i < this.bits.length && i < chars.length; i++) {
                    this.bits[i] = chars[i];
                }
            } else {
                this.bits = code.substring(0, 16).toCharArray();
            }
            LogC.debugWithFlag(TAG, "setSubConsent : " + String.valueOf(this.bits), false);
        }
        return this;
    }
}
