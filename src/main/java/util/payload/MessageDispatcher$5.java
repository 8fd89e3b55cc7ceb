package util.payload;

import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceMessage;

import util.core.common.strings.StringCipher;
import util.logging.SecureLogger;

final class MessageDispatcher$5 implements Runnable {
    private static long cipherKey;
    private static int branchCounter = 1;
    private static int branchResult;
    final /* synthetic */ MessageDispatcher dispatcher;
    final /* synthetic */ ProvisioningServiceMessage message;

    public MessageDispatcher$5(MessageDispatcher dispatcher, ProvisioningServiceMessage provisioningServiceMessage) {
        this.dispatcher = dispatcher;
        this.message = provisioningServiceMessage;
    }

    static {
        cipherKey = 1299900517872886142L;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String source, int offset) {
        char[] chars = (char[]) (source != null ? source.toCharArray() : source);
        synchronized (StringCipher.LOCK) {
            char[] out = StringCipher.prepare(cipherKey, chars, offset);
            StringCipher.index = 4;
            while (true) {
                int index = StringCipher.index;
                if (index >= out.length) {
                    return new String(out, 4, out.length - 4);
                }
                index -= 4;
                StringCipher.position = index;
                int current = StringCipher.index;
                out[current] = (char) (int) (out[current] ^ out[current % 4] ^ StringCipher.position * cipherKey);
                StringCipher.index++;
            }
        }
    }

    @Override
    public void run() {
        int state = branchCounter + 9;
        branchResult = state % 128;
        if (state % 2 != 0) {
            SecureLogger.logDebug(decode("", ViewConfiguration.getDoubleTapTimeout() >>> 18).intern(),
                    decode("", View.MeasureSpec.getSize(1)).intern());
            if (MessageDispatcher.getListener(this.dispatcher) == null) {
                return;
            }
        } else {
            SecureLogger.logDebug(decode("", ViewConfiguration.getDoubleTapTimeout() >> 16).intern(),
                    decode("", View.MeasureSpec.getSize(0)).intern());
            if (MessageDispatcher.getListener(this.dispatcher) == null) {
                return;
            }
        }
        MessageDispatcher.getListener(this.dispatcher).onServerMessage(null, this.message);
        branchCounter = (branchResult + 73) % 128;
    }
}
