package util.eligibility;

import util.card.meta.TermsAndConditionsImpl;
import util.codec2.Logger2;
import util.logging.SecureLogger;
import util.core.strings.decode.CipherState;

final class SuccessNotifyTask implements Runnable {
    private static int opaqueSeed;
    private static int opaqueState;
    private static char[] encodedChars;
    final EnrollmentSuccessTask parent;
    final TermsAndConditionsImpl terms;

    static {
        opaqueSeed = 0;
        opaqueState = 1;
        encodedChars = new char[0];
    }

    public SuccessNotifyTask(EnrollmentSuccessTask parent, TermsAndConditionsImpl terms) {
        this.parent = parent;
        this.terms = terms;
    }

    // Decodes a slice of the encoded table: optional bit unpacking, rotation, reversal and offset.
    private static String decode(boolean flag, int[] flags, String value) {
        try {
            byte[] bytes = value == null ? null : value.getBytes("");
            synchronized (CipherState.lock) {
                int index = flags[0];
                int remaining = flags[1];
                int pivot = flags[2];
                int mode = flags[3];
                char[] buffered = new char[remaining];
                System.arraycopy(encodedChars, index, buffered, 0, remaining);
                if (bytes != null) {
                    char[] transformed = new char[remaining];
                    CipherState.index = 0;
                    char prev = 0;
                    while (CipherState.index < remaining) {
                        int i = CipherState.index;
                        if (bytes[i] == 1) {
                            transformed[i] = (char) (((buffered[i] << 1) + 1) - prev);
                        } else {
                            transformed[i] = (char) ((buffered[i] << 1) - prev);
                        }
                        prev = transformed[i];
                        CipherState.index = CipherState.index + 1;
                    }
                    buffered = transformed;
                }
                if (mode > 0) {
                    char[] shifted = new char[remaining];
                    System.arraycopy(buffered, 0, shifted, 0, remaining);
                    System.arraycopy(shifted, 0, buffered, remaining - mode, mode);
                    System.arraycopy(shifted, mode, buffered, 0, remaining - mode);
                }
                if (flag) {
                    char[] reversed = new char[remaining];
                    CipherState.index = 0;
                    while (CipherState.index < remaining) {
                        int i = CipherState.index;
                        reversed[i] = buffered[(remaining - i) - 1];
                        CipherState.index = CipherState.index + 1;
                    }
                    buffered = reversed;
                }
                if (pivot > 0) {
                    CipherState.index = 0;
                    while (CipherState.index < remaining) {
                        int i = CipherState.index;
                        buffered[i] = (char) (buffered[i] - flags[2]);
                        CipherState.index = CipherState.index + 1;
                    }
                }
                return new String(buffered);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void run() {
        opaqueState = (opaqueSeed + 91) % 128;
        String tag = EnrollmentManager.TAG;
        Logger2.log(decode(true, new int[] {}, "").intern(), decode(true, new int[] {}, "").intern());
        SecureLogger.logDebug(decode(false, new int[] {}, "").intern(), decode(true, new int[] {}, "").intern());
        this.parent.listener.onSuccess(this.parent.token, this.terms);
        int next = opaqueState + 117;
        opaqueSeed = next % 128;
        // Throws a NullPointerException when the counter is odd
        if (next % 2 != 0) {
            throw null;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
