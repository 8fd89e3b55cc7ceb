package unnamed;

import com.huawei.dcep.base.presenter.updatawallet.UpdataWalletInfoPresenter;

/**
 * UpdataWalletInfoPresenter: reports the wallet state off the caller's thread.
 */
public class WalletUpdateTask implements Runnable {
    private final UpdataWalletInfoPresenter host;
    private final String walletCancelState;

    public WalletUpdateTask(UpdataWalletInfoPresenter host, String walletCancelState) {
        this.host = host;
        this.walletCancelState = walletCancelState;
    }

    @Override
    public void run() {
        UpdataWalletInfoPresenter.invokeUpdateWalletToServer(host, walletCancelState);
    }
}
