package util.wallet.services.push;

import android.content.Context;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

/**
 * The wallet's push registration: the context that receives the pushes and the enrollment data
 * and keys the registration was made with.
 */
public enum PushRegistry {
    INSTANCE;

    private Context context;
    private byte[] registration;
    private byte[] keys;

    public synchronized void register(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public synchronized void register(byte[] registration) throws InternalComponentException {
        if (registration == null || registration.length == 0) {
            throw new InternalComponentException("no push registration data");
        }
        this.registration = registration.clone();
    }

    public synchronized void registerExtra(byte[] keys) {
        this.keys = keys == null ? null : keys.clone();
    }

    public synchronized byte[] getRegistration() {
        return registration == null ? null : registration.clone();
    }

    public synchronized void reset() {
        registration = null;
        keys = null;
    }
}
