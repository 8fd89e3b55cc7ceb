package unnamed;

import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;
import com.huawei.wallet.utils.MultiCondition;

/**
 * OverSeaOpenCardActivity: once card info, coupons, pay types and card labels have all reported,
 * posts the multi-thread done message to the activity's handler.
 */
public class MultiConditionCallback implements MultiCondition.Callback {
    private final OverSeaOpenCardActivity activity;

    public MultiConditionCallback(OverSeaOpenCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        OverSeaOpenCardActivity.accessSendMultiThreadDoneMessage(activity);
    }
}
