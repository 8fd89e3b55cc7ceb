package util.provider;

import util.bytes.ByteUtils;

// Keeps the provider's secret key in memory; a new key wipes the old one.
public class DefaultKeyHolder implements KeyHolder {
    private byte[] key;

    @Override
    public synchronized boolean isReady() {
        return key != null;
    }

    @Override
    public synchronized void setKey(byte[] secretKey) {
        ByteUtils.wipe(key);
        key = secretKey == null ? null : secretKey.clone();
    }

    @Override
    public synchronized byte[] getKey() throws ProviderException2 {
        if (key == null) {
            throw new ProviderException2("no key set");
        }
        return key.clone();
    }
}
