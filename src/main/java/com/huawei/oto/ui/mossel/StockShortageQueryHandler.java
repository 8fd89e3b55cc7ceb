package com.huawei.oto.ui.mossel;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.lang.ref.WeakReference;

/** Reads the names of the short products (_id, productNO, name) and hands them to the dialog's list. */
class StockShortageQueryHandler extends AsyncQueryHandler {
    private final WeakReference<ProductBaseActivity> activityRef;

    private final StockShortageAdapter adapter;

    StockShortageQueryHandler(ProductBaseActivity activity, ContentResolver resolver, StockShortageAdapter adapter) {
        super(resolver);
        this.activityRef = new WeakReference<ProductBaseActivity>(activity);
        this.adapter = adapter;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            ProductBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            while (cursor.moveToNext()) {
                adapter.setProductName(cursor.getString(1), cursor.getString(2));
            }
            adapter.notifyDataSetChanged();
        } finally {
            cursor.close();
        }
    }
}
