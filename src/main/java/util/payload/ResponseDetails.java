package util.payload;

import util.bytes.ByteUtils;

/**
 * Detailed view of server response.
 */
public final class ResponseDetails extends BaseResponse2 {

    // Counters changed on every call; their parity decides whether a call throws.
    private static int stateBase;
    private String sessionToken;
    private String requestId;
    private boolean retryable;
    private String[] headers;
    private static int state = 1;

    public ResponseDetails(int statusCode) {
        super(statusCode);
        retryable = false;
    }

    public String getSessionToken() {
        int current = state;
        int next = stateBase = ((current ^ 27) + ((current & 27) << 1)) % 128;
        String value = sessionToken;
        int following = next + 35;
        state = following % 128;
        if (following % 2 == 0) {
            throw null;
        }
        return value;
    }

    public String getRequestId() {
        int next = stateBase = (state + 119) % 128;
        String value = requestId;
        int following = next + 47;
        state = following % 128;
        if (following % 2 == 0) {
            int unused = 70 / 0;
        }
        return value;
    }

    public boolean isRetryable() {
        int base = stateBase;
        int next = ((base | 103) << 1) - (base ^ 103);
        state = next % 128;
        boolean value = retryable;
        if (next % 2 == 0) {
            int unused = 55 / 0;
        }
        int following = ((base | 95) << 1) - (base ^ 95);
        state = following % 128;
        if (following % 2 == 0) {
            throw null;
        }
        return value;
    }

    public String[] getHeaderValues() {
        int next = stateBase + 3;
        state = next % 128;
        String[] copy = ByteUtils.copyArray(headers);
        if (next % 2 == 0) {
            int unused = 95 / 0;
        }
        int following = stateBase + 19;
        state = following % 128;
        if (following % 2 == 0) {
            throw null;
        }
        return copy;
    }


    public void setRequestId(String requestId) {
        int base = stateBase;
        int next = (base ^ 89) + ((base & 89) << 1);
        int current = next % 128;
        state = current;
        int parity = next % 2;
        this.requestId = requestId;
        if (parity == 0) {
            throw null;
        }
        current += 37;
        stateBase = current % 128;
    }

    public void setSessionToken(String token) {
        int base = stateBase;
        sessionToken = token;
        int next = (base & 11) + (base | 11);
        state = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public void setRetryable(boolean retryable) {
        int current = state;
        this.retryable = retryable;
        int next = (current & 45) + (current | 45);
        stateBase = next % 128;
        if (next % 2 != 0) {
            int unused = 1 / 0;
        }
    }

    public void setHeaderValues(String[] values) {
        int next = stateBase + 87;
        state = next % 128;
        int parity = next % 2;
        headers = ByteUtils.copyArray(values);
        if (parity == 0) {
            throw null;
        }
    }
}
