package unnamed;

import android.content.DialogInterface;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;

/**
 * DcepUserDetailActivity: closes the red packet reminder shown before cancelling.
 */
public class BalanceDismissListener implements DialogInterface.OnClickListener {
    public static final BalanceDismissListener INSTANCE = new BalanceDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DcepUserDetailActivity.dispatchHongbaoDismiss(dialog, which);
    }
}
