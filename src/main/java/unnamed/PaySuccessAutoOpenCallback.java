package unnamed;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

/**
 * OverSeaOpenCardActivity: issues the paid card once NFC has been checked and opened if needed.
 */
public class PaySuccessAutoOpenCallback implements CheckNFCAutoOpenCallback {
    private final OverSeaOpenCardActivity activity;

    public PaySuccessAutoOpenCallback(OverSeaOpenCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNfcAutoOpenChecked() {
        OverSeaOpenCardActivity.accessIssueCardAfterPay(activity);
    }
}
