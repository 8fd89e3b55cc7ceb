package com.huawei.oto.ui.mossel;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import java.lang.ref.WeakReference;

/** Puts the cart rows into the list; an empty cart shows the empty page instead of the bars. */
class CartQueryHandler extends AsyncQueryHandler {
    private final WeakReference<ShoppingCartActivity> activityRef;

    CartQueryHandler(ShoppingCartActivity activity, ContentResolver resolver) {
        super(resolver);
        this.activityRef = new WeakReference<ShoppingCartActivity>(activity);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        ShoppingCartActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        activity.adapter.changeCursor(cursor);
        boolean empty = cursor == null || cursor.getCount() == 0;
        activity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.shopBar.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.shopBottoms.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.recalcTotal();
    }
}
