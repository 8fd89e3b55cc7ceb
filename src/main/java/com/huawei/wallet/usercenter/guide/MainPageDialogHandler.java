/*
 * Orders main-page dialog messages with a bit mask. Each message's what is one bit, and
 * sequenceWhat holds the bits still pending. A message is acted on only when its own bit is
 * pending and the next lower bit is not; otherwise it is re-sent after 100 ms. Acting means
 * clearing the bit when the Boolean in obj is false, or, for bit 1, showing the convenient-card
 * guide dialog.
 */
package com.huawei.wallet.usercenter.guide;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.setting.convenientcard.ConvenientCardGuideDialog;
import com.huawei.wallet.view.DialogBaseActivity;

import java.lang.ref.WeakReference;

public class MainPageDialogHandler extends Handler {
    public static final int MSG_WHAT_CONVENIENT_CARD_GUIDE = 1;
    public static final int DEFAULT_SEQUENCE_WHAT = 1;
    public static final String TAG = MainPageDialogHandler.class.getSimpleName();
    /**
     * Held weakly so a queued message does not keep the activity alive; handleMessage drops
     * messages once it is cleared, finishing or destroyed.
     */
    public WeakReference<DialogBaseActivity> activityRef;
    /**
     * Bit mask of pending message codes. Starting at 1 marks only the convenient-card guide as
     * pending, and 0 makes every message be ignored.
     */
    public volatile int sequenceWhat = 1;

    public MainPageDialogHandler(DialogBaseActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public final String describeWhat(int what) {
        switch (what) {
            case 1:
                return "MSG_WHAT_CONVENIENT_CARD_GUIDE";
            default:
                return "null";
        }
    }

    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        DialogBaseActivity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogC.error(TAG, "handleMessage currActivity is null or finish", false);
            return;
        }
        int what;
        if (sequenceWhat == 0) {
            return;
        }
        what = msg.what;
        LogC.debug(TAG, "handleMessage " + (describeWhat(what) + ":" + what) + ", mSequeneWhat:" + sequenceWhat, false);
        if ((sequenceWhat & what) != what) {
            LogC.error(TAG, "error msg event", false);
            return;
        }
        // A message waits until the message with the next lower bit has been handled
        int preWhatVal = what >> 1;
        // Example: what 2 with sequenceWhat 3 sees bit 1 still set and waits; with sequenceWhat 2
        // it proceeds. For what 1, preWhatVal is 0, so it never waits.
        if (preWhatVal == 0 || (sequenceWhat & preWhatVal) != preWhatVal) {
            // obj must be a non-null Boolean here, or the cast or unboxing throws.
            boolean isNeedShow = ((Boolean) msg.obj).booleanValue();
            LogC.debug(TAG, "isNeedShow ：" + isNeedShow, false);
            if (!isNeedShow) {
                sequenceWhat &= ~what;
            } else if (what == 1) {
                ConvenientCardGuideDialog mConvenientCardGuideDialog = new ConvenientCardGuideDialog();
                activity.showDialogFragment(mConvenientCardGuideDialog, ConvenientCardGuideDialog.class.getSimpleName());
                UserCenterPreferences.getInstance(activity).putBoolean("IS_CONVENIENT_CARD_GUIDE_SHOW", false);
            }
            return;
        }
        LogC.debug(TAG, "waiting for previous", false);
        sendEmptyMessageDelayed(what, 100);
    }
}
