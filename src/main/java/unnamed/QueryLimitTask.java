package unnamed;

import com.huawei.dcep.function.trade.recharge.presenter.DcepRechargePresenter;

/**
 * DcepRechargePresenter: queries the recharge limits off the caller's thread.
 */
public class QueryLimitTask implements Runnable {
    private final DcepRechargePresenter host;

    public QueryLimitTask(DcepRechargePresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepRechargePresenter.runQueryLimit(host);
    }
}
