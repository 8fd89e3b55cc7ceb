package unnamed;

import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSupplementActivity;

/**
 * RideCodeSupplementActivity: once all station views are measured, evens out their heights.
 */
public class StationLayoutCondition implements MultiCondition.Callback {
    private final RideCodeSupplementActivity activity;

    public StationLayoutCondition(RideCodeSupplementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        RideCodeSupplementActivity.dispatchPostStationHeights(activity);
    }
}
