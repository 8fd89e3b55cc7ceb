package util.crypto.bytes;

import android.content.Context;

// Whether the SDK has a context to work with.
public final class ContextHelper {
    private ContextHelper() {
    }

    public static boolean checkContext(Context context) {
        return context != null;
    }
}
