package unnamed;

import com.huawei.wallet.business.paychange.function.account.create.presenter.CreateAccountNaviPresenter;

/**
 * Queries the account-opening bank list off the UI thread.
 */
public class MainDataTask implements Runnable {
    private final CreateAccountNaviPresenter presenter;

    public MainDataTask(CreateAccountNaviPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        CreateAccountNaviPresenter.fetchMainDataFor(presenter);
    }
}
