package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSupplementActivity;

/**
 * RideCodeSupplementActivity: once the out-station name is laid out, records its measured height.
 */
public class OutSiteMeasureListener implements Runnable {
    private final RideCodeSupplementActivity activity;

    public OutSiteMeasureListener(RideCodeSupplementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeSupplementActivity.dispatchOutSiteMeasured(activity);
    }
}
