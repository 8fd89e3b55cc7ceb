package unnamed;

import com.huawei.dcep.function.trade.recharge.presenter.DcepExchangePresenter;

/**
 * DcepExchangePresenter.processAmount: after an exchange the hard wallet is synced, off the caller's thread.
 */
public class ProcessAmountTask implements Runnable {
    private final DcepExchangePresenter host;

    public ProcessAmountTask(DcepExchangePresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.sync();
    }
}
