package util.constants;

/**
 * Byte values the payment handlers answer with.
 */
public final class ByteConstants {
    public static final byte[] EMPTY_BYTES = new byte[0];

    private ByteConstants() {
    }
}
