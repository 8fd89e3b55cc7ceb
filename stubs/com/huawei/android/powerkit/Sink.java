// Stand-in for the system's power-service Sink: told of power over-use (e) and state changes (f).
package com.huawei.android.powerkit;

public interface Sink {
    void e(String module, int resourceType, long statsDuration, long holdTime, String extend);

    void f(int stateType, int eventType, int pid, String pkg, int uid);
}
