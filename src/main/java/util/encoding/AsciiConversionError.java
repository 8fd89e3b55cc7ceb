package util.encoding;

import util.asn1.AsnEncodable;
import util.asn1.AsnObject;
import util.crypto.codec.asn1.EncodableObject;

// The SEQUENCE alternative of Choice, kept as its ASN.1 value.
public final class AsciiConversionError extends EncodableObject {
    private final AsnObject value;

    private AsciiConversionError(AsnObject value) {
        this.value = value;
    }

    public static AsciiConversionError getInstance(Object obj) {
        if (obj == null || obj instanceof AsciiConversionError) {
            return (AsciiConversionError) obj;
        }
        if (obj instanceof AsnEncodable) {
            return new AsciiConversionError(((AsnEncodable) obj).toPrimitive());
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public AsnObject toASN1Primitive() {
        return value;
    }
}
