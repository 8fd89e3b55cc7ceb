package util.crypto.codec.asn1;

import util.asn1.AsnEncodableVector;

// The algorithm code's name for SequenceObject.
public class SequenceList extends SequenceObject {
    public SequenceList(AsnEncodableVector vector) {
        super(vector);
    }
}
