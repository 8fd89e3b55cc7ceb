package com.huawei.oto.ui.mossel;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.lang.ref.WeakReference;

/** Puts the order's cart products into their section of the confirm screen. */
class ProductCursorQueryHandler extends AsyncQueryHandler {
    private final WeakReference<OrderConfirmActivity> activityRef;

    ProductCursorQueryHandler(ContentResolver resolver, OrderConfirmActivity activity) {
        super(resolver);
        this.activityRef = new WeakReference<OrderConfirmActivity>(activity);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        OrderConfirmActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.productCursorAdapter == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        activity.productCursorAdapter.changeCursor(cursor);
        if (activity.sectionAdapter != null) {
            activity.sectionAdapter.notifyDataSetChanged();
        }
    }
}
