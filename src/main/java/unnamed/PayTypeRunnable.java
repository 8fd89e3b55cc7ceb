package unnamed;

import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

/**
 * OverSeaOpenCardActivity: on the UI thread, shows the pay types.
 */
public class PayTypeRunnable implements Runnable {
    private final OverSeaOpenCardActivity activity;
    private final int resultCode;
    private final Object data;

    public PayTypeRunnable(OverSeaOpenCardActivity activity, int resultCode, Object data) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        OverSeaOpenCardActivity.accessDispatchPayTypeResult(activity, resultCode, data);
    }
}
