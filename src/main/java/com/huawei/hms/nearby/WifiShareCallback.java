/*
 * Binder interface for a Wi-Fi share callback. Stub.asInterface returns the local object when the
 * binder lives in this process and implements the interface. Otherwise it wraps the binder in
 * Proxy2, which only exposes the binder itself.
 */
package com.huawei.hms.nearby;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface WifiShareCallback extends IInterface {
    public abstract static class Stub extends Binder implements WifiShareCallback {

        public static WifiShareCallback asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                // queryLocalInterface returns an object only for a binder in this process attached
                // under this exact descriptor; a remote binder gets null here and is wrapped in a
                // proxy.
                IInterface localInterface = binder.queryLocalInterface("com.huawei.hms.nearby.wifishare.IWifiShareInnerCallback");
                return localInterface != null && localInterface instanceof WifiShareCallback?(WifiShareCallback)localInterface:new Proxy2(binder);
            }
        }

        public static class Proxy2 implements WifiShareCallback {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

        }
    }
}
