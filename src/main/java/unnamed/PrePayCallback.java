package unnamed;

import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

/**
 * OverSeaOpenCardActivity: hands the result of preparing the chosen pay method back.
 */
public class PrePayCallback implements com.huawei.wallet.transportationcard.function.base.payinstance.PrePayCallback {
    private final OverSeaOpenCardActivity activity;
    private final int payMethod;

    public PrePayCallback(OverSeaOpenCardActivity activity, int payMethod) {
        this.activity = activity;
        this.payMethod = payMethod;
    }

    @Override
    public void onPrePayResult(int result) {
        OverSeaOpenCardActivity.accessOnPrePayResult(activity, payMethod, result);
    }
}
