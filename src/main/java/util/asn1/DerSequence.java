package util.asn1;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Definite-length collection encoding, written with tag 0x31.
 */
public final class DerSequence
    extends AsnCollection
{
    private static int phase;
    private static int slot = 1;

    private int length = -1;

    public DerSequence()
    {
    }

    public DerSequence(
        AsnEncodable  obj)
    {
        super(obj);
    }

    public DerSequence(
        AsnEncodableVector    v)
    {
        super(v, false);
    }

    public DerSequence(
        AsnEncodable[]  v)
    {
        super(v, false);
    }

    // Sum of the DER lengths of all elements, cached after the first call.
    private int computeLength() throws IOException {
        int step = phase + 99;
        int next = step % 128;
        slot = next;
        if (step % 2 == 0) {
            throw null;
        }
        if (length < 0) {
            next += 113;
            phase = next % 128;
            Enumeration e = getObjects();
            int state = phase;
            slot = ((state & 0x37) + (state | 0x37)) % 128;
            int builtLen = 0;

            while (e.hasMoreElements()) {
                int current = slot;
                phase = ((current & 0x39) + (current | 0x39)) % 128;
                Object obj = e.nextElement();
                int size = -(-((AsnEncodable) obj).toPrimitive().getDerObject().encodedLength());
                builtLen = (builtLen | size) + (builtLen & size);
                phase = (slot + 15) % 128;
            }

            length = builtLen;
        }
        return length;
    }

    @Override
    public void encode(AsnOutputStream out) throws IOException {
        int state = phase;
        int mixed = (state & 0x65) + (state | 0x65);
        slot = mixed % 128;
        AsnOutputStream dOut;
        int length;
        int tag;
        if (mixed % 2 == 0) {
            dOut = out.getContentStream();
            length = computeLength();
            tag = 34;
        } else {
            dOut = out.getContentStream();
            length = computeLength();
            tag = 49;
        }

        out.writeByte(tag);
        out.writeLength(length);

        Enumeration e = getObjects();
        int current = slot;
        int next = (current & 0x33) + (current | 0x33);
        while (true) {
            phase = next % 128;
            if (!e.hasMoreElements()) {
                break;
            }
            int step = phase + 73;
            slot = step % 128;
            if (step % 2 == 0) {
                AsnEncodable obj = (AsnEncodable) e.nextElement();
                dOut.writeObject(obj);
                int trap = 4 / 0;
            } else {
                AsnEncodable obj = (AsnEncodable) e.nextElement();
                dOut.writeObject(obj);
            }
            current = slot;
            next = (current & 0xf) + (current | 0xf);
        }
        current = phase;
        slot = ((current & 0xd) + (current | 0xd)) % 128;
    }

    @Override
    public int encodedLength()
        throws IOException
    {
        int step = slot + 23;
        phase = step % 128;
        int result;
        if (step % 2 != 0) {
            int length = computeLength();
            result = (1 >> DerLength.intByteCount(length)) / length;
        } else {
            int length = computeLength();
            result = 0 - ~-(-DerLength.intByteCount(length)) + length;
        }
        int check = slot + 71;
        phase = check % 128;
        if (check % 2 != 0) {
            int trap = 89 / 0;
        }
        return result;
    }

}
