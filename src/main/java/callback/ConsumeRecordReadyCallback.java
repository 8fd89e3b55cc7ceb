// Tells the ride-code record screen that all its data has arrived.
package callback;

import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodeConsumeRecordActivity;
import com.huawei.wallet.utils.MultiCondition;

public class ConsumeRecordReadyCallback implements MultiCondition.Callback {
    private final RideCodeConsumeRecordActivity activity;

    public ConsumeRecordReadyCallback(RideCodeConsumeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        RideCodeConsumeRecordActivity.onConditionsReady(activity);
    }
}
