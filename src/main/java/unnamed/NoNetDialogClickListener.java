package unnamed;

import android.content.DialogInterface;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

/**
 * OverSeaOpenCardActivity: handles the button of the no-network dialog.
 */
public class NoNetDialogClickListener implements DialogInterface.OnClickListener {
    private final OverSeaOpenCardActivity activity;
    private final boolean finishOnClick;
    private final HwDialogInterface dialog;

    public NoNetDialogClickListener(OverSeaOpenCardActivity activity, boolean finishOnClick, HwDialogInterface dialog) {
        this.activity = activity;
        this.finishOnClick = finishOnClick;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface privateDialog, int whichButton) {
        OverSeaOpenCardActivity.accessHandleNoNetDialogClick(activity, finishOnClick, dialog, privateDialog, whichButton);
    }
}
