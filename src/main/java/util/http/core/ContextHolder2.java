package util.http.core;

import android.content.Context;

// The application context the HTTP core works with, set once at SDK start.
public final class ContextHolder2 {

    private static Context context;

    private ContextHolder2() {
    }

    public static synchronized void init(Context appContext) throws CipherException2 {
        if (appContext == null) {
            throw new CipherException2("no context");
        }
        context = appContext.getApplicationContext();
    }
}
