package util.async;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;
import com.welrotec.mfs.mwsdk.utils.async.AsyncToken;

import util.core.internal.decode.DecodeState;
import util.logging.SecureLogger;

public class ResultWaiter<T> implements AsyncToken<T> {
    private AsyncResult<T> result;
    private Object lock = new Object();
    private static final String className;

    static {
        counter = 1;
        initIndex();
        className = ResultWaiter.class.getName();
        counter = (ResultWaiter.state + 91) % 128;
    }

    @Override
    public AsyncResult<T> waitToComplete() {
        String tag = decodeString(-16777212 - Color.rgb(0, 0, 0), 3 - TextUtils.indexOf("", '0', 0), false, "", (android.os.Process.myTid() >> 22) + 246).intern();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        SecureLogger.logDebug(tag, decodeString((zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)) + 5, View.getDefaultSize(0, 0) + 2, true, "", 240 - KeyEvent.normalizeMetaState(0)).intern());
        try {
            synchronized (lock) {
                while (result == null)
                    lock.wait();
            }
        } catch (InterruptedException e) {
            e.getMessage();
        }
        return result;
    }

    
    public void setResult(AsyncResult<T> result) {
        synchronized (lock) {
            this.result = result;
            lock.notifyAll();
        }
    }

    private static int counter;

    // Shifts each char by key minus index, rotates the result by seed and optionally reverses it.
    private static String decodeString(int length, int seed, boolean bufferLength, String text, int key) {
        char[] charArray = (char[]) (text != null ? text.toCharArray() : text);
        synchronized (DecodeState.lock) {
            char[] tmp = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                DecodeState.current = charArray[DecodeState.index];
                tmp[DecodeState.index] = (char) ((DecodeState.current + key) - index);
                DecodeState.index++;
            }
            if (seed > 0) {
                DecodeState.shift = seed;
                char[] tmpLast = new char[length];
                System.arraycopy(tmp, 0, tmpLast, 0, length);
                System.arraycopy(tmpLast, 0, tmp, length - DecodeState.shift, DecodeState.shift);
                System.arraycopy(tmpLast, DecodeState.shift, tmp, 0, length - DecodeState.shift);
            }
            if (bufferLength) {
                char[] tmp2 = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    tmp2[DecodeState.index] = tmp[length - DecodeState.index - 1];
                    DecodeState.index++;
                }
                tmp = tmp2;
            }
            return new String(tmp);
        }
    }

    public static void initIndex() {
        index = 168;
    }

    private static int state;

    private static int index;
}
