// Stand-in for scanlib.base.core.log.Logger (the scan-all feature's scan kit): the kit's log.
package scanlib.base.core.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String msg) {
        Log.d("ScanAll", String.valueOf(msg));
    }
}
