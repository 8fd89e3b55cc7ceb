package unnamed;

import com.huawei.dcep.function.trade.recharge.presenter.DcepExchangePresenter;

/**
 * DcepExchangePresenter: reports the operation record off the caller's thread.
 */
public class UpdateOperationTask implements Runnable {
    private final DcepExchangePresenter host;
    private final String record;

    public UpdateOperationTask(DcepExchangePresenter host, String record) {
        this.host = host;
        this.record = record;
    }

    @Override
    public void run() {
        DcepExchangePresenter.runUpdateOperation(host, record);
    }
}
