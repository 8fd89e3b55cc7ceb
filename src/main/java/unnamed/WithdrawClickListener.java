package unnamed;

import android.content.DialogInterface;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;

/**
 * DcepUserDetailActivity: the balance dialog's withdraw button.
 */
public class WithdrawClickListener implements DialogInterface.OnClickListener {
    private final DcepUserDetailActivity host;

    public WithdrawClickListener(DcepUserDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DcepUserDetailActivity.dispatchWithdrawClick(host, dialog, which);
    }
}
