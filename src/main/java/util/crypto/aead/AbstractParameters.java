package util.crypto.aead;

import util.crypto.engine.core.CipherParameters;

// Base of key and domain parameters of asymmetric keys.
public abstract class AbstractParameters implements CipherParameters {
    private final boolean privateKey;

    protected AbstractParameters(boolean privateKey, Object domain, Object seed) {
        this.privateKey = privateKey;
    }

    public boolean isPrivate() {
        return privateKey;
    }
}
