package unnamed;

import android.content.DialogInterface;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.function.trade.synchronize.view.DcepSyncActivity;

/**
 * DcepSyncActivity: the sync result dialog's button.
 */
public class SyncMsgDialogClickListener implements DialogInterface.OnClickListener {
    private final DcepSyncActivity host;
    private final HwDialogInterface syncDialog;

    public SyncMsgDialogClickListener(DcepSyncActivity host, HwDialogInterface syncDialog) {
        this.host = host;
        this.syncDialog = syncDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DcepSyncActivity.onSyncMsgDialogButtonClick(host, syncDialog, dialog, which);
    }
}
