package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.view.DcepCardInputBaseActivity;

/**
 * DcepCardInputBaseActivity: tells that the SMS code was sent, on the UI thread.
 */
public class ShowSmsSentTipRunnable implements Runnable {
    private final DcepCardInputBaseActivity host;

    public ShowSmsSentTipRunnable(DcepCardInputBaseActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepCardInputBaseActivity.showSmsSentTip(host);
    }
}
