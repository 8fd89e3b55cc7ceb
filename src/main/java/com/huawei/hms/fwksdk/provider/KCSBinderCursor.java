/*
 * Passes a binder through a Cursor. queryBinder wraps the binder in a cursor with no columns, and
 * getBinder takes it back out of the cursor's extras under BINDER_KEY.
 */
package com.huawei.hms.fwksdk.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

public class KCSBinderCursor extends MatrixCursor {
    private static final String BINDER_KEY = "binder";
    private Bundle mBinderExtra;

    public KCSBinderCursor(String[] columnNames, IBinder binder) {
        super(columnNames);
        mBinderExtra = new Bundle();
        if (binder != null) {
            mBinderExtra.putBinder(BINDER_KEY, binder);
        }
    }

    /**
     * Returns null when no binder was stored, as with a cursor built from a null binder.
     */
    public static IBinder getBinder(Cursor cursor) {
        return cursor.getExtras().getBinder(BINDER_KEY);
    }

    public static Cursor queryBinder(IBinder binder) {
        return new KCSBinderCursor(new String[]{}, binder);
    }

    @Override
    public Bundle getExtras() {
        return mBinderExtra;
    }

}
