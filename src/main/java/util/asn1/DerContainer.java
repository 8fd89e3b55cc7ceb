package util.asn1;

import java.io.IOException;
import java.util.Enumeration;

import util.crypto.codec.asn1.TaggedObject;

// A SEQUENCE of elements, read from or written as DER.
public class DerContainer extends AsnCollection {
    public DerContainer() {
    }

    public DerContainer(AsnEncodableVector vector) {
        super(vector, false);
    }

    public static DerContainer getInstance(Object obj) {
        if (obj == null || obj instanceof DerContainer) {
            return (DerContainer) obj;
        }
        if (obj instanceof AsnEncodable) {
            AsnObject primitive = ((AsnEncodable) obj).toPrimitive();
            if (primitive instanceof DerContainer) {
                return (DerContainer) primitive;
            }
            if (primitive instanceof AsnCollection) {
                return new DerContainer(((AsnCollection) primitive).toVector());
            }
        }
        if (obj instanceof byte[]) {
            try {
                return getInstance(new DerReader((byte[]) obj, false).readObject());
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct sequence from byte[]: " + e.getMessage());
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public static DerContainer getInstance(TaggedObject tagged, boolean explicit) {
        AsnObject inner = tagged.getObject();
        if (explicit && !tagged.isExplicit()) {
            throw new IllegalArgumentException("object implicit - explicit expected.");
        }
        return getInstance(inner);
    }

    // Size of the DER length field for a content of the given length (DerLength is package-private).
    public static int lengthSize(int length) {
        return DerLength.intByteCount(length);
    }

    public static DerContainer from(Object obj) {
        return getInstance(obj);
    }

    public Enumeration elements() {
        return items.elements();
    }

    public AsnEncodable getElementAt(int index) {
        return (AsnEncodable) items.elementAt(index);
    }

    public int getContentLength() {
        return items.size();
    }

    public AsnObject getDecoded() {
        return new DerSequence(toVector());
    }

    public AsnObject getPayload() {
        return getDecoded();
    }

    @Override
    public Enumeration getObjects() {
        return elements();
    }

    @Override
    public AsnEncodable getObjectAt(int index) {
        return getElementAt(index);
    }

    @Override
    public int size() {
        return getContentLength();
    }

    @Override
    public int encodedLength() throws IOException {
        int length = contentBytes().length;
        return 1 + DerLength.intByteCount(length) + length;
    }

    @Override
    public void writeTo(AsnOutputStream out) throws IOException {
        out.writeEncoded(0x30, contentBytes());
    }

    @Override
    public void encode(AsnOutputStream out) throws IOException {
        writeTo(out);
    }
}
