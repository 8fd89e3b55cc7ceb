package unnamed;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

/**
 * BuscardRechargePresenter: hands the created recharge order back to the presenter.
 */
public class ApplyPayOrderCallback implements com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback {
    private final BuscardRechargePresenter presenter;

    public ApplyPayOrderCallback(BuscardRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApplyPayOrderResult(int result, TrafficOrder trafficOrder, int orderType, ErrorInfo errorInfo) {
        BuscardRechargePresenter.deliverOrderCreated(presenter, result, trafficOrder, orderType, errorInfo);
    }
}
