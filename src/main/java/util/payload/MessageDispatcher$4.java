package util.payload;

import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceMessage;

import util.core.common.strings.DecodeState4;
import util.logging.SecureLogger;
import util.pin.PinManager;
import util.profile.CardProfileHolder;

final class MessageDispatcher$4 implements Runnable {
    private static int branchCounter = 1;
    private static int branchResult;
    private static int charOffset = 151;
    private static char[] alphabet = {};
    private static boolean fromBytes = true;
    private static boolean fromChars = true;
    final /* synthetic */ MessageDispatcher dispatcher;
    final /* synthetic */ String identifier;
    final /* synthetic */ ProvisioningServiceMessage message;

    public MessageDispatcher$4(MessageDispatcher dispatcher, String str, ProvisioningServiceMessage provisioningServiceMessage) {
        this.dispatcher = dispatcher;
        this.identifier = str;
        this.message = provisioningServiceMessage;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String charSource, int offset, int[] codes, String byteSource) {
        try {
            byte[] bytes = (byte[]) (byteSource != null ? byteSource.getBytes("") : byteSource);
            char[] chars = (char[]) (charSource != null ? charSource.toCharArray() : charSource);
            String result;
            synchronized (DecodeState4.LOCK) {
                char[] table = alphabet;
                int shift = charOffset;
                if (fromBytes) {
                    char[] out = new char[DecodeState4.length = bytes.length];
                    DecodeState4.index = 0;
                    while (DecodeState4.index < DecodeState4.length) {
                        int target = DecodeState4.index;
                        int last = DecodeState4.length - 1;
                        int current = DecodeState4.index;
                        out[target] = (char) (table[bytes[last - current] + offset] - shift);
                        DecodeState4.index = current + 1;
                    }
                    return new String(out);
                }
                if (fromChars) {
                    char[] out = new char[DecodeState4.length = chars.length];
                    DecodeState4.index = 0;
                    while (DecodeState4.index < DecodeState4.length) {
                        int target = DecodeState4.index;
                        int last = DecodeState4.length - 1;
                        int current = DecodeState4.index;
                        out[target] = (char) (table[chars[last - current] - offset] - shift);
                        DecodeState4.index = current + 1;
                    }
                    return new String(out);
                }
                char[] out = new char[DecodeState4.length = codes.length];
                DecodeState4.index = 0;
                while (DecodeState4.index < DecodeState4.length) {
                    int target = DecodeState4.index;
                    int last = DecodeState4.length - 1;
                    int current = DecodeState4.index;
                    out[target] = (char) (table[codes[last - current] - offset] - shift);
                    DecodeState4.index = current + 1;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void run() {
        deliver:
        {
            if (!MessageDispatcher.isSecured(this.dispatcher)) {
                SecureLogger.logDebug(decode(null, 127 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), null, "").intern(),
                        decode(null, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127, null, "").intern());
                if (MessageDispatcher.getListener(this.dispatcher) != null) {
                    branchResult = (branchCounter + 17) % 128;
                    MessageDispatcher.getListener(this.dispatcher).onServerMessage(this.identifier, this.message);
                }
            } else {
                int state = branchCounter + 53;
                branchResult = state % 128;
                if (state % 2 != 0) {
                    CardProfileHolder.instance.getVerificationMethod();
                    CHVerificationMethod pinMethod = CHVerificationMethod.WALLET_PIN;
                    throw null;
                }
                CHVerificationMethod method = CardProfileHolder.instance.getVerificationMethod();
                if ((method != CHVerificationMethod.WALLET_PIN || !PinManager.getInstance().isEnabled())
                        && method != CHVerificationMethod.BIOMETRICS) {
                    int nextState = branchCounter + 101;
                    branchResult = nextState % 128;
                    if (nextState % 2 != 0) {
                        CHVerificationMethod keyguardMethod = CHVerificationMethod.DEVICE_KEYGUARD;
                        throw null;
                    }
                    // No usable cardholder verification: deliver the message without its identifier.
                    if (method != CHVerificationMethod.DEVICE_KEYGUARD) {
                        MessageDispatcher.reset();
                        String tag = decode(null, TextUtils.indexOf("", '0') + 128, null, "").intern();
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        SecureLogger.logDebug(tag,
                                decode(null, (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 128, null, "").intern());
                        if (MessageDispatcher.getListener(this.dispatcher) != null) {
                            MessageDispatcher.getListener(this.dispatcher).onServerMessage("", this.message);
                        }
                        break deliver;
                    }
                }
                SecureLogger.logDebug(decode(null, 126 - TextUtils.lastIndexOf("", '0'), null, "").intern(),
                        decode(null, 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16), null, "").intern());
                if (MessageDispatcher.getListener(this.dispatcher) != null) {
                    MessageDispatcher.getListener(this.dispatcher).onServerMessage(this.identifier, this.message);
                }
            }
        }
        int state = branchResult + 25;
        branchCounter = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
