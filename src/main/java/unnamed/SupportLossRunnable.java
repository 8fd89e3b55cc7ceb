package unnamed;

import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;

/**
 * Shows or hides the card loss row on the UI thread.
 */
public class SupportLossRunnable implements Runnable {
    private final HuaweiCardManageActivity activity;

    private final boolean supportLoss;

    public SupportLossRunnable(HuaweiCardManageActivity activity, boolean supportLoss) {
        this.activity = activity;
        this.supportLoss = supportLoss;
    }

    @Override
    public void run() {
        HuaweiCardManageActivity.updateLossCardVisibility(activity, supportLoss);
    }
}
