package util.payment.verification;

import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;

import util.payment.internal.decode.DecodeState4;
import util.core.auth.biometric.BiometricVerification;
import util.core.auth.biometric.BiometricsFactory;
import util.core.auth.biometric.KeyguardVerification;
import util.core.auth.biometric.VerificationListener;
import util.keys.ByteConsumer;
import util.session.PinSessionHelper;

public class VerificationFactoryImpl implements VerificationFactory {
    private static boolean flagB;
    private static boolean flagA;
    private static char[] alphabet;
    private static int stateC;
    private static int stateB;
    private static final String className = VerificationFactoryImpl.class.getSimpleName();
    private static int stateD = 1;

    public static void initState() {
        stateB = 192;
        alphabet = new char[] {
        };
        flagB = true;
        flagA = true;
    }

    static {
        initState();
        stateD = (stateC + 105) % 128;
        if (stateC % 2 != 0) {
            int a = 1 / 0;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable x) throws T {
        throw (T) x;
    }

    // Decodes an obfuscated string through a lookup in the alphabet table, reading the source backwards.
    private static String decodeString(String c, int a, int[] b, String input) {
        try {
            byte[] data = (byte[]) ((input != null) ? input.getBytes("ISO-8859-1") : ((Object) input));
            char[] k = (char[]) ((c != null) ? c.toCharArray() : ((Object) c));
            synchronized (DecodeState4.stateCounterSaved) {
                char[] stateCharsLocal = alphabet;
                int stateBLocal = stateB;
                if (flagB) {
                    char[] result;
                    String output;
                    DecodeState4.stateCounter = data.length;
                    result = new char[DecodeState4.stateCounter];
                    DecodeState4.secondFlag = 0;
                    while (DecodeState4.secondFlag < DecodeState4.stateCounter) {
                        result[DecodeState4.secondFlag] = (char) (stateCharsLocal[data[DecodeState4.stateCounter - 1 - DecodeState4.secondFlag] + a] - stateBLocal);
                        DecodeState4.secondFlag++;
                    }
                    output = new String(result);
                    return output;
                } else {
                    if (flagA) {
                        char[] result;
                        String output;
                        DecodeState4.stateCounter = k.length;
                        result = new char[DecodeState4.stateCounter];
                        DecodeState4.secondFlag = 0;
                        while (DecodeState4.secondFlag < DecodeState4.stateCounter) {
                            result[DecodeState4.secondFlag] = (char) (stateCharsLocal[k[DecodeState4.stateCounter - 1 - DecodeState4.secondFlag] - a] - stateBLocal);
                            DecodeState4.secondFlag++;
                        }
                        output = new String(result);
                        return output;
                    }
                }
                char[] result;
                String output;
                DecodeState4.stateCounter = b.length;
                result = new char[DecodeState4.stateCounter];
                DecodeState4.secondFlag = 0;
                while (DecodeState4.secondFlag < DecodeState4.stateCounter) {
                    result[DecodeState4.secondFlag] = (char) (stateCharsLocal[b[DecodeState4.stateCounter - 1 - DecodeState4.secondFlag] - a] - stateBLocal);
                    DecodeState4.secondFlag++;
                }
                output = new String(result);
                return output;
            }
        } catch (final Throwable h) {
            throw rethrow(h);
        }
    }

    @Override
    public Object create(CHVerificationMethod verificationMethod, Object... params) {
        stateC = (stateD + 121) % 128;
        if (verificationMethod == CHVerificationMethod.WALLET_PIN) {
            ByteConsumer handler = (ByteConsumer) params[0];
            PinSessionHelper res = new PinSessionHelper(handler);
            int next = stateC + 17;
            stateD = next % 128;
            if (next % 2 == 0) {
                int a = 1 / 0;
            }
            return res;
        } else if (verificationMethod == CHVerificationMethod.BIOMETRICS) {
            BiometricsFactory.Callback resultObserver = (BiometricsFactory.Callback) params[0];
            VerificationListener verificationHandler = (VerificationListener) params[1];
            return new BiometricVerification(resultObserver, verificationHandler);
        } else if (verificationMethod == CHVerificationMethod.DEVICE_KEYGUARD) {
            VerificationListener verificationHandler = (VerificationListener) params[0];
            return new KeyguardVerification(verificationHandler);
        } else
            throw new IllegalArgumentException(decodeString(null, 127 - TextUtils.getCapsMode("", 0, 0), null, "").intern() + params.getClass().getName());
    }
}
