package unnamed;

import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

/**
 * BuscardRechargePresenter: hands the pay channel list back to the presenter.
 */
public class PayTypeCallback implements ResultCall<QueryPayChannelListModelResponse> {
    private final BuscardRechargePresenter presenter;

    public PayTypeCallback(BuscardRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(QueryPayChannelListModelResponse response) {
        BuscardRechargePresenter.deliverPayTypeResponse(presenter, response);
    }
}
