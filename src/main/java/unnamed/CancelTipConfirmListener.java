package unnamed;

import android.content.DialogInterface;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;

/**
 * DcepUserDetailActivity: confirms the cancel tip.
 */
public class CancelTipConfirmListener implements DialogInterface.OnClickListener {
    private final DcepUserDetailActivity host;

    public CancelTipConfirmListener(DcepUserDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DcepUserDetailActivity.dispatchCancelTipConfirm(host, dialog, which);
    }
}
