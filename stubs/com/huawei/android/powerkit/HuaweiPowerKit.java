// Stand-in for the system's HuaweiPowerKit: a plain device has no power service, so it never
// connects, has no version, and every request is refused.
package com.huawei.android.powerkit;

import android.content.Context;
import android.os.RemoteException;

public final class HuaweiPowerKit {
    private HuaweiPowerKit() {
    }

    /** The power kit for the context; the connection is told nothing, as no service exists. */
    public static HuaweiPowerKit h(Context context, PowerKitConnection connection) {
        return new HuaweiPowerKit();
    }

    /** The service version. */
    public String j() throws RemoteException {
        return "";
    }

    /** Registers a sink for state types. */
    public boolean o(Sink sink, int stateType) throws RemoteException {
        return false;
    }

    /** Unregisters a sink. */
    public boolean y(Sink sink, int stateType) throws RemoteException {
        return false;
    }

    /** Asks to keep resources for a package for a while. */
    public boolean c(String pkg, int resourceType, long timeout, String reason) throws RemoteException {
        return false;
    }

    /** Gives resources back. */
    public boolean w(String pkg, int resourceType) throws RemoteException {
        return false;
    }

    /** Gives resources back, with a reason. */
    public boolean x(String pkg, int resourceType, String reason) throws RemoteException {
        return false;
    }
}
