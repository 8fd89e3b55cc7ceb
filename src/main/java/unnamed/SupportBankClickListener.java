package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.bankcard.setting.view.DcepCardInputBaseActivity;

/**
 * DcepCardInputBaseActivity: opens the supported banks.
 */
public class SupportBankClickListener implements View.OnClickListener {
    private final DcepCardInputBaseActivity host;

    public SupportBankClickListener(DcepCardInputBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepCardInputBaseActivity.onSupportBankClicked(host, v);
    }
}
