package util.eligibility;

import com.welrotec.mfs.mwsdk.mobilegateway.MGCardLiteEntry;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardStatus;

import util.core.text.decoding.DecoderState;
import util.core.wallet.logging.DebugLog;
import util.core.wallet.trace.Tracer;

public final class DigitalCardEntry implements MGCardLiteEntry {

	private String digitalCardId;
	private CardStatus cardStatus;

	// Shared call counters; an accessor throws when a counter has an unexpected parity.
	private static int primaryCounter = 1;
	private static int secondaryCounter;
    private static char[] encodedChars = {
    };
    @Override
    public CardStatus getCardStatus() {
        secondaryCounter = (primaryCounter + 83) % 128;
        Tracer.trace(decodeString(true, new int[]{}, "").intern(), decodeString(true, new int[]{}, "").intern());
        DebugLog.logDebug(decodeString(false, new int[]{}, "").intern(), decodeString(false, new int[]{}, "").intern());
        CardStatus local = this.cardStatus;
       
        secondaryCounter = (primaryCounter + 81) % 128;
        return local;
    }

    @Override
    public String getDigitalCardId() {
        primaryCounter = (secondaryCounter + 45) % 128;
        Tracer.trace(decodeString(true, new int[]{}, "").intern(), decodeString(false, new int[]{}, "").intern());
        DebugLog.logDebug(decodeString(false, new int[]{}, "").intern(), decodeString(true, new int[]{}, "").intern());
        String local = this.digitalCardId;
        int next = secondaryCounter + 111;
        primaryCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return local;
    }

    public DigitalCardEntry setCardStatus(final CardStatus cardStatus) {
        secondaryCounter = (primaryCounter + 75) % 128;
        Tracer.trace(decodeString(true, new int[]{}, "").intern(), decodeString(false, new int[]{}, "").intern());
        DebugLog.logDebug(decodeString(false, new int[]{}, "").intern(), decodeString(true, new int[]{}, null).intern());
        this.cardStatus = cardStatus;
        primaryCounter = (secondaryCounter + 17) % 128;
        return this;
    }

    public DigitalCardEntry setDigitalCardId(final String digitalCardId) {
        primaryCounter = (secondaryCounter + 53) % 128;
        Tracer.trace(decodeString(true, new int[]{}, "").intern(), decodeString(true, new int[]{}, "").intern());
        DebugLog.logDebug(decodeString(false, new int[]{}, "").intern(), decodeString(false, new int[]{}, "").intern());
        this.digitalCardId = digitalCardId;
        int next = primaryCounter + 29;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return this;
    }

    /**
     * Rebuilds a string from the encoded char table; params hold offset, length,
     * shift and rotation, the key bytes select the mixing step per char.
     */
    private static String decodeString(boolean reverse, int[] params, String key) {
        try {
            byte[] keyBytes = key != null ? key.getBytes("") : null;
            String result;
            synchronized (DecoderState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] source = encodedChars;
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                if (keyBytes != null) {
                    char[] mixed = new char[length];
                    DecoderState.index = 0;
                    char previous = '\0';
                    while (DecoderState.index < length) {
                        if (keyBytes[DecoderState.index] == 1) {
                            mixed[DecoderState.index] = (char) ((chars[DecoderState.index] << 1) + 1 - previous);
                        } else {
                            mixed[DecoderState.index] = (char) ((chars[DecoderState.index] << 1) - previous);
                        }
                        previous = mixed[DecoderState.index];
                        DecoderState.index++;
                    }
                    chars = mixed;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    DecoderState.index = 0;
                    while (DecoderState.index < length) {
                        reversed[DecoderState.index] = chars[length - DecoderState.index - 1];
                        DecoderState.index++;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    DecoderState.index = 0;
                    while (DecoderState.index < length) {
                        chars[DecoderState.index] -= params[2];
                        DecoderState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
