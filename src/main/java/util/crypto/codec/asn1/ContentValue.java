package util.crypto.codec.asn1;

// The value of an attribute; an OCTET STRING.
public class ContentValue extends EncodedValue {
    public ContentValue(byte[] octets) {
        super(octets);
    }
}
