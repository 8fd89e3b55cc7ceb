package util.jna;

import android.util.Log;

import com.sun.jna.Callback;

// Callback through which the secure logger writes its entries (to the Android log here).
public class NativeBridge implements Callback {
    public void invoke(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
