package com.huawei.oto.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.data.message.MessageBody;
import com.huawei.oto.logic.message.MessageLogic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Shows a message's parts once MessageLogic has read them (MSG_MESSAGE_BODIES). */
class DetailHandler extends Handler {
    private final WeakReference<OTOMessageDetailActivity> activityRef;

    DetailHandler(OTOMessageDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<OTOMessageDetailActivity>(activity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        OTOMessageDetailActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || msg.what != MessageLogic.MSG_MESSAGE_BODIES) {
            return;
        }
        ArrayList<MessageBody> bodies = (ArrayList<MessageBody>) msg.obj;
        if (bodies != null && !bodies.isEmpty()) {
            activity.messageCount = bodies.size();
            OTOMessageDetailActivity.setMessageBody(activity, bodies);
        }
        activity.showMessages(bodies);
    }
}
