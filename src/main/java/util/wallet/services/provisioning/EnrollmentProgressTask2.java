package util.wallet.services.provisioning;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener;

import util.logging.SecureLogger;
import util.wallet.support.strings.CipherState2;

final class EnrollmentProgressTask2 implements Runnable {
    private static int flowCounter;
    private static long xorKeyLong;
    private static char xorKeyChar;
    private static int xorKeyInt = 1529177478;
    private static int flowState = 1;
    final WalletSecureEnrollmentListener api;
    final util.wallet.services.provisioning.Callback2 job;

    public EnrollmentProgressTask2(Callback2 callback2, WalletSecureEnrollmentListener walletSecureEnrollmentListener) {
        job = callback2;
        api = walletSecureEnrollmentListener;
    }

    // Decodes an obfuscated string with a rolling four-slot key stream.
    private static String decode(char seed, int offset, String keyText, String encoded, String stateText) {
        char[] state = (char[]) (stateText != null ? stateText.toCharArray() : stateText);
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        char[] key = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
        synchronized (CipherState2.lock) {
            char[] workState = state.clone();
            char[] workKey = key.clone();
            workState[0] = (char) (seed ^ workState[0]);
            workKey[2] += (char) offset;
            int length = input.length;
            char[] output = new char[length];
            CipherState2.index = 0;
            while (true) {
                int position = CipherState2.index;
                if (position >= length) {
                    return new String(output);
                }
                int keySlot = (position + 2) % 4;
                int stateSlot = (position + 3) % 4;
                int product = workState[position % 4] * 32718;
                char keyChar = workKey[keySlot];
                char next = (char) ((product + keyChar) % 65535);
                CipherState2.current = next;
                workKey[stateSlot] = (char) ((workState[stateSlot] * 32718 + keyChar) / 65535);
                workState[stateSlot] = next;
                int current = CipherState2.index;
                output[current] = (char) (int) (next ^ input[current] ^ xorKeyLong ^ xorKeyInt ^ xorKeyChar);
                CipherState2.index = current + 1;
            }
        }
    }

    @Override
    public void run() {
        int step = flowCounter + 19;
        flowState = step % 128;
        if (step % 2 == 0) {
            Callback2.checkState();
            WalletSecureEnrollmentListener listener = api;
            int trap = 70 / 0;
            if (listener == null) {
                return;
            }
        } else {
            Callback2.checkState();
            if (api == null) {
                return;
            }
        }
        SecureLogger.logDebug(decode((char) (42215 - TextUtils.indexOf("", "", 0)), TextUtils.lastIndexOf("", '0', 0) + 1,
                "\0\0\0\0", "", "").intern(),
                decode((char) (47375 - TextUtils.lastIndexOf("", '0', 0)), ViewConfiguration.getWindowTouchSlop() >> 8,
                "\0\0\0\0",
                "",
                "").intern());
        api.onProgressUpdate(Callback2.currentProgress(job));
        flowCounter = (flowState + 55) % 128;
    }
}
