package util.encoding;

import util.asn1.AsnEncodable;
import util.asn1.AsnObject;
import util.crypto.codec.asn1.EncodableObject;

// The digest algorithm field of ContentInfo, kept as its ASN.1 value.
public final class AlgorithmDescriptor extends EncodableObject {
    private final AsnObject value;

    private AlgorithmDescriptor(AsnObject value) {
        this.value = value;
    }

    public static AlgorithmDescriptor getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmDescriptor) {
            return (AlgorithmDescriptor) obj;
        }
        if (obj instanceof AsnEncodable) {
            return new AlgorithmDescriptor(((AsnEncodable) obj).toPrimitive());
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public AsnObject toASN1Primitive() {
        return value;
    }
}
