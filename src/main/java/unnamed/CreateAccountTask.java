package unnamed;

import com.huawei.wallet.business.paychange.function.account.create.presenter.InputPersonPresenter;

import java.util.Map;

/**
 * Sends the open-account request off the UI thread.
 */
public class CreateAccountTask implements Runnable {
    private final InputPersonPresenter presenter;

    private final Map<String, String> params;

    public CreateAccountTask(InputPersonPresenter presenter, Map<String, String> params) {
        this.presenter = presenter;
        this.params = params;
    }

    @Override
    public void run() {
        presenter.submitOpenAccount(params);
    }
}
