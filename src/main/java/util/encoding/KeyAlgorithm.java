package util.encoding;

import util.asn1.AsnEncodable;
import util.asn1.AsnEncodableVector;
import util.asn1.AsnObject;
import util.crypto.codec.asn1.EncodableObject;
import util.asn1.ObjectIdentifier;
import util.crypto.codec.asn1.SequenceList;
import util.crypto.codec.asn1.TaggedElement;

public final class KeyAlgorithm extends EncodableObject implements ObjectIds {
    private static int lastState;
    private static int stateCounter = 1;
    private ObjectIdentifier oid;
    private AsnEncodable parameters;

    public KeyAlgorithm(ObjectIdentifier objectId, AsnEncodable encodable) {
        this.oid = objectId;
        this.parameters = encodable;
    }

    public AsnEncodable getParameters() {
        int i = stateCounter + 45;
        int next = i % 128;
        lastState = next;
        if (i % 2 != 0) {
            throw null;
        }
        AsnEncodable asnEncodable = this.parameters;
        next += 37;
        stateCounter = next % 128;
        return asnEncodable;
    }

    @Override
    public AsnObject toASN1Primitive() {
        AsnEncodableVector asnEncodableVector = new AsnEncodableVector();
        asnEncodableVector.add(this.oid);
        if (this.parameters != null) {
            asnEncodableVector.add(new TaggedElement(0, this.parameters));
        }
        SequenceList sequenceList = new SequenceList(asnEncodableVector);
        int i = stateCounter + 21;
        lastState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return sequenceList;
    }
}
