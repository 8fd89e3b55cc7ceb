package util.bundle;

public final class BundleException extends Exception {

    private static final long serialVersionUID = 1932410284941818677L;

    public BundleException(final String msg) {
        super(msg);
    }

    public BundleException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

}
