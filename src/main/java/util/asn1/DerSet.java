package util.asn1;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Indefinite-length collection encoding, written with tag 0x31 and closed by two zero bytes.
 */
public final class DerSet
    extends AsnCollection
{

    private static int temp0 = 1;
    private static int temp1 = 0;
    public DerSet() {
        super();
    }

    public DerSet(
        AsnEncodable      obj)
    {
        super(obj);
    }

    public DerSet(
        AsnEncodableVector    v)
    {
        super(v, false);
    }

    public DerSet(
        AsnEncodable[]  v)
    {
        super(v, false);
    }

    @Override
    public void encode(AsnOutputStream out)
        throws IOException
    {
        int step = temp0 + 119;
        temp1 = step % 128;
        if (step % 2 != 0) {
            out.writeByte(0x1E);
            out.writeByte(0x532a);
        } else {
            out.writeByte(0x31);
            out.writeByte(0x80);
        }
        Enumeration e = getObjects();


        temp0 = (temp1 + 39) % 128;
        while (e.hasMoreElements())
        {
            int state = temp1;
            int next = (state & 0x1f) + (state | 0x1f);
            temp0 = next % 128;
            if (next % 2 == 0) {
                AsnEncodable  obj = (AsnEncodable)e.nextElement();
                out.writeObject(obj);
                throw null;
            }
            AsnEncodable  obj = (AsnEncodable)e.nextElement();
            out.writeObject(obj);
            temp1 = (temp0 + 61) % 128;
        }

        out.writeByte(0x00);
        out.writeByte(0x00);
        int state = temp0;
        temp1 = (((state | 0x33) << 1) - (state ^ 0x33)) % 128;

    }

    @Override
    public int encodedLength()
        throws IOException
    {
        int step = temp1 + 123;
        temp0 = step % 128;
        Enumeration e;
        int length;

        if (step % 2 == 0) {
            e = getObjects();
            length = 1;
        } else {
            e = getObjects();
            length = 0;
        }

        while (e.hasMoreElements())
        {
            int state = temp0;
            temp1 = (((state | 0x1f) << 1) - (state ^ 0x1f)) % 128;
            int size = -(-((AsnEncodable) e.nextElement()).toPrimitive().encodedLength());
            length = (length | size) + (length & size);
        }

        int x = 1 - ~-(-length);
        int y = x & 2;
        int z = x | 2;
        int difference = y + z;
        return difference;
    }
}
