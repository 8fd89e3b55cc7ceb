package com.huawei.oto.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.logic.message.MessageDeleteTask;

import java.lang.ref.WeakReference;

/**
 * The delete screen's messages: 1008 shows the progress text (obj); MSG_DELETE_FINISHED ends the
 * progress and closes the screen, whose list the content observer has already refreshed.
 */
class DeleteHandler extends Handler {
    static final int MSG_SHOW_PROGRESS = 1008;

    private final WeakReference<OTOMessageListDeleteActivity> activityRef;

    DeleteHandler(OTOMessageListDeleteActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<OTOMessageListDeleteActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OTOMessageListDeleteActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_SHOW_PROGRESS) {
            OTOMessageListDeleteActivity.showProgress(activity, (String) msg.obj);
        } else if (msg.what == MessageDeleteTask.MSG_DELETE_FINISHED) {
            activity.cancelProgress();
            activity.selectedIds.clear();
            activity.finish();
        }
    }
}
