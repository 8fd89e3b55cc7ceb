package util.http.cache;

import java.security.SecureRandom;

// Source of random keys and IVs for the AES helper.
public final class ProviderHolder {
    private static final ProviderHolder PROVIDER = new ProviderHolder();
    private final SecureRandom random = new SecureRandom();

    private ProviderHolder() {
    }

    public static ProviderHolder getProvider() {
        return PROVIDER;
    }

    public void fill(byte[] out) {
        random.nextBytes(out);
    }
}
