package unnamed;

import com.huawei.dcep.base.presenter.walletinfo.aidldceptoken.DcepAidlGetTokenInterface;
import com.huawei.dcep.function.account.main.presenter.DcepInitPresenter;

/**
 * DcepInitPresenter: with a fresh token, the soft wallet is read.
 */
public class SoftWalletTokenCallback implements DcepAidlGetTokenInterface {
    private final DcepInitPresenter host;

    public SoftWalletTokenCallback(DcepInitPresenter host) {
        this.host = host;
    }

    @Override
    public void walletGetTokenSuccess() {
        DcepInitPresenter.requestSoftWalletInfo(host);
    }
}
