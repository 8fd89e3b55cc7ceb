// Stand-in for cn.com.melrevik.util.FM_Int (the partner's transit-card TSM SDK). split is the SDK's
// hidden-string decoder: hidden strings stay hidden, so the text is handed back undecoded.
package cn.com.melrevik.util;

public final class FM_Int {
    private FM_Int() {
    }

    public static String split(int a, String text) {
        return text;
    }
}
