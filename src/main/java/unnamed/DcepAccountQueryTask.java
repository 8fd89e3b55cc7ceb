package unnamed;

import com.huawei.dcep.function.account.main.presenter.DcepInitPresenter;

/**
 * DcepInitPresenter: queries the wallet accounts off the caller's thread.
 */
public class DcepAccountQueryTask implements Runnable {
    private final DcepInitPresenter host;

    public DcepAccountQueryTask(DcepInitPresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepInitPresenter.queryDcepAccounts(host);
    }
}
