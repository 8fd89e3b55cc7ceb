// Stand-in for cn.com.melrevik.FM_Exception (the partner's transit-card TSM SDK): the SDK's base
// exception. getChars is the SDK's hidden-string decoder: hidden strings stay hidden, so the text
// is handed back undecoded.
package cn.com.melrevik;

public class FM_Exception extends Exception {
    private static final long serialVersionUID = 1L;

    public FM_Exception(String msg) {
        super(msg);
    }

    public static String getChars(int a, int b, String text) {
        return text;
    }
}
