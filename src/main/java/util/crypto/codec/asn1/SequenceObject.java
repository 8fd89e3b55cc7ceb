package util.crypto.codec.asn1;

import util.asn1.AsnEncodableVector;
import util.asn1.DerContainer;

// A DER SEQUENCE built from its elements.
public class SequenceObject extends DerContainer {
    public SequenceObject(AsnEncodableVector vector) {
        super(vector);
    }
}
