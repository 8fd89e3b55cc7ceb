/*
 * Resolves a class name and a method name from the byte table, calls that static no-argument
 * method by reflection and reports its Boolean answer; isBlocked is the negation. Failures inside
 * the reflective call are unwrapped to their cause and rethrown unchecked.
 */
package util.crypto.core.check;

public final class ProviderCheck {

    private static int flowPhase;
    private static int flowCounter = 1;

    /**
     * Table that decodeString steps through as differences; invokeCheck also reads decodeString's
     * arguments from fixed indexes in it.
     */
    public static final byte[] encodedData = new byte[]{
            51, 105, 73, -126, -15, 8, -16, 1, 4, 3, 52, -67, -6, 67, -24, -35, 1, -21, 12, -12, 45, -35, 1, -21, 12, -2, 0, -15, 45, -46, -1, -2, 7, 0, -19, 13, -1
    };

    public static final int seed;

    static {
        seed = 211;
    }

    // Each character is derived from the previous one and the next entry of the encoded table.
    private static String decodeString(short row, byte offset, byte sizeCode) {
        // Builds 19 - 3*sizeCode bytes: the first is row*8 + 97, and each later one subtracts the
        // next table byte and 2 from the running value, truncated to a byte.
        byte[] bytes = encodedData;
        int value = row * 8 + 97;
        int index = offset + 4;
        int trim = sizeCode * 3;
        byte[] buffer = new byte[19 - trim];
        int last = 18 - trim;
        int position;
        if (bytes == null) {
            position = 0;
            value = value + -last - 2;
        } else {
            position = 0;
        }

        while (true) {
            buffer[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor with 0 maps each byte straight to a char from 0 to 255.
                return new String(buffer, 0);
            }
            index++;
            position++;
            value = value + -bytes[index] - 2;
        }
    }

    // Loads a class by its decoded name and calls its decoded static no-arg method, which returns a Boolean.
    private static boolean invokeCheck() {
        try {
            flowPhase = (flowCounter + 35) % 128;
            boolean result;
            try {
                byte[] bytes = encodedData;
                Class<?> targetClass = Class.forName(decodeString((byte) bytes[26], (byte) bytes[30], (byte) bytes[7]));
                byte row = bytes[7];
                byte offset = bytes[35];
                // Null parameter types select the no-argument method, and the null receiver
                // requires it to be static; a null return would fail when the Boolean is unboxed.
                result = (Boolean) targetClass.getMethod(decodeString(row, (byte) (offset + 1), (byte) bytes[26]), (Class<?>[]) null)
                        .invoke(null, (Object[]) null);
            } catch (Throwable e) {
                // A wrapper exception such as InvocationTargetException is replaced by its cause,
                // so callers see the target method's own exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            flowPhase = (flowCounter + 89) % 128;
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean isAvailable() {
        flowPhase = (flowCounter + 95) % 128;
        boolean result = invokeCheck();
        flowCounter = (flowPhase + 105) % 128;
        return result;
    }

    public static boolean isBlocked() {
        return !isAvailable();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
