package com.huawei.oto.logic.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.oto.ui.message.OTOMessageListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * The wallet's message service: fetched while the home screen runs, shown in the message list.
 */
public final class HwMessageService {
    private static final HwMessageService INSTANCE = new HwMessageService();

    private boolean started;

    private HwMessageService() {
    }

    public static HwMessageService getInstance() {
        return INSTANCE;
    }

    /** Fetches the messages that came in while the home screen was away. */
    public synchronized void start(Activity activity) {
        if (!started) {
            started = true;
            OTOMessageManager.getInstance(activity).queryMessage(1);
        }
    }

    public synchronized void onStop(Activity activity) {
        started = false;
    }

    /**
     * Results that the home screen does not handle itself (such as a sign-in coming back): when
     * the message fetch has not run yet, it runs now.
     */
    public void onActivityResult(int requestCode, Intent data, Activity activity) {
        if (data != null && activity != null && !activity.isFinishing()) {
            start(activity);
        }
    }

    /** Opens the message list. */
    public void getUiIntent(Context context) {
        Intent intent = new Intent(context, OTOMessageListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
