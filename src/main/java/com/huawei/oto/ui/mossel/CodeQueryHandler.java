package com.huawei.oto.ui.mossel;

import android.content.AsyncQueryHandler;
import android.database.Cursor;

import java.lang.ref.WeakReference;

/** Fills the region spinner of the query's level (token 1, 2 or 3) with the regions found. */
class CodeQueryHandler extends AsyncQueryHandler {
    private final WeakReference<ComplexDeliveryAddressEditActivity> activityRef;

    CodeQueryHandler(ComplexDeliveryAddressEditActivity activity) {
        super(activity.getContentResolver());
        this.activityRef = new WeakReference<ComplexDeliveryAddressEditActivity>(activity);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        ComplexDeliveryAddressEditActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        CodeSpinnerAdapter adapter = token == 1 ? activity.firstCodeAdapter
                : token == 2 ? activity.secondCodeAdapter : activity.thirdCodeAdapter;
        adapter.changeCursor(cursor);
    }
}
