/*
 * Delivers the view manager's results to MembershipCardListActivity on the thread whose looper the
 * handler was created on. It holds the activity weakly and drops messages once the activity is
 * gone. MSG_MEMBERSHIP_DATA_END goes to handleSuccessData and MSG_MEMBERSHIP_DATA_ERROR to
 * handleFailData; any other what value is ignored.
 */
package com.huawei.wallet.pass.membership.airline.ui.list;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class MembershipCardListHandler extends Handler {
    public static final int MSG_MEMBERSHIP_DATA_END = 10;

    public static final int MSG_MEMBERSHIP_DATA_ERROR = 11;

    /**
     * Weak, so queued messages do not keep a finished activity alive.
     */
    private final WeakReference<MembershipCardListActivity> activityRef;

    private String tag = "WalletCardFragmentHandler";

    public MembershipCardListHandler(MembershipCardListActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MembershipCardListActivity activity = activityRef.get();
        if (activity == null) {
            LogC.e(tag, "activity is null", false);
            return;
        }
        dispatchMessage(msg, activity);
    }

    private void dispatchMessage(Message msg, MembershipCardListActivity activity) {
        switch (msg.what) {
            case MSG_MEMBERSHIP_DATA_END:
                LogC.i(tag, "membership data get end.", false);
                activity.handleSuccessData(msg);
                break;
            case MSG_MEMBERSHIP_DATA_ERROR:
                LogC.i(tag, "membership data error get end.", false);
                activity.handleFailData(msg);
                break;
        }
    }
}
