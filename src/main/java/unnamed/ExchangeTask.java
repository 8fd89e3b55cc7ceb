package unnamed;

import com.huawei.dcep.function.trade.recharge.presenter.DcepExchangePresenter;

/**
 * DcepExchangePresenter: exchanges off the caller's thread.
 */
public class ExchangeTask implements Runnable {
    private final DcepExchangePresenter host;
    private final String amount;
    private final String password;

    public ExchangeTask(DcepExchangePresenter host, String amount, String password) {
        this.host = host;
        this.amount = amount;
        this.password = password;
    }

    @Override
    public void run() {
        DcepExchangePresenter.runExchange(host, amount, password);
    }
}
