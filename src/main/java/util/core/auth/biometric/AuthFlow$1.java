package util.core.auth.biometric;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

import util.core.codec.decode.DecodeState5;

final class AuthFlow$1 implements DialogInterface.OnClickListener {
    private static int flowState;
    private static int flowCounter = 1;
    private static int dataOffset = 516073751;
    private static int lengthBias = 95;
    private static int charBias = -280157530;
    private static short[] shortData;
    private static byte[] byteData = {};
    final AuthFlow this$0;
    final AuthDialogHolder val$dialogHolder;
    final BiometricsFactory.Callback val$callback;

    public AuthFlow$1(AuthFlow authFlow, AuthDialogHolder authDialogHolder, BiometricsFactory.Callback callback) {
        this$0 = authFlow;
        val$dialogHolder = authDialogHolder;
        val$callback = callback;
    }

    // Decodes an obfuscated string constant from the static tables.
    private static String decodeString(short shift, byte mask, int start, int offset, int length) {
        String result;
        synchronized (DecodeState5.lock) {
            StringBuilder builder = new StringBuilder();
            int bias = lengthBias;
            int count = length + bias;
            int fromTable = 0;
            if (count == -1) {
                fromTable = 1;
            }
            if (fromTable != 0) {
                byte[] bytes = byteData;
                if (bytes != null) {
                    count = (byte) (bytes[dataOffset + offset] + bias);
                } else {
                    count = (short) (shortData[dataOffset + offset] + bias);
                }
            }
            if (count > 0) {
                DecodeState5.index = offset + count - 2 + dataOffset + fromTable;
                builder.append(DecodeState5.current = (char) (start + charBias));
                DecodeState5.previous = DecodeState5.current;
                DecodeState5.count = 1;
                while (DecodeState5.count < count) {
                    byte[] bytes = byteData;
                    if (bytes != null) {
                        byte value = bytes[DecodeState5.index--];
                        DecodeState5.current = (char) (DecodeState5.previous + ((byte) (value + shift) ^ mask));
                    } else {
                        short value = shortData[DecodeState5.index--];
                        DecodeState5.current = (char) (DecodeState5.previous + ((short) (value + shift) ^ mask));
                    }
                    builder.append(DecodeState5.current);
                    DecodeState5.previous = DecodeState5.current;
                    DecodeState5.count++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        flowState = (flowCounter + 1) % 128;
        AuthFlow.logEvent();
        val$dialogHolder.getDialog().cancel();
        BiometricsFactory.Callback callback = val$callback;
        if (callback != null) {
            short shift = (short) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 29);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            byte mask = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 73);
            int start = 280157614 - TextUtils.indexOf("", '0', 0, 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            callback.onError(10,
                    decodeString(shift, mask, start,
                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 516073752,
                    -65 - TextUtils.getTrimmedLength("")).intern());
            flowCounter = (flowState + 37) % 128;
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
