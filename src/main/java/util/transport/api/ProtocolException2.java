/*
 * Checked exception that pairs a message and an optional cause with an ErrorCode2, which callers
 * read through getErrorCode; SessionState uses GENERIC for malformed endpoints.
 */
package util.transport.api;

public final class ProtocolException2 extends Exception {

    public ProtocolException2(ErrorCode2 code, String detail, Throwable cause) {
        super(detail, cause);
        ErrorCode2 local = ErrorCode2.GENERIC;
        // code is stored as given, with no null check, so getErrorCode can return null.
        errorCode = code;
    }
    public ProtocolException2(ErrorCode2 code, String detail) {

        super(detail);
        ErrorCode2 local = ErrorCode2.GENERIC;
        errorCode = code;
    }
    private static final long serialVersionUID = -8208748247352059308L;
    private static int guardA;
    private static int guardB = 1;
    /**
     * Retrieve the protocol error code.
     *
     * @return the error code
     */
    public ErrorCode2 getErrorCode() {
        int next = guardB + 67;
        guardA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return errorCode;
    }

    private ErrorCode2 errorCode;
}
