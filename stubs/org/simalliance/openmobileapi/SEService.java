// Stand-in for org.simalliance.openmobileapi.SEService (the SIMalliance Open Mobile API for
// secure elements): hands on to the platform's android.se.omapi service, which does the same
// work; the callback fires when that service connects.
package org.simalliance.openmobileapi;

import android.content.Context;

public class SEService {
    private final android.se.omapi.SEService service;

    public SEService(Context context, CallBack callBack) {
        service = new android.se.omapi.SEService(context, Runnable::run, () -> callBack.serviceConnected(this));
    }

    public boolean isConnected() {
        return service.isConnected();
    }

    /** The secure-element readers; none while the service is not connected. */
    public Reader[] getReaders() {
        if (!isConnected()) {
            return new Reader[0];
        }
        android.se.omapi.Reader[] readers = service.getReaders();
        Reader[] out = new Reader[readers.length];
        for (int i = 0; i < readers.length; i++) {
            out[i] = new Reader(readers[i]);
        }
        return out;
    }

    public void shutdown() {
        service.shutdown();
    }

    public interface CallBack {
        void serviceConnected(SEService service);
    }
}
