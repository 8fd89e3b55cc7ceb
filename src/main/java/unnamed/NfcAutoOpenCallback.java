package unnamed;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

/**
 * OverSeaOpenCardActivity: goes on once NFC has been checked and opened if needed.
 */
public class NfcAutoOpenCallback implements CheckNFCAutoOpenCallback {
    private final OverSeaOpenCardActivity activity;

    public NfcAutoOpenCallback(OverSeaOpenCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNfcAutoOpenChecked() {
        OverSeaOpenCardActivity.accessOnNfcAutoOpenChecked(activity);
    }
}
