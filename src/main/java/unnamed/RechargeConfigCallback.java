package unnamed;

import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

import java.util.Map;

/**
 * BuscardRechargePresenter: hands the issuer's recharge configuration back to the presenter.
 */
public class RechargeConfigCallback implements ResultCall<Map<String, String>> {
    private final BuscardRechargePresenter presenter;

    public RechargeConfigCallback(BuscardRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Map<String, String> configInfo) {
        BuscardRechargePresenter.deliverRechargeConfigInfo(presenter, configInfo);
    }
}
