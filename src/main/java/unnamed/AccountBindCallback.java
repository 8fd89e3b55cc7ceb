package unnamed;

import com.huawei.wallet.business.huaweicard.function.opencard.presenter.AccountBindPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardAccountBindResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

/**
 * Hands the account bind result to AccountBindPresenter.
 */
public class AccountBindCallback implements ResultCall<HCardAccountBindResponse> {
    private final AccountBindPresenter presenter;

    public AccountBindCallback(AccountBindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(HCardAccountBindResponse response) {
        AccountBindPresenter.dispatchAccountBindResponse(presenter, response);
    }
}
