// Stand-in for the system's TraceEx: framework trace sections.
package com.huawei.android.os;

import android.os.Trace;

public final class TraceEx {
    private static final long TRACE_TAG_VIEW = 1L << 3;

    private TraceEx() {
    }

    public static long getTraceTagView() {
        return TRACE_TAG_VIEW;
    }

    public static void traceBegin(long tag, String name) {
        Trace.beginSection(name);
    }

    public static void traceEnd(long tag) {
        Trace.endSection();
    }
}
