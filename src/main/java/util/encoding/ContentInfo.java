package util.encoding;

import util.asn1.AsnEncodableVector;
import util.crypto.codec.asn1.AsnInteger;
import util.asn1.AsnObject;
import util.asn1.DerContainer;
import util.crypto.codec.asn1.EncodableObject;
import util.crypto.codec.asn1.EncodedValue;
import util.crypto.codec.asn1.SequenceObject;
import util.crypto.codec.asn1.TaggedObject;
import util.crypto.codec.types.DataStage;

public final class ContentInfo extends EncodableObject {
    private static int lastState;
    private static int stateCounter = 1;
    private AsnInteger version;
    private AlgorithmDescriptor digestAlgorithm;
    private DataStage contentInfo;
    private EncodedValue extra;

    public static ContentInfo getInstance(TaggedObject taggedObject, boolean z) {
        int i = stateCounter + 85;
        lastState = i % 128;
        int parity = i % 2;
        DerContainer derContainer = DerContainer.getInstance(taggedObject, z);
        if (parity != 0) {
            getInstance(derContainer);
            throw null;
        }
        return getInstance(derContainer);
    }

    public static ContentInfo getInstance(Object obj) {
        int i = stateCounter;
        int next = (i & 0xf) + (i | 0xf);
        int state = next % 128;
        lastState = state;
        if (next % 2 != 0) {
            boolean z = obj instanceof ContentInfo;
            throw null;
        }
        if (!(obj instanceof ContentInfo)) {
            if (obj != null) {
                ContentInfo contentInfo = new ContentInfo(DerContainer.getInstance(obj));
                int current = lastState;
                stateCounter = ((current ^ 7) + ((current & 7) << 1)) % 128;
                return contentInfo;
            }
            int after = (i & 0xb) + (i | 0xb);
            lastState = after % 128;
            if (after % 2 != 0) {
                throw null;
            }
            return null;
        }
        ContentInfo contentInfo = (ContentInfo) obj;
        state += 39;
        stateCounter = state % 128;
        return contentInfo;
    }

    public AlgorithmDescriptor getDigestAlgorithm() {
        int i = stateCounter;
        AlgorithmDescriptor algorithmDescriptor = this.digestAlgorithm;
        int next = (i ^ 0x77) + ((i & 0x77) << 1);
        lastState = next % 128;
        if (next % 2 != 0) {
            int trap = 36 / 0;
        }
        return algorithmDescriptor;
    }

    public DataStage getContentInfo() {
        int i = stateCounter;
        DataStage dataStage = this.contentInfo;
        int next = ((i | 0x2f) << 1) - (i ^ 0x2f);
        lastState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return dataStage;
    }

    public ContentInfo(DerContainer derContainer) {
        this.version = (AsnInteger) derContainer.getObjectAt(0);
        this.digestAlgorithm = AlgorithmDescriptor.getInstance(derContainer.getObjectAt(1));
        this.contentInfo = DataStage.getInstance(derContainer.getObjectAt(2));
        this.extra = (EncodedValue) derContainer.getObjectAt(3);
    }

    public AsnInteger getVersion() {
        int i = stateCounter;
        int next = i + 1;
        lastState = next % 128;
        AsnInteger asnInteger;
        if (next % 2 != 0) {
            asnInteger = this.version;
            int trap = 4 / 0;
        } else {
            asnInteger = this.version;
        }
        int after = (i ^ 0x1f) + ((i & 0x1f) << 1);
        lastState = after % 128;
        if (after % 2 != 0) {
            int trap = 92 / 0;
        }
        return asnInteger;
    }

    @Override
    public AsnObject toASN1Primitive() {
        AsnEncodableVector asnEncodableVector = new AsnEncodableVector();
        asnEncodableVector.add(this.version);
        asnEncodableVector.add(this.digestAlgorithm);
        asnEncodableVector.add(this.contentInfo);
        asnEncodableVector.add(this.extra);
        SequenceObject sequenceObject = new SequenceObject(asnEncodableVector);
        int i = lastState;
        stateCounter = ((i & 0x65) + (i | 0x65)) % 128;
        return sequenceObject;
    }
}
