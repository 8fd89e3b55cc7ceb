package unnamed;

import com.huawei.dcep.function.trade.synchronize.presenter.DcepSyncPresenter;

/**
 * DcepSyncPresenter: syncs the hard wallet off the caller's thread.
 */
public class DcepSyncTask implements Runnable {
    private final DcepSyncPresenter host;

    public DcepSyncTask(DcepSyncPresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepSyncPresenter.onDcepSyncTask(host);
    }
}
