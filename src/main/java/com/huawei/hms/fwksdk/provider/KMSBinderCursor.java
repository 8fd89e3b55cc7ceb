/*
 * A MatrixCursor that carries an optional binder in its extras Bundle under KEY_BINDER, which
 * getExtras hands to readers.
 */
package com.huawei.hms.fwksdk.provider;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

public class KMSBinderCursor extends MatrixCursor {
    public static final String KEY_BINDER = "key_binder";
    Bundle mBinderExtra;

    public KMSBinderCursor(String[] columnNames, IBinder binder) {
        super(columnNames);
        mBinderExtra = new Bundle();
        // A null binder leaves the Bundle empty.
        if (binder != null) {
            mBinderExtra.putBinder(KEY_BINDER, binder);
        }
    }

    @Override
    public Bundle getExtras() {
        return mBinderExtra;
    }
}
