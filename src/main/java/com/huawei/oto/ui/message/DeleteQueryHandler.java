package com.huawei.oto.ui.message;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import java.lang.ref.WeakReference;

/** Puts the queried messages into the delete screen's list and ends its loading. */
class DeleteQueryHandler extends AsyncQueryHandler {
    private final WeakReference<OTOMessageListDeleteActivity> activityRef;

    DeleteQueryHandler(OTOMessageListDeleteActivity activity, ContentResolver resolver) {
        super(resolver);
        this.activityRef = new WeakReference<OTOMessageListDeleteActivity>(activity);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        OTOMessageListDeleteActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.adapter == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        activity.adapter.changeCursor(cursor);
        if (activity.messageListView != null && activity.firstVisiblePosition > 0) {
            activity.messageListView.setSelection(activity.firstVisiblePosition);
        }
    }
}
