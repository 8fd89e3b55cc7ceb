package com.megvii.lv5;

import com.megvii.lv5.sdk.listener.MegDataSyncResponse;

/**
 * The host's answer to a delta handed over on cancel. The cancel is reported to the session
 * whatever the answer, so the answer is only logged.
 */
public class DataSyncResponseHandler implements MegDataSyncResponse {
    private final DetectSession session;

    public DataSyncResponseHandler(DetectSession session) {
        this.session = session;
    }

    @Override
    public void onResponse(int resultCode, String resultMsg) {
        LogReporter.report(BCTokenLogMessage.Holder.instance.create("data_sync:" + resultCode, session.bizToken, 4));
    }
}
