package unnamed;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

/**
 * BuscardRechargePresenter: hands the recharge amount options and rates back to the presenter.
 */
public class RechargeMoneyCallback implements QueryTrafficCardRechargeMoneyCallback {
    private final BuscardRechargePresenter presenter;

    public RechargeMoneyCallback(BuscardRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRechargeMoneyResult(int result, GetRechargeBean bean) {
        BuscardRechargePresenter.deliverRechargeMoneyOptions(presenter, result,
                bean == null ? null : bean.getRechargeMoneyList(), bean == null ? null : bean.getRateDataList());
    }
}
