package unnamed;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MasterCardBindCardActivity;

/**
 * Shows the bind failure result on the UI thread.
 */
public class BindFailRunnable implements Runnable {
    private final MasterCardBindCardActivity activity;
    private final ErrorInfo errorInfo;

    public BindFailRunnable(MasterCardBindCardActivity activity, ErrorInfo errorInfo) {
        this.activity = activity;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        MasterCardBindCardActivity.accessShowBindFailFragment(activity, errorInfo);
    }
}
