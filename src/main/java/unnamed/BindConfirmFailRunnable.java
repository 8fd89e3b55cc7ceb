package unnamed;

import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdenttifyActivity;

/**
 * Posted by IdenttifyActivity.bindConfirmFail: opens the failure page on the UI thread.
 */
public class BindConfirmFailRunnable implements Runnable {
    private final IdenttifyActivity activity;

    private final String head;

    public BindConfirmFailRunnable(IdenttifyActivity activity, String head) {
        this.activity = activity;
        this.head = head;
    }

    @Override
    public void run() {
        IdenttifyActivity.openBindFailResult(activity, head);
    }
}
