package unnamed;

import android.view.View;

import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawFailActivity;

/**
 * DcepWithdrawFailActivity: the bottom button.
 */
public class CloseClickListener2 implements View.OnClickListener {
    private final DcepWithdrawFailActivity host;

    public CloseClickListener2(DcepWithdrawFailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepWithdrawFailActivity.handleBottomButtonClick(host, v);
    }
}
