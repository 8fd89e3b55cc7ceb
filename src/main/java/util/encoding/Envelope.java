package util.encoding;

import util.asn1.AsnEncodableVector;
import util.asn1.AsnObject;
import util.crypto.codec.asn1.ContentValue;
import util.asn1.DerContainer;
import util.crypto.codec.asn1.EncodableObject;
import util.crypto.codec.asn1.SequenceObject;
import util.crypto.codec.asn1.TaggedObject;
import util.crypto.codec.types.DataStage;

public final class Envelope extends EncodableObject {
    private static int firstState = 1;
    private static int lastState;
    private DataStage name;
    private ContentValue value;

    public Envelope(DerContainer derContainer) {
        this.name = DataStage.getInstance(derContainer.getObjectAt(0));
        this.value = (ContentValue) derContainer.getObjectAt(1);
    }

    public static Envelope getInstance(Object obj) {
        int i = lastState;
        firstState = ((i & 0x1b) + (i | 0x1b)) % 128;
        if (!(!(obj instanceof Envelope))) {
            i += 21;
            firstState = i % 128;
            if (i % 2 == 0) {
                Envelope envelope = (Envelope) obj;
                throw null;
            }
            return (Envelope) obj;
        }
        if (obj != null) {
            Envelope envelope = new Envelope(DerContainer.getInstance(obj));
            int state = firstState;
            int next = (state ^ 0x15) + ((state & 0x15) << 1);
            lastState = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return envelope;
        }
        return null;
    }

    public static Envelope getInstance(TaggedObject taggedObject, boolean z) {
        int i = lastState + 105;
        firstState = i % 128;
        int parity = i % 2;
        Envelope envelope = getInstance(DerContainer.getInstance(taggedObject, z));
        if (parity == 0) {
            int trap = 62 / 0;
        }
        return envelope;
    }

    @Override
    public AsnObject toASN1Primitive() {
        AsnEncodableVector asnEncodableVector = new AsnEncodableVector();
        asnEncodableVector.add(this.name);
        asnEncodableVector.add(this.value);
        SequenceObject sequenceObject = new SequenceObject(asnEncodableVector);
        int i = firstState;
        lastState = ((i & 0x73) + (i | 0x73)) % 128;
        return sequenceObject;
    }
}
