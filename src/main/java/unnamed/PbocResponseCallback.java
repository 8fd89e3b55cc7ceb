package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.record.presenter.DcepTransRecordPresenter;

/**
 * DcepTransRecordPresenter: the wallet service's issuer records.
 */
public class PbocResponseCallback implements IDcepWalletService.Callback {
    private final DcepTransRecordPresenter host;

    public PbocResponseCallback(DcepTransRecordPresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepTransRecordPresenter.handleDcepRecordsResponse(host, s);
    }
}
