package com.huawei.hms.fwksdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder interface of the HMS kit package manager service ("package"). The app only looks the service up; it calls none of its
 * methods.
 */
public interface IKpmsManager extends IInterface {
    abstract class Stub extends Binder implements IKpmsManager {
        private static final String DESCRIPTOR = "com.huawei.hms.fwksdk.core.IKpmsManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null in gives null out; a binder of this process gives its own object, else a proxy. */
        public static IKpmsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IKpmsManager) {
                return (IKpmsManager) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IKpmsManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
