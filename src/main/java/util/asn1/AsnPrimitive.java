package util.asn1;

// Base of the simple (not constructed) ASN.1 values.
public abstract class AsnPrimitive extends AsnObject {
    @Override
    public boolean isConstructed() {
        return false;
    }
}
