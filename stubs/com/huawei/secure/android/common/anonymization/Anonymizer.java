/*
 * Stand-in for the platform vendor's secure-utility library: masks personal data with '*'
 * before it is logged, reported or shown as collected. Null gives "".
 */
package com.huawei.secure.android.common.anonymization;

public final class Anonymizer {
    private Anonymizer() {
    }

    /** Keeps the first head and the last tail characters and masks the rest. */
    public static String d(String str, int head, int tail) {
        if (str == null) {
            return "";
        }
        int len = str.length();
        int keepHead = Math.max(head, 0);
        int keepTail = Math.max(tail, 0);
        if (keepHead + keepTail >= len) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, keepHead));
        for (int i = keepHead; i < len - keepTail; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(len - keepTail)).toString();
    }

    private static int len(String str) {
        return str == null ? 0 : str.length();
    }

    /** An account or other identifier: the middle half is masked. */
    public static String a(String str) {
        return d(str, len(str) / 4, len(str) / 4);
    }

    /** A bank card number: the first 6 and last 4 digits stay; a short one is masked like a(). */
    public static String b(String str) {
        return len(str) >= 14 ? d(str, 6, 4) : a(str);
    }

    /** A device or student identifier: at most the last 4 characters stay. */
    public static String g(String str) {
        return d(str, 0, Math.min(4, len(str) / 3));
    }

    /** A network address: the second half is masked. */
    public static String h(String str) {
        return d(str, len(str) / 2, 0);
    }

    /** A person's name: only the last character stays, and only when there are two or more. */
    public static String l(String str) {
        return d(str, 0, len(str) >= 2 ? 1 : 0);
    }

    /** A phone number: the first 3 and last 4 digits stay; a short one is masked like a(). */
    public static String m(String str) {
        return len(str) >= 11 ? d(str, 3, 4) : a(str);
    }
}
