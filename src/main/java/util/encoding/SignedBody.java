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

public final class SignedBody extends EncodableObject {
    private static int lastState;
    private static int stateCounter = 1;
    private AsnInteger version;
    private RequestBuilder2 body;
    private DataStage algorithm;
    private EncodedValue attributes;

    public SignedBody(RequestBuilder2 requestBuilder2, DataStage dataStage, EncodedValue encodedValue) {
        // Version 2 when the body is encoded as a tagged object, 0 otherwise.
        if (requestBuilder2.toASN1Primitive() instanceof TaggedObject) {
            this.version = new AsnInteger(2L);
        } else {
            this.version = new AsnInteger(0L);
        }
        this.body = requestBuilder2;
        this.algorithm = dataStage;
        this.attributes = encodedValue;
    }

    public SignedBody(DerContainer derContainer) {
        this.version = (AsnInteger) derContainer.getObjectAt(0);
        this.body = RequestBuilder2.getInstance(derContainer.getObjectAt(1));
        this.algorithm = DataStage.getInstance(derContainer.getObjectAt(2));
        this.attributes = (EncodedValue) derContainer.getObjectAt(3);
    }

    public static SignedBody getInstance(Object obj) {
        int i = lastState;
        stateCounter = (i + 13) % 128;
        if (obj instanceof SignedBody) {
            int next = (i ^ 0x67) + ((i & 0x67) << 1);
            stateCounter = next % 128;
            SignedBody signedBody;
            if (next % 2 == 0) {
                signedBody = (SignedBody) obj;
                int trap = 54 / 0;
            } else {
                signedBody = (SignedBody) obj;
            }
            return signedBody;
        }
        if (obj != null) {
            SignedBody signedBody = new SignedBody(DerContainer.getInstance(obj));
            int next = stateCounter + 97;
            lastState = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return signedBody;
        }
        return null;
    }

    public DataStage getAlgorithm() {
        int state = stateCounter;
        int next = (state & 0x6d) + (state | 0x6d);
        int current = next % 128;
        lastState = current;
        if (next % 2 != 0) {
            throw null;
        }
        DataStage dataStage = this.algorithm;
        int after = (current ^ 0x33) + ((current & 0x33) << 1);
        stateCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return dataStage;
    }

    public RequestBuilder2 getBody() {
        int i = lastState;
        int next = ((i | 0x53) << 1) - (i ^ 0x53);
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return this.body;
    }

    public AsnInteger getVersion() {
        int i = stateCounter + 9;
        lastState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return this.version;
    }

    @Override
    public AsnObject toASN1Primitive() {
        AsnEncodableVector asnEncodableVector = new AsnEncodableVector();
        asnEncodableVector.add(this.version);
        asnEncodableVector.add(this.body);
        asnEncodableVector.add(this.algorithm);
        asnEncodableVector.add(this.attributes);
        SequenceObject sequenceObject = new SequenceObject(asnEncodableVector);
        int i = lastState;
        stateCounter = ((i ^ 0x5d) + ((i & 0x5d) << 1)) % 128;
        return sequenceObject;
    }
}
