// Stand-in for cn.com.melrevik.util.BCCUtil (the partner's transit-card TSM SDK). equals is the
// SDK's hidden-string decoder: hidden strings stay hidden, so the text is handed back undecoded.
package cn.com.melrevik.util;

public final class BCCUtil {
    private BCCUtil() {
    }

    public static String equals(String text, int a, int b) {
        return text;
    }
}
