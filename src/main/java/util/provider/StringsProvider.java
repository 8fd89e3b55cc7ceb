package util.provider;

import java.util.Map;

// The provider's store of sealed credentials: the wrapped MAC and the cipher parameters under one key.
public interface StringsProvider {

    void store(byte[] keyStore, byte[] mac, Map<String, byte[]> params) throws ProviderException2;
}
