package unnamed;

import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageAdjustment;

/**
 * Posted by LimitManageAdjustment.setLimitFail: shows the failure on the UI thread.
 */
public class SetLimitFailTask implements Runnable {
    private final LimitManageAdjustment activity;

    private final String message;

    public SetLimitFailTask(LimitManageAdjustment activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        LimitManageAdjustment.handleLimitSetFailed(activity, message);
    }
}
