package util.crypto.codec.types;

import util.asn1.AsnEncodable;
import util.asn1.AsnObject;
import util.crypto.codec.asn1.EncodableObject;

// An algorithm or content-type field of the signed structures, kept as its ASN.1 value.
public final class DataStage extends EncodableObject {
    private final AsnObject value;

    private DataStage(AsnObject value) {
        this.value = value;
    }

    public static DataStage getInstance(Object obj) {
        if (obj == null || obj instanceof DataStage) {
            return (DataStage) obj;
        }
        if (obj instanceof AsnEncodable) {
            return new DataStage(((AsnEncodable) obj).toPrimitive());
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public AsnObject toASN1Primitive() {
        return value;
    }
}
