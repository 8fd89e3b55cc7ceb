package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * Dialog button that finishes the host activity.
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrivaTraPayQRCodeFragment.finishActivityOnNegative(activity, dialog, which);
    }
}
