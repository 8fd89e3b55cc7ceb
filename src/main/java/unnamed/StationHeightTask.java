package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSupplementActivity;

/**
 * RideCodeSupplementActivity: on the UI thread, gives both station names the same height.
 */
public class StationHeightTask implements Runnable {
    private final RideCodeSupplementActivity activity;

    public StationHeightTask(RideCodeSupplementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeSupplementActivity.dispatchStationHeightSync(activity);
    }
}
