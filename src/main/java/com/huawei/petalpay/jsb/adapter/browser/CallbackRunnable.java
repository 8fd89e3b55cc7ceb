/*
 * Delivers one native result back to the page. When run, it builds a JavaScript call on the
 * petalpay_jssdk object with the escaped callback name, the raw result and a success code of 0,
 * then evaluates that call in the bridge's WebView.
 */
package com.huawei.petalpay.jsb.adapter.browser;

import com.huawei.petaljsbsdk.util.LogC;

import java.util.Locale;

/**
 * CallbackRunnable
 */
public class CallbackRunnable implements Runnable {

    public final String callback;

    private static final String TAG = "petalpay_wvadapter";

    /**
     * The callback name and the code sit inside single quotes, but the result is inserted bare, so
     * it must already be a valid JavaScript expression such as a JSON literal.
     */
    private static final String EVENT_JSB_FORMAT = "javascript:%s.callback('%s',%s,'%s')";

    private static final int SUCCESS_CODE = 0;

    public final String result;

    public final JSBBridge bridge;

    public CallbackRunnable(JSBBridge bridge, final String callback, final String result) {
        this.bridge = bridge;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        final String host = "petalpay_jssdk";
        String script = String
                .format(Locale.ENGLISH, EVENT_JSB_FORMAT, host, escapeJsString(callback), result, SUCCESS_CODE);
        LogC.d(TAG, "script: " + script, false);
        bridge.webView.evaluateJavascript(script, null);
    }

    /**
     * Escapes backslash, both quote kinds, control characters and the U+2028/U+2029 separators, so
     * the callback name cannot close its quoted literal or break the script line.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.ENGLISH, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
