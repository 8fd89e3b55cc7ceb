package unnamed;

import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IidentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

/**
 * Hands the identity query result to IidentityQueryPresenter.
 */
public class IidentityQueryCallback implements ResultCall<HCardApplyStep1Response> {
    private final IidentityQueryPresenter presenter;

    public IidentityQueryCallback(IidentityQueryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(HCardApplyStep1Response response) {
        IidentityQueryPresenter.dispatchIidentityQueryResponse(presenter, response);
    }
}
