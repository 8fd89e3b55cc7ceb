package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.pass.membership.scan.EditScanMembershipCardActivity;

/**
 * Positive button of the "same card already added" dialog; hands the click to the editor.
 */
public class SameCardDialogListener implements DialogInterface.OnClickListener {
    private final EditScanMembershipCardActivity activity;

    public SameCardDialogListener(EditScanMembershipCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditScanMembershipCardActivity.handleSameCardDialogClick(activity, dialog, which);
    }
}
