package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.view.DcepCardInputBaseActivity;

/**
 * DcepCardInputBaseActivity: clears the card number tip on the UI thread.
 */
public class ClearBankCardTipRunnable implements Runnable {
    private final DcepCardInputBaseActivity host;

    public ClearBankCardTipRunnable(DcepCardInputBaseActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepCardInputBaseActivity.clearBankCardTip(host);
    }
}
