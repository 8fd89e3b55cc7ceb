package unnamed;

import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.pay.logic.location.LocationRecodeCallback;
import com.huawei.pay.logic.location.WalletLocationRecoder;

/**
 * WalletLocationRecoder's timeout listener: when reverse geocoding takes too long, the callback
 * hears of the timeout.
 */
public class RecodeTimeoutListener implements TimeoutListener {
    private final WalletLocationRecoder recoder;
    private final LocationRecodeCallback callback;

    public RecodeTimeoutListener(WalletLocationRecoder recoder, LocationRecodeCallback callback) {
        this.recoder = recoder;
        this.callback = callback;
    }

    @Override
    public void timeout() {
        WalletLocationRecoder.onRecodeTimeout(recoder, callback);
    }
}
