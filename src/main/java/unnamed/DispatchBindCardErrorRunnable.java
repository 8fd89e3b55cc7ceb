package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.view.DcepCardInputBaseActivity;

/**
 * DcepCardInputBaseActivity: handles a binding error on the UI thread.
 */
public class DispatchBindCardErrorRunnable implements Runnable {
    private final DcepCardInputBaseActivity host;
    private final String message;

    public DispatchBindCardErrorRunnable(DcepCardInputBaseActivity host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        DcepCardInputBaseActivity.handleBindCardError(host, message);
    }
}
