package util.payload;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import util.core.common.strings.DecodeState;
import util.transport.api.ProtocolException2;

import java.util.Map;

public final class RequestHeaders extends BaseRequest2 {
    private static int branchCounter = 1;
    private static int branchResult;
    private static int charOffset = 190;
    private String value;

    public void setValue(String value) {
        int counter = branchCounter;
        this.value = value;
        branchResult = (counter + 119) % 128;
    }

    @Override
    public Map<String, String> getHeaders() throws ProtocolException2, InternalComponentException {
        branchCounter = (branchResult + 57) % 128;
        Map<String, String> map = super.getHeaders();
        long uptimeMillis = SystemClock.uptimeMillis();
        map.put(decode(11 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 10, false,
                "", 290 - TextUtils.indexOf("", '0', 0)).intern(), this.value);
        int state = branchResult + 3;
        branchCounter = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        return map;
    }

    public RequestHeaders() {
        super(decode(TextUtils.indexOf("", '0', 0) + 31, 10 - Color.blue(0), true,
                "",
                283 - TextUtils.indexOf("", '0', 0, 0)).intern());
    }

    // Decodes an obfuscated string constant: shifts each char, rotates by shift, optionally reverses.
    private static String decode(int length, int shift, boolean reverse, String source, int offset) {
        char[] chars = (char[]) (source != null ? source.toCharArray() : source);
        synchronized (DecodeState.LOCK) {
            char[] out = new char[length];
            DecodeState.index = 0;
            while (true) {
                int index = DecodeState.index;
                if (index >= length) {
                    break;
                }
                DecodeState.current = chars[index];
                out[DecodeState.index] = (char) (DecodeState.current + offset);
                int current = DecodeState.index;
                out[current] -= charOffset;
                DecodeState.index = current + 1;
            }
            if (shift > 0) {
                DecodeState.shift = shift;
                char[] copy = new char[length];
                System.arraycopy(out, 0, copy, 0, length);
                int amount = DecodeState.shift;
                System.arraycopy(copy, 0, out, length - amount, amount);
                int start = DecodeState.shift;
                System.arraycopy(copy, start, out, 0, length - start);
            }
            if (reverse) {
                char[] reversed = new char[length];
                DecodeState.index = 0;
                while (true) {
                    int index = DecodeState.index;
                    if (index >= length) {
                        break;
                    }
                    reversed[index] = out[length - index - 1];
                    index++;
                    DecodeState.index = index;
                }
                out = reversed;
            }
            return new String(out);
        }
    }
}
