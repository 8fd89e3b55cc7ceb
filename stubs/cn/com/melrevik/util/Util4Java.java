// Stand-in for cn.com.melrevik.util.Util4Java (the partner's transit-card TSM SDK): small helpers.
// startsWith is the SDK's hidden-string decoder: the text is handed back undecoded.
package cn.com.melrevik.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Util4Java {
    private Util4Java() {
    }

    public static String startsWith(String text, int a, int b) {
        return text;
    }

    public static String getExceptionInfo(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static int String2Int(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
