package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import util.internal.codec.state.CipherState;
import util.internal.codec.state.DecodeState3;
import util.logging.SecureLogger;
import util.codec2.Logger2;

/**
 * Contain data of wallet account.
 */
public final class WalletAccountData {

    /** Wallet account ID */
    private String accountId;

    /** Name associated with the wallet account */
    private String name;

    /** E-Mail related to Wallet account */
    private String email;

    private Address address;

    public WalletAccountData(final String accountId) {
        this.accountId = accountId;
    }

    /**
     * Decodes an obfuscated string from the character table: optional bit correction,
     * rotation, reversal and shift, driven by {@code params} (offset, length, shift, rotation).
     */
    private static String decode(boolean reverse, int[] params, String bitString) {
        try {
            byte[] bits = bitString != null ? bitString.getBytes("") : null;
            String result;
            synchronized (CipherState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = charTable;
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (bits != null) {
                    char[] decoded = new char[length];
                    CipherState.index = 0;
                    char previous = '\0';
                    while (CipherState.index < length) {
                        int index = CipherState.index;
                        if (bits[index] == 1) {
                            decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                        } else {
                            decoded[index] = (char) ((chars[index] << 1) - previous);
                        }
                        previous = decoded[index];
                        CipherState.index = index + 1;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    CipherState.index = 0;
                    while (CipherState.index < length) {
                        int index = CipherState.index;
                        reversed[index] = chars[length - index - 1];
                        CipherState.index = index + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    CipherState.index = 0;
                    while (CipherState.index < length) {
                        int index = CipherState.index;
                        chars[index] -= shift;
                        CipherState.index = index + 1;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Decodes an obfuscated string by XOR with the position-dependent key. */
    private static String decodeXor(String str, int key) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (DecodeState3.lock) {
            DecodeState3.key = key;
            char[] result = new char[chars.length];
            DecodeState3.index = 0;
            while (DecodeState3.index < chars.length) {
                int index = DecodeState3.index;
                result[index] = (char) (chars[index] ^ DecodeState3.key * index ^ xorKey);
                DecodeState3.index++;
            }
            return new String(result);
        }
    }

    public String getAccountId() {
        callIndex = (callCounter + 31) % 128;
        Logger2.log(decode(false, new int[]{}, "").intern(), decode(true, new int[]{}, "").intern());
        SecureLogger.logDebug(decodeXor("", TextUtils.getOffsetAfter("", 0) + 61781).intern(),
                decodeXor("", 53017 - TextUtils.getOffsetAfter("", 0)).intern());
        String str = this.accountId;
        callCounter = (callIndex + 103) % 128;
        return str;
    }

    public Address getAddress() {
        callIndex = (callCounter + 13) % 128;
        Logger2.log(decode(false, new int[]{}, "").intern(), decode(false, new int[]{}, "").intern());
        SecureLogger.logDebug(decodeXor("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 61781).intern(),
                decode(false, new int[]{}, "").intern());
        Address address = this.address;
        callIndex = (callCounter + 61) % 128;
        return address;
    }

    public String getEmail() {
        callIndex = (callCounter + 31) % 128;
        Logger2.log(decode(false, new int[]{}, "").intern(), decode(false, new int[]{}, "").intern());
        SecureLogger.logDebug(decodeXor("", 61781 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(),
                decode(true, new int[]{}, "").intern());
        String str = this.email;
        callIndex = (callCounter + 17) % 128;
        return str;
    }

    public String getName() {
        callCounter = (callIndex + 55) % 128;
        Logger2.log(decode(false, new int[]{}, "").intern(),
                decodeXor("", 14478 - TextUtils.indexOf("", '0')).intern());
        SecureLogger.logDebug(decodeXor("", TextUtils.indexOf("", "", 0, 0) + 61781).intern(),
                decode(true, new int[]{}, "").intern());
        String str = this.name;
        int next = callIndex + 89;
        callCounter = next % 128;
        if (next % 2 == 0) {
            int check = 71 / 0;
        }
        return str;
    }

    public void setAccountId(String str) {
        int counter = callCounter;
        this.accountId = str;
        int next = counter + 63;
        callIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public void setAddress(Address address) {
        int counter = callCounter;
        this.address = address;
        callIndex = (counter + 5) % 128;
    }

    public void setEmail(String str) {
        int index = callIndex = (callCounter + 35) % 128;
        this.email = str;
        callCounter = (index + 29) % 128;
    }

    public void setName(String str) {
        int next = callCounter + 93;
        callIndex = next % 128;
        int parity = next % 2;
        this.name = str;
        if (parity != 0) {
            int check = 80 / 0;
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static int callCounter = 1;
    private static int callIndex;
    private static char[] charTable = {};
    private static long xorKey = -4745912335168478774L;

}
