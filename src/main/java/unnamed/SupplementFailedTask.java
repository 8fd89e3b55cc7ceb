package unnamed;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSupplementActivity;

/**
 * RideCodeSupplementActivity: on the UI thread, shows the supplement failure with its error.
 */
public class SupplementFailedTask implements Runnable {
    private final RideCodeSupplementActivity activity;
    private final TrafficErrorInfo errorInfo;

    public SupplementFailedTask(RideCodeSupplementActivity activity, TrafficErrorInfo errorInfo) {
        this.activity = activity;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        RideCodeSupplementActivity.dispatchFailedLayout(activity, errorInfo);
    }
}
