package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

/**
 * OverSeaOpenCardActivity: handles the user cancelling the pay type loading progress.
 */
public class OpenCardCancelListener implements DialogInterface.OnCancelListener {
    private final OverSeaOpenCardActivity activity;

    public OpenCardCancelListener(OverSeaOpenCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        OverSeaOpenCardActivity.accessOnGetPayTypeCancelled(activity, dialog);
    }
}
