package util.encoding;

import util.asn1.AsnEncodableVector;
import util.asn1.AsnObject;
import util.asn1.DerContainer;
import util.crypto.codec.asn1.EncodableObject;
import util.crypto.codec.asn1.EncodedValue;
import util.crypto.codec.asn1.SequenceObject;

public final class MessageInfo extends EncodableObject {
    private static int lastState;
    private static int stateCounter = 1;
    private Choice params;
    private EncodedValue signatureValue;

    public static MessageInfo getInstance(Object obj) {
        int i = stateCounter;
        int next = ((i | 0x39) << 1) - (i ^ 0x39);
        int state = next % 128;
        lastState = state;
        if (next % 2 != 0) {
            boolean z = obj instanceof MessageInfo;
            throw null;
        }
        if (obj instanceof MessageInfo) {
            stateCounter = ((state & 0x45) + (state | 0x45)) % 128;
            MessageInfo messageInfo = (MessageInfo) obj;
            stateCounter = ((state & 0x5d) + (state | 0x5d)) % 128;
            return messageInfo;
        }
        if (obj != null) {
            return new MessageInfo(DerContainer.getInstance(obj));
        }
        return null;
    }

    public Choice getParams() {
        int i = stateCounter;
        int state = ((i & 0x1d) + (i | 0x1d)) % 128;
        lastState = state;
        Choice choice = this.params;
        int next = (state & 0x2b) + (state | 0x2b);
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return choice;
    }

    private MessageInfo(DerContainer derContainer) {
        this.params = Choice.getInstance(derContainer.getObjectAt(0));
        this.signatureValue = (EncodedValue) derContainer.getObjectAt(1);
    }

    public EncodedValue getSignature() {
        int i = stateCounter;
        int next = ((i | 0x31) << 1) - (i ^ 0x31);
        int state = next % 128;
        lastState = state;
        if (next % 2 != 0) {
            throw null;
        }
        EncodedValue encodedValue = this.signatureValue;
        int after = ((state | 0x37) << 1) - (state ^ 0x37);
        stateCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return encodedValue;
    }

    @Override
    public AsnObject toASN1Primitive() {
        AsnEncodableVector asnEncodableVector = new AsnEncodableVector();
        asnEncodableVector.add(this.params);
        asnEncodableVector.add(this.signatureValue);
        SequenceObject sequenceObject = new SequenceObject(asnEncodableVector);
        stateCounter = (lastState + 19) % 128;
        return sequenceObject;
    }
}
