package unnamed;

import com.huawei.dcep.function.trade.withdraw.presenter.DcepWithdrawPresenter;

/**
 * DcepWithdrawPresenter: reads the hard wallet's balance again off the caller's thread.
 */
public class SyncTask implements Runnable {
    private final DcepWithdrawPresenter host;

    public SyncTask(DcepWithdrawPresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepWithdrawPresenter.refreshHardWalletBalance(host);
    }
}
