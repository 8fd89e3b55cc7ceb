package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSupplementActivity;

/**
 * RideCodeSupplementActivity: once the in-station name is laid out, records its measured height.
 */
public class InSiteMeasureListener implements Runnable {
    private final RideCodeSupplementActivity activity;

    public InSiteMeasureListener(RideCodeSupplementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeSupplementActivity.dispatchInSiteMeasured(activity);
    }
}
