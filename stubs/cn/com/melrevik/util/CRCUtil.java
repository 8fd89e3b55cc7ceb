// Stand-in for cn.com.melrevik.util.CRCUtil (the partner's transit-card TSM SDK). replace is the
// SDK's hidden-string decoder: hidden strings stay hidden, so the text is handed back undecoded.
package cn.com.melrevik.util;

public final class CRCUtil {
    private CRCUtil() {
    }

    public static String replace(int a, String text) {
        return text;
    }
}
