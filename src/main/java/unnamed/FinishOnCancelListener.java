package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * Dialog cancel that finishes the host activity.
 */
public class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    public FinishOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PrivaTraPayQRCodeFragment.invokeFinishOnCancel(activity, dialog);
    }
}
