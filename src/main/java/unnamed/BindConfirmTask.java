package unnamed;

import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardConfirmRequest;

/**
 * Run on the pool by BindConfirmPresenter.bindConfirm: sends the confirmation.
 */
public class BindConfirmTask implements Runnable {
    private final BindConfirmPresenter presenter;

    private final BindHCardConfirmRequest request;

    public BindConfirmTask(BindConfirmPresenter presenter, BindHCardConfirmRequest request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void run() {
        BindConfirmPresenter.dispatchBindConfirm(presenter, request);
    }
}
