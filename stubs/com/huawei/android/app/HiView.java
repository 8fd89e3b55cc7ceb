// Stand-in for the system's HiView event log: a plain device has no such service, so events go to
// logcat only.
package com.huawei.android.app;

import android.util.Log;

public final class HiView {
    private HiView() {
    }

    public static void report(HiEvent event) {
        if (event != null) {
            Log.d("HiView", "event " + event.id + " " + event.values);
        }
    }
}
