package util.encoding;

import util.asn1.AsnEncodable;
import util.asn1.AsnObject;
import util.crypto.codec.asn1.EncodableObject;

// The signer identifier field of SignedBody, kept as its ASN.1 value.
public final class RequestBuilder2 extends EncodableObject {
    private final AsnObject value;

    private RequestBuilder2(AsnObject value) {
        this.value = value;
    }

    public static RequestBuilder2 getInstance(Object obj) {
        if (obj == null || obj instanceof RequestBuilder2) {
            return (RequestBuilder2) obj;
        }
        if (obj instanceof AsnEncodable) {
            return new RequestBuilder2(((AsnEncodable) obj).toPrimitive());
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public AsnObject toASN1Primitive() {
        return value;
    }
}
