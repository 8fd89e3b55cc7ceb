package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.trade.synchronize.presenter.DcepSyncPresenter;

/**
 * DcepSyncPresenter: the wallet service's answer to the sync.
 */
public class SyncRequestCallback implements IDcepWalletService.Callback {
    private final DcepSyncPresenter host;

    public SyncRequestCallback(DcepSyncPresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepSyncPresenter.onSyncResponse(host, s);
    }
}
