package util.payload;

import util.collect.MethodMarker;

public class SecureBuffer extends BaseResponse2 {
    private byte[] payload;
    private static int stateA;
    private static int stateB = 1;

    public SecureBuffer(int i) {
        super(i);
    }

    @MethodMarker
    public void setPayload(byte[] payload) {
        int r = (stateA & 109) + (stateA | 109);
        stateB = r % 128;
        if (r % 2 == 0) {
            this.payload = payload.clone();
            throw null;
        } else {
            this.payload = payload.clone();
            stateA = (stateB + 55) % 128;
        }
    }
}
