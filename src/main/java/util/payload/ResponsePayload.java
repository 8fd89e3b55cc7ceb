package util.payload;

public final class ResponsePayload extends BaseResponse2 {

    // Counters changed on every call; their parity decides whether a call throws.
    private static int state;
    private static int stateSeed = 1;
    private byte[] payload;
    private String requestId;


    public ResponsePayload(int statusCode) {
        super(statusCode);
    }

    public byte[] getPayloadBytes() {
        int current = stateSeed;
        state = ((current ^ 49) + ((current & 49) << 1)) % 128;
        byte[] result = payload.clone();
        int seedValue = stateSeed;
        int next = (seedValue & 75) + (seedValue | 75);
        state = next % 128;
        if (next % 2 != 0) {
            int unused = 50 / 0;
        }
        return result;
    }

    public void setRequestId(String requestId) {
        int current = stateSeed;
        int next = (current ^ 71) + ((current & 71) << 1);
        state = next % 128;
        int parity = next % 2;
        this.requestId = requestId;
        if (parity != 0) {
            throw null;
        }
    }

    public void setPayload(byte[] payload) {
        int current = state;
        stateSeed = ((current ^ 119) + ((current & 119) << 1)) % 128;
        this.payload = payload.clone();
        int seedValue = stateSeed;
        state = ((seedValue & 113) + (seedValue | 113)) % 128;
    }

    public String getRequestId() {
        int current = state;
        int next = stateSeed = ((current & 35) + (current | 35)) % 128;
        String str = requestId;
        int following = next + 73;
        state = following % 128;
        if (following % 2 != 0) {
            throw null;
        }
        return str;
    }
}
