package util.network.retry;

public final class ResponseException extends Exception {
    private static final long serialVersionUID = 1L;

    private int type;
    private int httpCode;

    private static int read = 1;
    private static int length = 0;
    public ResponseException() {

    }
    public int getType() {
        int state = length;
        int i = (state ^ 89) + ((state & 89) << 1);
        int next = i % 128;
        read = next;
        if (i % 2 == 0) {
            throw null;
        }
        int i4 = this.type;
        length = ((next ^ 39) + ((next & 39) << 1)) % 128;
        return i4;
    }
    public ResponseException(String detailMessage, int type) {
        super(detailMessage);
        this.type = type;

    }
    public void setType(int type) {
        int state = length;
        int i = state + 33;
        read = i % 128;
        int i2 = i % 2;
        this.type = type;
        if (i2 == 0) {
            throw null;
        }
        int i3 = (state ^ 57) + ((state & 57) << 1);
        read = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
    }
    public void setHttpCode(int input) {
        int state = length;
        int i = (state & 3) + (state | 3);
        read = i % 128;
        int i2 = i % 2;
        this.httpCode = input;
        if (i2 == 0) {
            throw null;
        }
    }

    public int getHttpCode() {
        int state = read;
        int i = ((state & 47) + (state | 47));
        length = i % 128;
        int i2 = this.httpCode;
        return i2;
    }
}
