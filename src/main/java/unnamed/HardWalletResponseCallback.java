package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.record.presenter.DcepTransRecordPresenter;

/**
 * DcepTransRecordPresenter: the wallet service's hard wallet records.
 */
public class HardWalletResponseCallback implements IDcepWalletService.Callback {
    private final DcepTransRecordPresenter host;

    public HardWalletResponseCallback(DcepTransRecordPresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepTransRecordPresenter.handleHardWalletResponse(host, s);
    }
}
