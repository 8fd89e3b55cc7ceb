package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.bankcard.setting.view.DcepCardInputBaseActivity;

/**
 * DcepCardInputBaseActivity: the card number field's focus.
 */
public class BankCardFocusChangeListener implements View.OnFocusChangeListener {
    private final DcepCardInputBaseActivity host;

    public BankCardFocusChangeListener(DcepCardInputBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        DcepCardInputBaseActivity.onBankCardFocusChanged(host, v, hasFocus);
    }
}
