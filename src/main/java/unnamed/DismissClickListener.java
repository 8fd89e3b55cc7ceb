package unnamed;

import android.view.View;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * Cancel button that closes the pay channel dialog.
 */
public class DismissClickListener implements View.OnClickListener {
    private final HwDialogInterface dialog;

    public DismissClickListener(HwDialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PrivaTraPayQRCodeFragment.invokeDismissDialog(dialog, view);
    }
}
