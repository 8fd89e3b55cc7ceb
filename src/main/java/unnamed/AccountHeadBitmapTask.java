package unnamed;

import com.huawei.wallet.bankcard.privatra.view.widget.PrivaTraPayCodeView;

/**
 * Loads the account head picture off the UI thread.
 */
public class AccountHeadBitmapTask implements Runnable {
    private final PrivaTraPayCodeView view;

    public AccountHeadBitmapTask(PrivaTraPayCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        PrivaTraPayCodeView.reloadAccountHeadBitmap(view);
    }
}
