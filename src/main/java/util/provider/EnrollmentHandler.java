package util.provider;

import java.util.HashMap;
import java.util.Map;

import util.crypto.bytes.HexCodec;

// Keeps sealed credentials in memory; it copies every array, as the caller wipes its own after store.
public class EnrollmentHandler implements StringsProvider {

    private final Map<String, Map<String, byte[]>> entries = new HashMap<>();

    @Override
    public synchronized void store(byte[] keyStore, byte[] mac, Map<String, byte[]> params) throws ProviderException2 {
        if (keyStore == null || mac == null || params == null) {
            throw new ProviderException2("incomplete credentials");
        }
        Map<String, byte[]> copy = new HashMap<>();
        for (Map.Entry<String, byte[]> e : params.entrySet()) {
            copy.put(e.getKey(), e.getValue() == null ? null : e.getValue().clone());
        }
        copy.put("mac", mac.clone());
        entries.put(HexCodec.toHex(keyStore), copy);
    }
}
