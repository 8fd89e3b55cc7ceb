package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.bankcard.setting.view.DcepDeleteBankCardResultActivity;

/**
 * DcepDeleteBankCardResultActivity: the bottom button closes the screen.
 */
public class FinishOnClickListener2 implements View.OnClickListener {
    private final DcepDeleteBankCardResultActivity host;

    public FinishOnClickListener2(DcepDeleteBankCardResultActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepDeleteBankCardResultActivity.finishOnClick(host, v);
    }
}
