package unnamed;

import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

/**
 * OverSeaOpenCardActivity: on the UI thread, shows the coupon query result.
 */
public class CouponResultRunnable implements Runnable {
    private final OverSeaOpenCardActivity activity;
    private final Object data;
    private final int resultCode;

    public CouponResultRunnable(OverSeaOpenCardActivity activity, Object data, int resultCode) {
        this.activity = activity;
        this.data = data;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        OverSeaOpenCardActivity.accessDispatchCouponResult(activity, data, resultCode);
    }
}
