package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.trade.synchronize.presenter.DcepSyncPresenter;

/**
 * DcepSyncPresenter: the wallet service's trade records.
 */
public class QueryTransRecordsRequestCallback implements IDcepWalletService.Callback {
    private final DcepSyncPresenter host;

    public QueryTransRecordsRequestCallback(DcepSyncPresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepSyncPresenter.onQueryTransRecordsResponse(host, s);
    }
}
