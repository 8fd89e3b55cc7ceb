package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSupplementActivity;

/**
 * RideCodeSupplementActivity: on the UI thread, hides the progress.
 */
public class DismissProgressTask3 implements Runnable {
    private final RideCodeSupplementActivity activity;

    public DismissProgressTask3(RideCodeSupplementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeSupplementActivity.dispatchHideProgress(activity);
    }
}
