package util.asn1;

import java.io.IOException;

/**
 * A NULL object - use INSTANCE for populating structures.
 */
public final class NullValue
    extends AsnPrimitive
{
    private static int slot = 1;
    /** A null shared instance. */
    public static final NullValue INSTANCE = new NullValue();

    private static final byte[] empty = new byte[0];

    private static int temp = (slot + 107) % 128;

    @Override
    public boolean isConstructed() {
        int temp1 = temp;
        slot =  ((((temp1 | 29) << 1) - (temp1 ^ 29))) % 128;

        {
            temp = ((slot & 31) + (slot | 31)) % 128;
            return false;
        }
    }


    @Override
    public void encode(AsnOutputStream out) throws IOException {
        int temp1 = slot;

        int step = (temp1 | 91) + (temp1 & 91);
        temp = step % 128;

        if (step % 2 != 0) {
            out.writeEncoded(4, empty);
        } else {
            out.writeEncoded(5, empty);
        }

    }

    @Override
    public int encodedLength() {
        int temp1 = slot;
        int step = ((temp1 | 33) << 1) - (temp1 ^ 33);
        temp = step % 128;
        return step % 2 != 0 ? 5 : 2;    // empty encoding has tag and zero length
    }
}
