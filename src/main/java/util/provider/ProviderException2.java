package util.provider;

public final class ProviderException2 extends Exception {

    private static final long serialVersionUID = -804346034704381127L;

    public ProviderException2(final String msg) {
        super(msg);
    }

}
