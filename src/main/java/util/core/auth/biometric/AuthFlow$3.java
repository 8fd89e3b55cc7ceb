package util.core.auth.biometric;

import android.content.DialogInterface;
import android.view.ViewConfiguration;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

import util.core.codec.decode.BlockCipher;

final class AuthFlow$3 implements DialogInterface.OnClickListener {
    private static int flowState;
    private static int flowCounter = 1;
    private static int[] subkeys = {};
    final AuthFlow this$0;
    final AuthDialogHolder val$dialogHolder;
    final BiometricsFactory.Callback val$callback;

    public AuthFlow$3(AuthFlow authFlow, AuthDialogHolder authDialogHolder, BiometricsFactory.Callback callback) {
        this$0 = authFlow;
        val$dialogHolder = authDialogHolder;
        val$callback = callback;
    }

    // Decrypts an obfuscated string constant block by block with the subkey table.
    private static String decodeString(int[] data, int length) {
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            char[] output = new char[data.length << 1];
            int[] keys = (int[]) subkeys.clone();
            BlockCipher.position = 0;
            while (true) {
                int index = BlockCipher.position;
                if (index >= data.length) {
                    return new String(output, 0, length);
                }
                int word = data[index];
                char high1 = block[0] = (char) (word >> 16);
                char low1 = block[1] = (char) word;
                char high2 = block[2] = (char) (data[index + 1] >> 16);
                index++;
                char low2 = block[3] = (char) data[index];
                BlockCipher.left = (high1 << 16) + low1;
                BlockCipher.right = (high2 << 16) + low2;
                BlockCipher.reverseKeys(keys);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.right = BlockCipher.roundFunction(BlockCipher.left ^= keys[round]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                int last = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = last;
                BlockCipher.right = last ^ keys[16];
                BlockCipher.left ^= keys[17];
                int rightHalf = BlockCipher.right;
                int leftOut = BlockCipher.left;
                block[0] = (char) (leftOut >>> 16);
                block[1] = (char) leftOut;
                int rightOut = BlockCipher.right;
                block[2] = (char) (rightOut >>> 16);
                block[3] = (char) rightOut;
                BlockCipher.reverseKeys(keys);
                int pos = BlockCipher.position;
                output[pos << 1] = block[0];
                output[(pos << 1) + 1] = block[1];
                output[(pos << 1) + 2] = block[2];
                output[(pos << 1) + 3] = block[3];
                BlockCipher.position = pos + 2;
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        int next = flowState + 119;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            AuthFlow.logEvent();
            val$dialogHolder.getDialog().cancel();
            BiometricsFactory.Callback callback = val$callback;
            if (callback != null) {
                callback.onError(10,
                        decodeString(new int[]{}, 30 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern());
                flowState = (flowCounter + 19) % 128;
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        AuthFlow.logEvent();
        val$dialogHolder.getDialog().cancel();
        try {
            throw null;
        } finally {
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
