package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.view.DcepCardInputBaseActivity;

/**
 * DcepCardInputBaseActivity: shows a binding failure on the UI thread.
 */
public class ShowBindCardFailedToastRunnable implements Runnable {
    private final DcepCardInputBaseActivity host;
    private final String message;

    public ShowBindCardFailedToastRunnable(DcepCardInputBaseActivity host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        DcepCardInputBaseActivity.showBindCardFailedToast(host, message);
    }
}
