/*
 * Enumerates the top-level objects encoded in a byte array, reading them one at a time from a
 * DerReader and always holding one object read ahead. The constructor fills the read-ahead,
 * hasMoreElements tests it for null, and nextElement hands it out before reading the next one. A
 * read failure comes out as an unchecked AsnRuntimeException carrying the IOException as its
 * cause. Its message text is built by decryptString from the char table while holding the shared
 * CipherState lock.
 */
package util.asn1;

import java.io.IOException;
import java.util.Enumeration;

import util.crypto.text.decode.CipherState;

/** Sequential ASN.1 element enumerator. */
final class ElementEnumeration implements Enumeration {
    private static int flowCounter = 1;
    private static int flowPhase;
    /**
     * Character table that decryptString slices by start and length; the text is not readable as
     * stored.
     */
    private static char[] encodedChars = {'\u00ff', '\u0100', '\u0108', '\u010d', '\u010a', '\u0101', '\u0107', '\u00fc',
            '\u0108', '\u00bb', '\u00d5', '\u0109', '\u010a', '\u0104', '\u010f', '\u00fe', '\u0110', '\u010d',
            '\u010f', '\u010e', '\u0109', '\u010a', '\u00fe', '\u00bb', '\u00ed', '\u00e0', '\u00df', '\u00bb'};
    private DerReader reader;
    /**
     * Object read ahead of the caller; null means no more elements.
     */
    private Object nextValue;

    public ElementEnumeration(byte[] bytes) {
        reader = new DerReader(bytes, true);
        // Reads ahead at once, so hasMoreElements can answer without touching the reader.
        nextValue = readNext();
    }

    private Object readNext() {
        flowCounter = (flowPhase + 87) % 128;
        final AsnObject object;
        try {
            object = reader.readObject();
        } catch (final IOException ex) {
            // Enumeration methods cannot throw checked exceptions, so the IOException is wrapped,
            // with the decoded text followed by the exception's string as the message.
            throw new AsnRuntimeException(decryptString(true, new int[]{0, 28, 155, 9}, null).intern() + ex, ex);
        }
        int step = flowCounter + 95;
        flowPhase = step % 128;
        if (step % 2 != 0) {
            int trap = 66 / 0;
        }
        return object;
    }

    // Decodes a slice of the char table: optional mask chaining, rotation, reversal and a fixed subtraction.
    private static String decryptString(boolean reverse, int[] params, String mask) {
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
            String result;
            // Every pass runs under CipherState.lock, because the loop index lives in the shared
            // static CipherState.position.
            synchronized (CipherState.lock) {
                final int start = params[0];
                final int length = params[1];
                final int shift = params[2];
                final int rotation = params[3];
                char[] table = encodedChars;
                char[] decrypted = new char[length];
                System.arraycopy(table, start, decrypted, 0, length);
                if (maskBytes != null) {
                    char[] chained = new char[length];
                    CipherState.position = 0;
                    char previous = '\0';
                    // Each output char is twice the table char, plus one where the mask byte is 1,
                    // minus the previous output char, so each output depends on all the chars
                    // before it.
                    while (CipherState.position < length) {
                        if (maskBytes[CipherState.position] == 1) {
                            chained[CipherState.position] = (char) ((decrypted[CipherState.position] << 1) + 1 - previous);
                        } else {
                            chained[CipherState.position] = (char) ((decrypted[CipherState.position] << 1) - previous);
                        }
                        previous = chained[CipherState.position];
                        CipherState.position++;
                    }
                    decrypted = chained;
                }
                // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes
                // cdeab.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(decrypted, 0, copy, 0, length);
                    System.arraycopy(copy, 0, decrypted, length - rotation, rotation);
                    System.arraycopy(copy, rotation, decrypted, 0, length - rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    CipherState.position = 0;
                    while (CipherState.position < length) {
                        reversed[CipherState.position] = decrypted[length - CipherState.position - 1];
                        CipherState.position++;
                    }
                    decrypted = reversed;
                }
                // Subtracts the same shift from every char as the last step.
                if (shift > 0) {
                    CipherState.position = 0;
                    while (CipherState.position < length) {
                        decrypted[CipherState.position] = (char) (decrypted[CipherState.position] - params[2]);
                        CipherState.position++;
                    }
                }
                result = new String(decrypted);
            }
            return result;
        } catch (Throwable t) {
            // Any failure, including the checked UnsupportedEncodingException, propagates without
            // being wrapped.
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean hasMoreElements() {
        int phase = flowPhase;
        int step = phase + 21;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            Object value = nextValue;
            int trap = 87 / 0;
            if (value == null) {
                return false;
            }
        } else if (nextValue == null) {
            return false;
        }
        phase += 51;
        flowCounter = phase % 128;
        return true;
    }

    @Override
    public Object nextElement() {
        flowPhase = (flowCounter + 55) % 128;
        Object value = nextValue;
        // No NoSuchElementException is thrown: once the read-ahead is null, that null is returned.
        nextValue = readNext();
        flowCounter = (flowPhase + 75) % 128;
        return value;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        // The cast is erased at runtime, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) t;
    }
}
