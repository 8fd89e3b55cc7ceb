/*
 * A MatrixCursor whose extras Bundle can carry one binder under KEY_BINDER, so a binder can travel
 * back to the caller alongside a cursor.
 */
package com.huawei.hms.fwksdk.provider;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

public class CommonBinderCursor extends MatrixCursor {
    public static final String KEY_BINDER = "key_binder";
    Bundle mBinderExtra;

    public CommonBinderCursor(String[] columnNames, IBinder binder) {
        super(columnNames);
        mBinderExtra = new Bundle();
        // With a null binder the Bundle stays empty, so readers get null for KEY_BINDER.
        if (binder != null) {
            mBinderExtra.putBinder(KEY_BINDER, binder);
        }
    }

    @Override
    public Bundle getExtras() {
        return mBinderExtra;
    }
}
