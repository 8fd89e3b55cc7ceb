package util.stream;

import android.content.Context;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

// Stand-in for the payment SDK's event bus (its engine is not shipped): it keeps the context it
// is registered with and delivers no events.
public enum EventBus2 {
    INSTANCE;

    private Context context;

    public synchronized void reset() throws InternalComponentException {
        context = null;
    }

    public synchronized void register(Context context) {
        this.context = context;
    }
}
