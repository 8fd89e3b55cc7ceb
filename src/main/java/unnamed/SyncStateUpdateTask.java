package unnamed;

import com.huawei.dcep.base.presenter.updatawallet.UpOperationRecordInter;
import com.huawei.dcep.base.presenter.updatawallet.UpdataWalletInfoPresenter;

/**
 * UpdataWalletInfoPresenter: reports the sync state off the caller's thread.
 */
public class SyncStateUpdateTask implements Runnable {
    private final UpdataWalletInfoPresenter host;
    private final String recordStatus;
    private final UpOperationRecordInter callback;

    public SyncStateUpdateTask(UpdataWalletInfoPresenter host, String recordStatus, UpOperationRecordInter callback) {
        this.host = host;
        this.recordStatus = recordStatus;
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdataWalletInfoPresenter.invokeUpdateSyncStateToServer(host, recordStatus, callback);
    }
}
