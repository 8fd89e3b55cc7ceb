// Stand-in for the system's HiViewEx event log: a plain device has no such service, so events go to
// logcat only.
package com.huawei.android.app;

import android.util.Log;

public final class HiViewEx {
    /** Something that can turn itself into an event. */
    public interface Reportable {
        HiEventEx toHiEvent();
    }

    private HiViewEx() {
    }

    public static void report(Reportable reportable) {
        HiEventEx event = reportable == null ? null : reportable.toHiEvent();
        if (event != null) {
            Log.d("HiViewEx", "event " + event.id + " " + event.values);
        }
    }
}
