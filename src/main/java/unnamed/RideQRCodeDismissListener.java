package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideQRCodeDisplayActivity;

/**
 * RideQRCodeDisplayActivity: reacts when the enlarged ride QR code dialog closes.
 */
public class RideQRCodeDismissListener implements DialogInterface.OnDismissListener {
    private final RideQRCodeDisplayActivity activity;

    public RideQRCodeDismissListener(RideQRCodeDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RideQRCodeDisplayActivity.dispatchDialogDismiss(activity, dialog);
    }
}
