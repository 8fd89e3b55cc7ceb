package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.base.presenter.walletinfo.aidlwallettranstatus.DcepAidlTranStatusPresenter;

/**
 * DcepAidlTranStatusPresenter: the wallet service's trade state.
 */
public class TransStatusCallback implements IDcepWalletService.Callback {
    private final DcepAidlTranStatusPresenter host;

    public TransStatusCallback(DcepAidlTranStatusPresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepAidlTranStatusPresenter.notifyQueryResult(host, s);
    }
}
