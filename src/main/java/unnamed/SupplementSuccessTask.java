package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSupplementActivity;

/**
 * RideCodeSupplementActivity: on the UI thread, shows the supplement success layout.
 */
public class SupplementSuccessTask implements Runnable {
    private final RideCodeSupplementActivity activity;

    public SupplementSuccessTask(RideCodeSupplementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeSupplementActivity.dispatchSuccessLayout(activity);
    }
}
