// Stand-in for cn.com.melrevik.util.FM_Long (the partner's transit-card TSM SDK). subSequence is
// the SDK's hidden-string decoder: hidden strings stay hidden, so the text is handed back
// undecoded.
package cn.com.melrevik.util;

public final class FM_Long {
    private FM_Long() {
    }

    public static String subSequence(String text, int a) {
        return text;
    }
}
