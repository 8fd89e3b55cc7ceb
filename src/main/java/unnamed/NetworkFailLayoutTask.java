package unnamed;

import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraPayCodePresenter;

/**
 * Shows the network failure layout on the UI thread.
 */
public class NetworkFailLayoutTask implements Runnable {
    private final PrivaTraPayCodePresenter presenter;

    public NetworkFailLayoutTask(PrivaTraPayCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PrivaTraPayCodePresenter.dispatchNetworkFailLayout(presenter);
    }
}
