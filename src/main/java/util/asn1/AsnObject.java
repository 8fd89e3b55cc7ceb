package util.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import util.crypto.codec.asn1.EncodableObject;

// A primitive ASN.1 value with its DER encoding.
public abstract class AsnObject extends EncodableObject {
    public abstract boolean isConstructed();

    public abstract int encodedLength() throws IOException;

    public abstract void encode(AsnOutputStream out) throws IOException;

    public void writeTo(AsnOutputStream out) throws IOException {
        encode(out);
    }

    @Override
    public AsnObject toASN1Primitive() {
        return this;
    }

    public AsnObject getDerObject() {
        return this;
    }

    public byte[] getEncoded() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DerOutputStream(bytes).writeObject(this);
        return bytes.toByteArray();
    }
}
