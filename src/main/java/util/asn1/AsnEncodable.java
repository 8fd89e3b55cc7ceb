package util.asn1;

// Anything that has an ASN.1 primitive form.
public interface AsnEncodable {
    AsnObject toPrimitive();
}
