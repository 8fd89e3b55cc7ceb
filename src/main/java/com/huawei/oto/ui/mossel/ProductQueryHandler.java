package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.lang.ref.WeakReference;

/** Hands queried product rows to the product list of the screen that asked for them. */
class ProductQueryHandler extends AsyncQueryHandler {
    private final WeakReference<Activity> activityRef;

    ProductQueryHandler(Activity activity) {
        this(activity, activity.getContentResolver());
    }

    ProductQueryHandler(Activity activity, ContentResolver resolver) {
        super(resolver);
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        Activity activity = activityRef.get();
        ProductAdapter adapter = null;
        if (activity instanceof ProductListActivity) {
            ((ProductListActivity) activity).isLoading = false;
            adapter = ((ProductListActivity) activity).productAdapter;
        } else if (activity instanceof MosselPayResultActivity) {
            adapter = ((MosselPayResultActivity) activity).productAdapter;
        }
        if (adapter == null || activity.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        adapter.changeCursor(cursor);
    }
}
