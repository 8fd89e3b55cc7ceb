package unnamed;

import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardManagerPresenter;

/**
 * Checks off the UI thread whether card loss reporting is supported.
 */
public class LossSupportTask implements Runnable {
    private final HCardManagerPresenter presenter;

    public LossSupportTask(HCardManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        HCardManagerPresenter.checkLossSupportOf(presenter);
    }
}
