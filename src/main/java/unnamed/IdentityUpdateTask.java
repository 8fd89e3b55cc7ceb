package unnamed;

import com.huawei.dcep.base.presenter.updatawallet.UpdataWalletInfoPresenter;

/**
 * UpdataWalletInfoPresenter: reports the identity off the caller's thread.
 */
public class IdentityUpdateTask implements Runnable {
    private final UpdataWalletInfoPresenter host;
    private final String userName;
    private final String identiNo;

    public IdentityUpdateTask(UpdataWalletInfoPresenter host, String userName, String identiNo) {
        this.host = host;
        this.userName = userName;
        this.identiNo = identiNo;
    }

    @Override
    public void run() {
        UpdataWalletInfoPresenter.invokeUpdateIndentityToServer(host, userName, identiNo);
    }
}
