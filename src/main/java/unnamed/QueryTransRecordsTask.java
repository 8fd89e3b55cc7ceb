package unnamed;

import com.huawei.dcep.function.trade.synchronize.presenter.DcepSyncPresenter;

/**
 * DcepSyncPresenter: queries the trade records off the caller's thread.
 */
public class QueryTransRecordsTask implements Runnable {
    private final DcepSyncPresenter host;

    public QueryTransRecordsTask(DcepSyncPresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepSyncPresenter.onQueryTransRecordsTask(host);
    }
}
