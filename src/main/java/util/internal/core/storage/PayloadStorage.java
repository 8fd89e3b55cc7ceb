package util.internal.core.storage;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

/**
 * Keeps the last push payload that could not be handled yet, until the push service reads it.
 */
public final class PayloadStorage {
    public static final PayloadStorage instance = new PayloadStorage();

    private byte[] payload;

    private PayloadStorage() {
    }

    public synchronized void storePayload(byte[] payload) {
        this.payload = payload == null ? null : payload.clone();
    }

    // Hands the kept payload over once.
    public synchronized byte[] readPayload() throws InternalComponentException {
        byte[] kept = payload;
        payload = null;
        return kept;
    }
}
