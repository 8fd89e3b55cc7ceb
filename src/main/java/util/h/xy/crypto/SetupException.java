package util.h.xy.crypto;

public final class SetupException extends Exception {

    private static final long serialVersionUID = 940610965429121097L;

    private final int code;

    public SetupException(String code) {
        super(code);
        this.code = -1;
    }
}
