// Stand-in for cn.com.melrevik.util.FM_Utils (the partner's transit-card TSM SDK). toString is the
// SDK's hidden-string decoder: hidden strings stay hidden, so the text is handed back undecoded.
package cn.com.melrevik.util;

public final class FM_Utils {
    private FM_Utils() {
    }

    public static String toString(int a, int b, String text) {
        return text;
    }
}
