package util.encoding;

import util.asn1.AsnEncodable;
import util.asn1.AsnEncodableVector;
import util.asn1.AsnObject;
import util.asn1.DerContainer;
import util.crypto.codec.asn1.EncodableObject;
import util.asn1.ObjectIdentifier;
import util.crypto.codec.asn1.SequenceObject;

public final class Attribute extends EncodableObject {
    private static int lastState;
    private static int stateCounter = 1;
    private ObjectIdentifier type;
    private AsnEncodable value;

    public Attribute(DerContainer derContainer) {
        this.type = (ObjectIdentifier) derContainer.getObjectAt(0);
        this.value = derContainer.getObjectAt(1);
    }

    public static Attribute getInstance(Object obj) {
        int i = (stateCounter + 119) % 128;
        lastState = i;
        if (obj instanceof Attribute) {
            int next = ((i | 0x31) << 1) - (i ^ 0x31);
            stateCounter = next % 128;
            if (next % 2 == 0) {
                Attribute attribute = (Attribute) obj;
                int trap = 24 / 0;
                return attribute;
            }
            return (Attribute) obj;
        }
        if (obj != null) {
            return new Attribute(DerContainer.getInstance(obj));
        }
        int next = (i & 0x5b) + (i | 0x5b);
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    @Override
    public AsnObject toASN1Primitive() {
        AsnEncodableVector asnEncodableVector = new AsnEncodableVector();
        asnEncodableVector.add(this.type);
        asnEncodableVector.add(this.value);
        SequenceObject sequenceObject = new SequenceObject(asnEncodableVector);
        stateCounter = (lastState + 31) % 128;
        return sequenceObject;
    }
}
