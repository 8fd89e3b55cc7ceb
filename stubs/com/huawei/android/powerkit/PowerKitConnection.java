// Stand-in for the system's PowerKitConnection: told when the power service connects (b) and
// disconnects (a).
package com.huawei.android.powerkit;

public interface PowerKitConnection {
    void a();

    void b();
}
