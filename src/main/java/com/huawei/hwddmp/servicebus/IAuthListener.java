package com.huawei.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A listener that an app registers with the data bus service for authentication; the service
 * keeps it by its binder.
 */
public interface IAuthListener extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.servicebus.IAuthListener";

    abstract class Stub extends Binder implements IAuthListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAuthListener ? (IAuthListener) local : () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
