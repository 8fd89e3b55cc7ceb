package com.huawei.oto.ui.message;

import android.view.View;

import com.huawei.oto.logic.message.MessageLogic;

/** The no-network page's refresh: hides it, shows the loading and reads the message again. */
class RefreshClickListener implements View.OnClickListener {
    private final OTOMessageDetailActivity activity;

    RefreshClickListener(OTOMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.noNetworkStub != null) {
            activity.noNetworkStub.setVisibility(View.GONE);
        }
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        if (activity.message != null) {
            MessageLogic.getInstance(activity).queryMessageBodies(activity.handler, activity.message.messageId);
        }
    }
}
