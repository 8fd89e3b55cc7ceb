package util.crypto.codec.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import util.asn1.AsnEncodable;
import util.asn1.AsnObject;
import util.asn1.AsnOutputStream;
import util.asn1.DerOutputStream;

// A context-specific tagged value: [tagNo] EXPLICIT wraps the value, IMPLICIT replaces its tag.
public abstract class TaggedObject extends AsnObject {
    private final boolean explicit;
    private final int tagNo;
    private final AsnEncodable obj;

    protected TaggedObject(boolean explicit, int tagNo, AsnEncodable obj) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = obj;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public int getTagNo() {
        return tagNo;
    }

    public AsnObject getObject() {
        return obj.toPrimitive();
    }

    // Explicit: the whole encoding of the value; implicit: the value's content only.
    private byte[] body() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DerOutputStream(bytes).writeObject(obj);
        byte[] encoded = bytes.toByteArray();
        if (explicit) {
            return encoded;
        }
        int lengthByte = encoded[1] & 0xFF;
        int offset = 2 + (lengthByte > 127 ? lengthByte & 0x7F : 0);
        byte[] content = new byte[encoded.length - offset];
        System.arraycopy(encoded, offset, content, 0, content.length);
        return content;
    }

    @Override
    public boolean isConstructed() {
        return explicit || getObject().isConstructed();
    }

    @Override
    public int encodedLength() throws IOException {
        int length = body().length;
        return 1 + util.asn1.DerContainer.lengthSize(length) + length;
    }

    @Override
    public void encode(AsnOutputStream out) throws IOException {
        out.writeTagged(isConstructed() ? 0xA0 : 0x80, tagNo, body());
    }
}
