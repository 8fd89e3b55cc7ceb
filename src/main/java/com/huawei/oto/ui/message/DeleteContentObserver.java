package com.huawei.oto.ui.message;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

/** Queries the delete screen's list again when the stored messages change, unless queries stopped. */
class DeleteContentObserver extends ContentObserver {
    private final WeakReference<OTOMessageListDeleteActivity> activityRef;

    DeleteContentObserver(OTOMessageListDeleteActivity activity, Handler handler) {
        super(handler);
        this.activityRef = new WeakReference<OTOMessageListDeleteActivity>(activity);
    }

    @Override
    public void onChange(boolean selfChange) {
        OTOMessageListDeleteActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && activity.canQuery) {
            activity.queryMessages(activity.messageType);
        }
    }
}
