package util.crypto.codec.asn1;

import util.asn1.AsnEncodable;
import util.asn1.AsnObject;

// An ASN.1 structure that builds its primitive form on demand.
public abstract class EncodableObject implements AsnEncodable {
    public abstract AsnObject toASN1Primitive();

    @Override
    public AsnObject toPrimitive() {
        return toASN1Primitive();
    }
}
